/*
 * Records the positive choice as 1, the only dialogResult that lets queryPayResult continue, and
 * wakes the thread waiting on the task's lock.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {

	final PayDialogHandler outer;
	
	PositiveClickListener(PayDialogHandler outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		outer.outer.dialogResult = 1;
		synchronized (outer.outer.lock) {
			outer.outer.lock.notifyAll();
		}
	}
};
