/*
 * Sets dialogResult to 1 on its AliPayInstallDialogHandler's installTask and notifies that task's
 * lock, which wakes any thread waiting there for the user's choice.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class ResumeClickListener implements android.content.DialogInterface.OnClickListener {
		
	final AliPayInstallDialogHandler outer;
	
	ResumeClickListener(AliPayInstallDialogHandler outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		outer.installTask.dialogResult = 1;
		synchronized (outer.installTask.lock) {
			outer.installTask.lock.notifyAll();
		}
	}
};
