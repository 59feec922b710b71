/*
 * Clicking posts 50000 to the view's handler, which UpgradeHandler maps to startUpgrade.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class UpgradeRetryListener implements android.content.DialogInterface.OnClickListener {

	final ViewUpgrade outer;
	
	UpgradeRetryListener(ViewUpgrade outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		outer.handler.sendEmptyMessage(50000);
	}
	
};
