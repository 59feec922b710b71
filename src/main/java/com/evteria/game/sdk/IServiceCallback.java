/*
 * A hand-written Binder interface through which this service asks a client to start an activity.
 * Stub is the receiving side. asInterface returns the local object when the binder is in this
 * process, and otherwise wraps it in ServiceCallbackProxy. onTransact unpacks transaction 1 into a
 * startActivity call that subclasses implement.
 */
package com.evteria.game.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface
{
    void startActivity(String action, String uri, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceCallback
    {
        /**
         * Both sides must use the same descriptor; enforceInterface rejects a parcel written for a
         * different one.
         */
        private static final String DESCRIPTOR = "com.evteria.g.sdk.IServiceCallback";
        static final int TRANSACTION_startActivity = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallback asInterface(IBinder obj)
        {
            if(obj == null){
                return null;
            }else{
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Same-process callers use the object directly, with no parceling.
                if(iin != null && (iin instanceof IServiceCallback))
                    return (IServiceCallback)iin;
                else
                    return new ServiceCallbackProxy(obj);
            }
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException
        {
            switch(code)
            {
                case TRANSACTION_startActivity:
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    String uri = data.readString();
                    Bundle bundle;
                    // The sender writes a non-zero int before a Bundle and zero for null, so this
                    // marker decides whether a Bundle follows. Action and uri are read first, in
                    // the order they were written.
                    if(data.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    else
                        bundle = null;
                    startActivity(action, uri, bundle);
                    // Writes the no-exception header that the calling proxy reads before anything
                    // else.
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // All other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }


    }
}
