/*
 * Runs one interactive login for a bound app and blocks the calling thread until the user
 * finishes. login checks the network and first shows any pending upgrade screen. It then opens
 * either the system-account login view or the login dialog through ActionTransfer. startAndWait
 * parks the thread on a private lock until LoginActionListener copies the screen's result into the
 * shared DataAction. On success, login saves the session and posts two messages to a main-looper
 * LoginHandler for the follow-up work, then returns the account to the caller.
 */
package com.evteria.game.sdk;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evteria.g.sdk.account.utils.AccountConstants;
import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.service.UpgradeInfo;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolKeys;
import com.evteria.game.sdk.ui.ActionTransfer;

final class AccountLoginTask
{

    protected Context context;
    protected AccountManager accountManager;
    protected MarkerInterface config;
    protected MiAppEntry appEntry;


    protected boolean showDialog; //是否显示dialog提示
    protected boolean showButton; //是否显示按钮
    public static int stateFlag = 1;
    public AccountLoginTask(Context c, MarkerInterface cfg, boolean showD, boolean showB, MiAppEntry a) {
        context = c;
        config = cfg;
        showDialog = showD;
        showButton = showB;
        appEntry = a;
        accountManager = (AccountManager) c.getSystemService(Context.ACCOUNT_SERVICE);
    }

    /**
     * Bound to the main looper, so the follow-up work posted after login runs on the UI thread
     * whichever thread called login.
     */
    Handler handler = new LoginHandler(this, Looper.getMainLooper());
    
    
    /**
     * 打开登录界面并阻塞等待登录结果
     */
    public LoginResult login(){
        //检查网络
        if(!NetworkUtils.isConnected(context)){
            // No network maps to -102 before any screen is shown.
            return SdkLogin.makeResult(-102, null);

        }
        //有保存的升级时先打开升级界面，必须升级而没有升级则登录失败
        Bundle upgrade = UpgradeInfo.take(context);
        if(upgrade != null){
            ActionTransfer.DataAction upgradeAction = new ActionTransfer.DataAction(upgrade);
            startAndWait(SdkStrings.keyUpgrade, upgradeAction);
            // Only a failure from the upgrade screen stops the login, and its code becomes the
            // result; any other outcome goes on to the login screen.
            if(upgradeAction.result == ActionTransfer.ActionResult.ACTION_FAIL){
                return SdkLogin.makeResult(upgradeAction.resultCode, null);
            }
        }
        Bundle data = new Bundle();
        data.putBoolean("isButtonShow", showButton);
        ActionTransfer.DataAction action = new ActionTransfer.DataAction(data);
        
        // 设备上有通行证系统账号时用它登录（ViewForLogin），否则打开登录框
        String classKey = accountManager.getAccountsByType(AccountConstants.ACCOUNT_TYPE).length > 0 ? SdkStrings.keyForLogin : SdkStrings.ACTION_LOGIN;
        startAndWait(classKey, action);
        // A cancel returns -106 when the screen gave that code, and -12 for any other cancel.
        if(action.result == ActionTransfer.ActionResult.ACTION_CANCEL){
            if (action.resultCode == -106) {
                return SdkLogin.makeResult(-106, null);
            }
            
            return SdkLogin.makeResult(-12, null);
        }
        if(action.result == ActionTransfer.ActionResult.ACTION_OK){
            // Only a zero result code saves the session. If the user id is empty or
            // LoginSession.save returns null, the login reports -102.
            if(action.resultCode == 0){
                String userid = action.extras.getString(ProtocolKeys.KEY_USER_ID);
                LoginSession ls = LoginSession.save(userid, action.extras.getString(ProtocolKeys.KEY_SESSION_ID), 
                        action.extras.getString(ProtocolKeys.KEY_SESSION_KEY));

                if(TextUtils.isEmpty(userid) || ls == null){
                    return SdkLogin.makeResult(-102, null);
                }
            }
            // Set before the messages are posted. Message 20000 starts the status sync thread, and
            // 10000 opens the after-login screen with this action.
            SdkLogin.loginInProgress = true;
            // 解析数据内容
            WaAccountInfo ai = action.extras.getParcelable("account");
            handler.sendEmptyMessage(20000);  
            handler.sendMessage(handler.obtainMessage(10000, action));
            return SdkLogin.makeResult(0, ai);
        }else{
            // Any other result passes the screen's own code through with no account.
            return SdkLogin.makeResult(action.resultCode, null);
        }
    }

    /**
     * 打开界面并阻塞等待其结果
     */
    private void startAndWait(String classKey, ActionTransfer.DataAction action){
        // A fresh lock for each call keeps separate waits from waking each other.
        final Object lock = new Object();
        ActionTransfer.start(context, classKey, action, new LoginActionListener(this, action, lock), true, appEntry);
        try
        { //等待结果
            synchronized (lock)
            {
                // The loop returns at once if the callback has already set a result, and waits
                // again after a wake-up while the result is still ACTION_NONE.
                while (action.result == ActionTransfer.ActionResult.ACTION_NONE)
                    lock.wait();
            }
        }
        catch (InterruptedException ex)
        {
            // An interrupt ends the wait, and the caller reads whatever result the action holds at
            // that moment.
            ex.printStackTrace();
        }
    }
}
