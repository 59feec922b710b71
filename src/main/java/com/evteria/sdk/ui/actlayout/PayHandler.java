/*
 * Handles ViewSelectPay messages from its worker tasks. Each code maps to one owner call or a
 * toast, and unknown codes are ignored.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;

/**
 * ViewSelectPay 的消息处理
 */
class PayHandler extends Handler {

	final ViewSelectPay owner;

	PayHandler(ViewSelectPay owner) {
		// The no-argument Handler constructor runs this handler on the looper of the thread that
		// built it, so the owner calls are made there.
		this.owner = owner;
	}

	/**
	 * 50000 (Alipay app missing) and 80000 (Tenpay service missing) start the install tasks.
	 * 20000 (back on screen) and 60000 (a task found the service installed) rebuild the list, whose
	 * order and states follow what is installed. 70000 means the service is still missing.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20000:
			owner.loadChargeTypes();
			break;
		case 50000:
			owner.startPollTask();
			break;
		case 60000:
			owner.loadChargeTypes();
			break;
		case 70000:
			// 70000 only shows the toast; the list is not rebuilt.
			Toast.makeText(owner.getContext(),
					ResourceManager.getInstance().getString(1379573962),
					Toast.LENGTH_SHORT).show();
			break;
		case 80000:
			owner.startQueryTask();
			break;
		}
	}
}
