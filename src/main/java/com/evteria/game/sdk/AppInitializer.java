/*
 * Keeps a single instance built from a Context and an app key. Only the first call to init creates
 * it, so later calls with other arguments leave the first values in place.
 */
package com.evteria.game.sdk;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AppInitializer {
    private static AppInitializer instance;
    
    private ConcurrentLinkedQueue queue;
    private Object lock = new Object();
    private Context context;
    private String appKey;
    

    private AppInitializer(Context context, String appKey) {
        queue = new ConcurrentLinkedQueue();
        this.context = context;
        this.appKey = appKey;
    }

    public static void init(Context context, String appKey) {
        if (instance == null) {
            instance = new AppInitializer(context, appKey);
        }
    }
    
}
