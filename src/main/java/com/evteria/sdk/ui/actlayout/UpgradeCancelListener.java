/*
 * Cancel button of ViewUpgrade's dialog; outer.cancelable decides the outcome, and the result is
 * set before the activity closes so the caller receives it.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class UpgradeCancelListener implements android.content.DialogInterface.OnClickListener {

	final ViewUpgrade outer;
	
	UpgradeCancelListener(ViewUpgrade outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// A cancelable upgrade ends with cancel code -12. A mandatory one shows the must-upgrade
		// dialog again instead.
		if (outer.cancelable) {
			outer.finishWithResult(
					ActionResult.ACTION_CANCEL,
					-12);
			BaseActView.finishActivity(outer.getContext());
		} else {
			// The dialog is shown again, so the user cannot leave a required upgrade from here.
			outer.showMustUpgradeDialog();
		}
	}
	
};
