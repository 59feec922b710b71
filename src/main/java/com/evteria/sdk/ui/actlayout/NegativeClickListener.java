/*
 * Treats the negative button as a cancel: it stores 2 in the PayCheckTask's dialogResult and
 * notifies its lock, so the blocked query thread resumes and returns false.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {
		
	final PayDialogHandler outer;
	
	NegativeClickListener(PayDialogHandler outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		outer.outer.dialogResult = 2;
		try {
			synchronized (outer.outer.lock) {
				outer.outer.lock.notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
