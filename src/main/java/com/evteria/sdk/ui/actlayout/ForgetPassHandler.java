/*
 * Every message, whatever its code, calls owner.loadForgetPassPage(). Overriding dispatchMessage
 * means Message callbacks and handleMessage are never used.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

class ForgetPassHandler extends Handler {
    final ViewForgetPass owner;

    ForgetPassHandler(ViewForgetPass owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        owner.loadForgetPassPage();
    }


}
