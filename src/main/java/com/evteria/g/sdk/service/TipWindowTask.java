/*
 * Creates a TipWindow from the intent's "showDialog" flag (default true) and its "appInfo" extra
 * during construction, on the constructing thread. run only sends message 0 to a main-looper
 * TipWindowHandler.
 */
package com.evteria.g.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evteria.sdk.component.TipWindow;
import com.evteria.g.sdk.entry.MiAppEntry;

public class TipWindowTask extends BaseTask {
    /**
     * Initialized before the constructor body runs, so the handler exists before the TipWindow is
     * created.
     */
    Handler handler = new TipWindowHandler(this, Looper.getMainLooper());

    public TipWindowTask(Intent intent, Context context) {
        super(intent, context);
        boolean showDialog = intent.getBooleanExtra("showDialog", true);
        MiAppEntry appInfo = intent.getParcelableExtra("appInfo");
        new TipWindow(context.getApplicationContext(), showDialog, appInfo, null);
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
