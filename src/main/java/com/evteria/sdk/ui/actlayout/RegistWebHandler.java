/*
 * Main-thread handler of ViewRegistForWeb. Posting 20000 instead of loading inline means the page
 * loads after the constructor returns. Other codes are ignored.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

class RegistWebHandler extends Handler {
    final ViewRegistForWeb owner;

    RegistWebHandler(ViewRegistForWeb owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 20000 is posted by the constructor once the view is built.
        if (msg.what == 20000) {
            owner.loadRegistPage();
        }
    }
}
