/*
 * Handles wait-page messages on the looper of the thread that creates it: 10000 shows progress and
 * starts the wait task, 10001 shows a toast, and 10002 and 10003 end the wait as success or
 * failure. Other codes are dropped, and as super.dispatchMessage is not called, posted Runnables
 * never run.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;

/**
 * 支付等待页面的消息处理.
 * 
 */
class WaitPageHandler extends Handler {
	final ViewPayWaitPage page;

	WaitPageHandler(ViewPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			page.showProgress();
			page.startWaitTask();
			break;
		case 10001:
			ResourceManager rm = ResourceManager.getInstance();
			String hint = rm.getString(-1016918260);
			Toast.makeText(page.context, hint, Toast.LENGTH_LONG).show();
			break;
		case 10002:
			page.onWaitSucceeded();
			break;
		case 10003:
			page.onWaitFailed();
			break;
		}
	}
}
