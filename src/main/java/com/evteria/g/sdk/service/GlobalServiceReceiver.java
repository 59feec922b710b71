/*
 * Forwards every broadcast it receives to GlobalService. Copying the intent keeps its action and
 * extras, and setClass turns the copy into an explicit service start.
 */
package com.evteria.g.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 把系统广播（关联账户变化、网络变化）交给 GlobalService 处理，保留其 action
 */
public class GlobalServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, GlobalService.class));
    }
}
