/*
 * Confirm button of ViewUpgrade's dialog; the upgrade starts later on the handler's thread, not
 * inside this click callback.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class UpgradeNowListener implements android.content.DialogInterface.OnClickListener {

	final ViewUpgrade outer;
	
	UpgradeNowListener(ViewUpgrade outer) {
		this.outer = outer;
	}
	
	/**
	 * Posts 50000, which makes the handler start the upgrade.
	 */
	public void onClick(DialogInterface dialog, int which) {
		outer.handler.sendEmptyMessage(50000);
	}
	
};
