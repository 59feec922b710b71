/*
 * Shows a non-cancelable two-button dialog on the main looper for any message it receives, using
 * the PayCheckTask owner's context and texts from ResourceManager. Its listeners write the user's
 * choice into that PayCheckTask and wake the thread waiting in queryPayResult.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.game.sdk.ResourceManager;

/**
 * 提示用户
 * 
 */
class PayDialogHandler extends Handler {

	final PayCheckTask outer;
	
	PayDialogHandler(PayCheckTask outer, Looper looper) {
		super(looper);
		this.outer = outer;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		new AlertDialog.Builder(outer.owner.context)
		.setTitle(ResourceManager.getInstance().getString(-1092923408))
		.setCancelable(false)
		.setMessage(ResourceManager.getInstance().getString(-1016918259))
		.setPositiveButton(ResourceManager.getInstance().getString(-1378810209), new PositiveClickListener(this))
		.setNegativeButton(ResourceManager.getInstance().getString(-1513419331), new NegativeClickListener(this))
		.setOnCancelListener(new DialogCancelListener(this))
		.show();
	}
	
}
