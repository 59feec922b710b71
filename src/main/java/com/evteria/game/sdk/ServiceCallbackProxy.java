/*
 * Sends startActivity calls across a Binder to another process. Each call writes the interface
 * token, action and uri, then either a 1 followed by the bundle or a lone 0, in the order the
 * receiving Stub reads them. It transacts synchronously and rethrows any exception the other side
 * wrote into the reply. Both parcels are recycled in finally, even when transact fails.
 */
package com.evteria.game.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 游戏进程中 IServiceCallback 的客户端代理：按 IServiceCallback.Stub.onTransact 的格式发送调用
 */
class ServiceCallbackProxy implements IServiceCallback
{
    private static final String DESCRIPTOR = "com.evteria.g.sdk.IServiceCallback";
    private final IBinder remote;

    ServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public void startActivity(String action, String uri, Bundle bundle) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(action);
            data.writeString(uri);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IServiceCallback.Stub.TRANSACTION_startActivity, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
