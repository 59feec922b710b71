/*
 * Main-looper handler that, on message 50000, shows a non-cancelable dialog with the given
 * message, a neutral button wired to CancelClickListener and a positive button wired to
 * ConfirmClickListener. PayTask.payAliwap sends that message and blocks on dialogLock until the
 * confirm button notifies it.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.game.sdk.ResourceManager;

class PayMessageHandler extends Handler {
	final PayTask payTask;
	final String message;

	PayMessageHandler(PayTask payTask, Looper looper, String message) {
		super(looper);
		this.payTask = payTask;
		this.message = message;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Other codes are ignored, and because super.dispatchMessage is not called, posted
		// Runnables and handleMessage never run here.
		if (msg.what == 50000) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.payTask.waitPage.getContext());
			ResourceManager rm = ResourceManager.getInstance();
			builder.setTitle(rm.getString(524717180));
			builder.setMessage(message);
			builder.setNeutralButton(
					rm.getString(-1513419331),
					new CancelClickListener(this));
			builder.setPositiveButton(
					rm.getString(-1378810209),
					new ConfirmClickListener(this));
			builder.setCancelable(false);
			builder.create().show();
		}
	}
}
