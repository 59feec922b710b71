/*
 * Handles the pay-confirmation dialog being cancelled by storing 2 in the PayCheckTask's
 * dialogResult and waking every thread waiting on its lock.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {

	final PayDialogHandler outer;
	
	DialogCancelListener(PayDialogHandler outer) {
		this.outer = outer;
	}
	
	public void onCancel(DialogInterface dialog) {
		outer.outer.dialogResult = 2;
		synchronized (outer.outer.lock) {
			outer.outer.lock.notifyAll();
		}
	}
};
