/*
 * Confirm-button listener for the PromptDialogHandler dialog; it wakes the worker blocked on
 * dialogLock in PayTask.showAckDialog so it can go on to postWaitSucceeded.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class PromptConfirmListener implements DialogInterface.OnClickListener {
	final PromptDialogHandler handler;

	PromptConfirmListener(PromptDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		synchronized (this.handler.payTask.dialogLock) {
			try {
				this.handler.payTask.dialogLock.notifyAll();
			} catch (Exception ex) {
			}
		}
	}
}
