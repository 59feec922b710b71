/*
 * Every message, whatever its code, calls owner.loadModifyPassPage(). Overriding dispatchMessage
 * means Message callbacks and handleMessage are never used.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

class ModifyPassHandler extends Handler {
    final ViewModifyPass owner;

    ModifyPassHandler(ViewModifyPass owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        owner.loadModifyPassPage();
    }
}
