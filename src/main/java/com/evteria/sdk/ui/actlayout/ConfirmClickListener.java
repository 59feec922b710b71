/*
 * Positive-button listener for the dialog built by PayMessageHandler; it wakes the PayTask worker
 * waiting on dialogLock in payAliwap so the web payment can go on.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final PayMessageHandler alertHandler;
	
	ConfirmClickListener(PayMessageHandler alertHandler) {
		this.alertHandler = alertHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		synchronized (alertHandler.payTask.dialogLock) {
			try {
				alertHandler.payTask.dialogLock.notifyAll();
			} catch (Exception ex) {
			}
		}
	}
}
