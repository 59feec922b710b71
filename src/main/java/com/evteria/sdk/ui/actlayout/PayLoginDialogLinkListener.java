/*
 * Dialog button listener that opens the update URL from its UpdateInfo with an ACTION_VIEW intent,
 * so the system picks a viewer for it. It then closes the login dialog through finishWithAccount,
 * in the same way the cancel listener does.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evteria.game.sdk.protocol.UpdateInfo;

class PayLoginDialogLinkListener implements DialogInterface.OnClickListener {

	final ViewPayLoginDialog loginDialog;
	final UpdateInfo linkInfo;

	PayLoginDialogLinkListener(ViewPayLoginDialog loginDialog,UpdateInfo linkInfo) {
		this.loginDialog = loginDialog;
		this.linkInfo = linkInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			Uri uri=Uri.parse(linkInfo.getUpdateUrl());
			Intent intent=new Intent(Intent.ACTION_VIEW, uri);
			loginDialog.getContext().startActivity(intent);
		loginDialog.finishWithAccount();
	}
}
