/*
 * Dialog button listener that calls finishWithAccount on its login dialog, whichever button index
 * is pressed.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class PayLoginDialogCancelListener implements DialogInterface.OnClickListener {

	final ViewPayLoginDialog loginDialog;

	PayLoginDialogCancelListener(ViewPayLoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginDialog.finishWithAccount();
	}
}
