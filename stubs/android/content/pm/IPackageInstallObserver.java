/*
 * Stand-in for the hidden Android interface android.content.pm.IPackageInstallObserver
 * (aidl: oneway interface IPackageInstallObserver { void packageInstalled(in String packageName,
 * int returnCode); }). It is absent from the public SDK and from android-all, so this copy lets the
 * code compile; on a device the framework's own class is loaded in its place.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Unlike an aidl-generated Stub, this one has no static asInterface and no Proxy class, so it
     * can only receive calls, never wrap a remote binder.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
        static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_packageInstalled:
                    data.enforceInterface(DESCRIPTOR);
                    packageInstalled(data.readString(), data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
