/*
 * Dialog button listener that, on any press, makes the registration form's send-code button
 * visible again; the dialog and which arguments are ignored.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * Close button of the account-error dialog: closes it and shows the send-code button again, so a
 * generated name can replace the refused one.
 */
class AccountErrorCloseListener implements DialogInterface.OnClickListener {
    final ViewRegistPage page;

    AccountErrorCloseListener(ViewRegistPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.registForm.setSendCodeVisible(true);
    }
}
