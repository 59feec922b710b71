/*
 * The Binder object a game reaches through IGameCenterSDK; Service4SDK creates one for each
 * onBind. ConnService must succeed first: it builds an app entry from the caller's uid, pid and
 * stored passport session. Until that entry exists, every method guarded by check_connect throws
 * RemoteException. Login and the three pay calls then run blocking tasks with that entry, and the
 * pay calls return -51 when the client's session does not match. Account lookup and logout go
 * straight to AccountStore, keyed by the calling uid and pid.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.evteria.g.sdk.entry.CardBuyInfo;
import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaAppInfo;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolApi;

public class GameCenterSDKImpl extends IGameCenterSDK.Stub
{

    private Context ctx;
    private MiAppEntry appEntry;//每个appinfo对应一个信息...

    public GameCenterSDKImpl(Context c) {
        ctx = c;
    }
    
    @Override
    public void showLoginTipWindow(boolean enable) {
        // 待使用
    }

    @Override
    public void registCallback(IServiceCallback cb) throws RemoteException
    {
        check_connect();
        if(null != cb){
            // The callback is stored on the app entry, so a later ConnService that builds a new
            // entry replaces it.
            this.appEntry.setCallback(cb);
        }
    }

    @Override
    public void unregistCallBack(IServiceCallback cb)
    {
        // 待使用
    }

    /**
     * A RemoteException with no message is how callers learn that ConnService has not succeeded.
     */
    private void check_connect() throws RemoteException{
        if(appEntry == null){
            //还没有绑定
            throw new RemoteException();
        }
    }

    @Override
    public WaAccountInfo miGetAccountInfo()
    {
        // Needs no connection; the account is found by the caller's binder uid and pid.
        return AccountStore.getInstance().getAccount(Binder.getCallingUid(), Binder.getCallingPid());
    }

    @Override
    public LoginResult miLogin() throws RemoteException
    {
        check_connect();
        // Blocks this binder thread until the login screens finish, with both the dialog and the
        // button flags on.
        return SdkLogin.login(this.ctx, this.appEntry, true, true);
    }

    @Override
    public void miLogout()
    {
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        // Logout only clears the stored account for this uid and pid; the app entry and
        // LoginSession are left as they are.
        AccountStore.getInstance().setAccount(uid,pid,null);

    }


    @Override
    public int waUniPayOnline(WaBuyInfoOnline buyInfo) throws RemoteException
    {
        check_connect();
        // Invalid buy info returns -1 before the session check runs.
        if(!buyInfo.isValid()){
            return -1;
        }
        //登录会话不同
        if(check_client_sessionId()){
            return -51;
        }
        // UniPayTask takes the offline info first and the online info second, with the unused one
        // null.
        UniPayTask task = new UniPayTask(this.ctx, null, buyInfo, this.appEntry);
        return task.pay();
    }

    /**
     * True means a mismatch. That happens only when the client's account carries a session id and
     * there is no current LoginSession, or its user id differs from that value. No account, no
     * session id, or any exception all count as no mismatch.
     */
    private boolean check_client_sessionId(){
        try{
            //客户端有id，我们也有
            if(this.appEntry.getAccount() == null 
                    || this.appEntry.getAccount().getSessionId() == null)
            {
                return false;
            }
            //和已登录的id不一致
            if(null == LoginSession.getCurrent() 
                    || !LoginSession.getCurrent().getUserId().equals(appEntry.getAccount().getSessionId())){
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public int waUniPayOffline(WaBuyInfoOffline buyInfo) throws RemoteException
    {
        check_connect();
        if(!buyInfo.isValid()){
            return -1;
        }
        //登录会话不同
        if(check_client_sessionId()){
            return -51;
        }
        UniPayTask task = new UniPayTask(this.ctx, buyInfo, null, this.appEntry);
        return task.pay();
    }

    @Override
    public int waCardPay(CardBuyInfo cardinfo) throws RemoteException
    {
        check_connect();
        //登录会话不同
        if(check_client_sessionId()){
            return -51;
        }
        // Card pay has no validity check on cardinfo before starting the task.
        return new CardPayTask(this.ctx, cardinfo, this.appEntry).pay();
    }

    @Override
    public boolean ConnService(WaAppInfo appInfo)
    {
        // 通过调用方的uid/pid组成完整的AppEntry
        
        MiAppEntry e = new MiAppEntry(appInfo);
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        e.setPid(pid);
        e.setUid(uid);

        // A session already in AccountStore means a reconnect. Otherwise one is loaded, and the
        // connect succeeds only after logout is submitted and the session is activated.
        PassportSession ps = AccountStore.getInstance().getSession(uid, pid);
        if(ps != null){
            //如果没有携带任何参数,那么直接连接即可
            WaAccountInfo ai =appInfo.getAccount();
            // A client that sends no account connects without the entry's account being changed.
            if(ai == null){
                //就是直接连接
                e.setPkgName(ps.packageName);
                e.setPkgLabel(ps.appName);
                this.appEntry = e;
                return true;
            }else{
                WaAccountInfo storedAccount = AccountStore.getInstance().getAccount(uid,pid);
                // When there is no stored account, or it differs from the one the client sent, the
                // account is cleared on the new entry.
                if(storedAccount == null){
                    e.setAccount(null);
                }else if(!storedAccount.equals(ai)){//账号不一致时清除账号
                    e.setAccount(null);
                }
                e.setPkgName(ps.packageName);
                e.setPkgLabel(ps.appName);
                this.appEntry = e;
                return true;
            }
        }else{
            if(ps == null){
                ps = AccountStore.getInstance().loadSession(uid, pid);
                if(ps == null){
                    return false;
                }
            }
            e.setPkgName(ps.packageName);
            e.setPkgLabel(ps.appName);
            //注销,更新信息
            boolean succ = ProtocolApi.submitLogout(this.ctx, e);
            // A failed logout submit also drops any earlier entry, so guarded calls throw until a
            // later connect succeeds.
            if(!succ){
                this.appEntry = null;
                return false;
            }
            this.appEntry = e;
            AccountStore.getInstance().activateSession(uid, pid);
            return true;
        }

    }
    
    public MiAppEntry getAppInfo(){
        return this.appEntry;
    }

}
