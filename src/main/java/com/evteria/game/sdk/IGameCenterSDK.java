package com.evteria.game.sdk;

import android.os.IInterface;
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
}
