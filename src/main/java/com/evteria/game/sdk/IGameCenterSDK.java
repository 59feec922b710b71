/*
 * Hand-written AIDL-style Binder interface for games: the service implements the abstract Stub and
 * games call its ten methods across processes. Stub.onTransact picks the method by transaction
 * code, checks the descriptor, unmarshals the arguments, calls the method and marshals the result
 * into reply. A Parcelable argument or result starts with an int flag, 1 for present and 0 for
 * null, followed by the object's own fields. Booleans travel as ints.
 */
package com.evteria.game.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.evteria.g.sdk.entry.CardBuyInfo;
import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaAppInfo;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;

/**
 * 游戏绑定 Service4SDK 后调用的远程接口
 */
public interface IGameCenterSDK extends IInterface
{
    void showLoginTipWindow(boolean enable) throws RemoteException;

    void registCallback(IServiceCallback cb) throws RemoteException;

    void unregistCallBack(IServiceCallback cb) throws RemoteException;

    WaAccountInfo miGetAccountInfo() throws RemoteException;

    LoginResult miLogin() throws RemoteException;

    void miLogout() throws RemoteException;

    int waUniPayOnline(WaBuyInfoOnline buyInfo) throws RemoteException;

    int waUniPayOffline(WaBuyInfoOffline buyInfo) throws RemoteException;

    int waCardPay(CardBuyInfo cardinfo) throws RemoteException;

    boolean ConnService(WaAppInfo appInfo) throws RemoteException;

    /**
     * IGameCenterSDK 的服务端：按接口方法的顺序为每个方法分配一个事务码，参数和返回值按 AIDL 的规则读写
     */
    public static abstract class Stub extends Binder implements IGameCenterSDK
    {
        /**
         * Every call must carry this descriptor; enforceInterface rejects a parcel written for
         * another interface, and INTERFACE_TRANSACTION replies with this string.
         */
        private static final String DESCRIPTOR = "com.evteria.g.sdk.IGameCenterSDK";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION; the client must use the
         * same numbers, so inserting a method in the middle shifts all later codes and breaks
         * callers built against the old numbering.
         */
        static final int TRANSACTION_showLoginTipWindow = 1;
        static final int TRANSACTION_registCallback = 2;
        static final int TRANSACTION_unregistCallBack = 3;
        static final int TRANSACTION_miGetAccountInfo = 4;
        static final int TRANSACTION_miLogin = 5;
        static final int TRANSACTION_miLogout = 6;
        static final int TRANSACTION_waUniPayOnline = 7;
        static final int TRANSACTION_waUniPayOffline = 8;
        static final int TRANSACTION_waCardPay = 9;
        static final int TRANSACTION_ConnService = 10;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object to a caller in the same
            // process, so local calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Writes the no-exception header, then the presence flag, then the object.
         * PARCELABLE_WRITE_RETURN_VALUE marks it as a return value; the writeToParcel methods of
         * these entry classes do not look at flags.
         */
        private static void writeResult(Parcel reply, Parcelable result)
        {
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException
        {
            switch(code)
            {
                case TRANSACTION_showLoginTipWindow:
                    // enforceInterface must come before any argument is read, because it consumes
                    // the header at the front of the parcel.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int means true; a client writing 1 enables the window and 0
                    // disables it.
                    showLoginTipWindow(data.readInt() != 0);
                    // Even void calls write the no-exception header, which the client reads before
                    // returning.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder, and Stub.asInterface rebuilds a callback
                    // object from it.
                    registCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregistCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    unregistCallBack(IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_miGetAccountInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // A null account goes back as flag 0 alone, so the client reads null.
                    WaAccountInfo account = miGetAccountInfo();
                    writeResult(reply, account);
                    return true;
                case TRANSACTION_miLogin:
                    data.enforceInterface(DESCRIPTOR);
                    LoginResult result = miLogin();
                    writeResult(reply, result);
                    return true;
                case TRANSACTION_miLogout:
                    data.enforceInterface(DESCRIPTOR);
                    miLogout();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_waUniPayOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    // Flag 0 passes null to waUniPayOnline, so implementations must accept a null
                    // request; the int it returns goes back unchanged after the header.
                    WaBuyInfoOnline arg = data.readInt() != 0 ? WaBuyInfoOnline.CREATOR.createFromParcel(data) : null;
                    int ret = waUniPayOnline(arg);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_waUniPayOffline: {
                    data.enforceInterface(DESCRIPTOR);
                    WaBuyInfoOffline arg = data.readInt() != 0 ? WaBuyInfoOffline.CREATOR.createFromParcel(data) : null;
                    int ret = waUniPayOffline(arg);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_waCardPay: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same flag rule as the pay calls above: a null card request reaches waCardPay
                    // when the client sends flag 0.
                    CardBuyInfo arg = data.readInt() != 0 ? CardBuyInfo.CREATOR.createFromParcel(data) : null;
                    int ret = waCardPay(arg);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_ConnService: {
                    data.enforceInterface(DESCRIPTOR);
                    WaAppInfo arg = data.readInt() != 0 ? WaAppInfo.CREATOR.createFromParcel(data) : null;
                    boolean ret = ConnService(arg);
                    reply.writeNoException();
                    // The boolean result is encoded as 1 for true and 0 for false.
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                // Answers the descriptor query; the request carries no interface token, so there
                // is nothing to enforce here.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognize.
            return super.onTransact(code, data, reply, flag);
        }
    }
}
