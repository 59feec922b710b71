package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

class ForgetPassHandler extends Handler {
    final ViewForgetPsss owner;

    ForgetPassHandler(ViewForgetPsss owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        owner.loadForgetPassPage();
    }


}
