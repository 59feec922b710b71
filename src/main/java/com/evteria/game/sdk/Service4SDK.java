/*
 * Bound service that returns a new GameCenterSDKImpl on each onBind, so each binding gets its own
 * connection state. It keeps a count that onBind raises and onUnbind lowers.
 */
package com.evteria.game.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 远程连接服务...
 */
public class Service4SDK extends Service
{

    private int connectionCount = 0;
    @Override
    public IBinder onBind(Intent intent)
    {
        connectionCount++;
        return new GameCenterSDKImpl(this);
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {
        connectionCount--;
        return super.onUnbind(intent);
    }


}
