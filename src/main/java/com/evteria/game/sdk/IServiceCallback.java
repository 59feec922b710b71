package com.evteria.game.sdk;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface
{
    void startActivity(String action, String uri, Bundle bundle) throws RemoteException;
}
