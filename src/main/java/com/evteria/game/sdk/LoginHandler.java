/*
 * Main-looper handler that does the follow-up of a successful login for its AccountLoginTask.
 * Message 20000 starts a SyncThread, and message 10000 opens MiActivity on the after-login view.
 * Since dispatchMessage is overridden without calling the base version, other codes, posted
 * Runnables and handleMessage are all skipped.
 */
package com.evteria.game.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.MiActivity;

class LoginHandler extends Handler {
	final AccountLoginTask owner;

	LoginHandler(AccountLoginTask owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		
		// 登录成功后打开MiActivity
		case 10000:
			ActionTransfer.DataAction act = (ActionTransfer.DataAction) msg.obj;
			Intent intent = new Intent(owner.context.getApplicationContext(), MiActivity.class);
			// NEW_TASK is required because the activity is started from the application context,
			// which has no task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("showDialog", act.extras.getBoolean("showDialog"));
			
			intent.putExtra("app", owner.appEntry);
            intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.ACTION_AFTER_LOGIN);
            owner.context.getApplicationContext().startActivity(intent);
			break;
		case 20000:
			new SyncThread(this).start();
			break;
		}
	}

}
