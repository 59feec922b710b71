/*
 * RegisterTask sets page.busy before the request and clears it afterwards. Returning true consumes
 * Back only while that flag is set; every other key is passed on.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the sub-page's progress dialog: Back is swallowed while a registration runs.
 */
class RegistKeyListener implements DialogInterface.OnKeyListener {
    final ViewRegistSubPage page;

    RegistKeyListener(ViewRegistSubPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && page.busy;
    }
}
