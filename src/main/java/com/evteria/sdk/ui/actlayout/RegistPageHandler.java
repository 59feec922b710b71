/*
 * Main-thread handler for ViewRegistPage. It checks the form before any submit reaches a worker.
 * For each worker result it hides the progress first, then hands the payload to the page. Codes
 * not listed are ignored.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;

/**
 * Messages of the registration page. From the page: 30000 check the typed account, 90000 submit.
 * From CheckAccountThread/RegisterThread: 40000 account refused (obj: server text, or null for the
 * account rule), 50000 registered (obj: {account, password}), 60000 phone number, go on with the
 * code check (obj: {account, password}).
 */
class RegistPageHandler extends Handler {
    /** Toast when the agreement box is not ticked. */
    static final int registAgreementRequiredText = -1187024192;

    final ViewRegistPage page;

    RegistPageHandler(ViewRegistPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 30000:
            page.startCheckAccount();
            break;
        case 90000:
            // Checks run in order, agreement then password, and each failure shows only its own
            // toast; startRegister runs only when both pass.
            if (!page.registForm.isAgreed()) {
                Toast.makeText(page.getContext(),
                        ResourceManager.getInstance().getString(registAgreementRequiredText),
                        Toast.LENGTH_SHORT).show();
            } else if (!ViewRegistSubPage.isValidPassword(page.registForm.getPassword())) {
                // The same two-line password rule as the registration sub-page.
                String line1 = ResourceManager.getInstance().getString(-737320430);
                String line2 = ResourceManager.getInstance().getString(-207569607);
                // The two texts are joined with a newline into one short toast.
                Toast.makeText(page.getContext(), line1 + '\n' + line2, Toast.LENGTH_SHORT).show();
            } else {
                page.startRegister();
            }
            break;
        case 40000:
            // Each worker outcome posts exactly one message, so hiding the progress in every
            // result case always closes it.
            page.hideProgress();
            page.showAccountError((String) msg.obj);
            break;
        case 50000:
            page.hideProgress();
            // The {account, password} array the worker built is passed on unchanged.
            page.startRegisterActivity((String[]) msg.obj);
            break;
        case 60000:
            page.hideProgress();
            page.startRegistFlow((String[]) msg.obj);
            break;
        }
    }
}
