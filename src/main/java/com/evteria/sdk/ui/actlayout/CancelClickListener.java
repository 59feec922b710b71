package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Ends the wait page through postWaitFailed. It does not notify dialogLock.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final PayMessageHandler alertHandler;

	CancelClickListener(PayMessageHandler alertHandler) {
		this.alertHandler = alertHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		alertHandler.payTask.waitPage.postWaitFailed();
	}
}
