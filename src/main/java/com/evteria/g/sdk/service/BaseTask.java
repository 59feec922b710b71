/*
 * Base class for the service's Runnable tasks. It stores the triggering Intent and Context in
 * protected fields, so each subclass's run can read extras and reach app services.
 */
package com.evteria.g.sdk.service;

import android.content.Context;
import android.content.Intent;

public abstract class BaseTask implements Runnable {
    protected Context context;
    protected Intent intent;

    public BaseTask(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

}
