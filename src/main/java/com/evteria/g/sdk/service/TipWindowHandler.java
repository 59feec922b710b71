/*
 * Handler on a given Looper that holds its TipWindowTask. The empty dispatchMessage drops every
 * message, including the one sent by run.
 */
package com.evteria.g.sdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TipWindowHandler extends Handler {
    final TipWindowTask owner;

    TipWindowHandler(TipWindowTask owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {

    }
}
