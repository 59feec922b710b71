/*
 * The later button posts 20000, so onDialogCancel runs on the handler's thread rather than inside
 * the click callback.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class UpgradeLaterListener implements android.content.DialogInterface.OnClickListener {

	final ViewUpgrade outer;
	
	UpgradeLaterListener(ViewUpgrade outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		outer.handler.sendEmptyMessage(20000);
	}
	
};
