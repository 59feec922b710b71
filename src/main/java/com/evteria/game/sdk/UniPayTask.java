/*
 * Runs one payment synchronously. pay first checks the network and the account. It then picks the
 * offline or online buy info and a UI action name according to the pay mode, and starts that
 * action through ActionTransfer. It blocks the calling thread until ActionWaiter copies in a
 * result and notifies the shared lock, then maps that result to an integer code.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.os.Bundle;

import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.PayMode;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

public class UniPayTask {

    private Context context;

    private WaBuyInfoOffline offlineBuyInfo;

    private WaBuyInfoOnline onlineBuyInfo;

    private MiAppEntry entry;

    /**
     * 
     * @param c
     * @param offlineBuyInfo 用于离线计费
     * @param onlineBuyInfo 用于在线计费
     * @param appInfo
     */
    public UniPayTask(Context c, WaBuyInfoOffline offlineBuyInfo, WaBuyInfoOnline onlineBuyInfo, MiAppEntry appInfo) {
        context = c;
        entry = appInfo;
        this.offlineBuyInfo = offlineBuyInfo;
        this.onlineBuyInfo = onlineBuyInfo;
    }

    public int pay() {
        // Returns -18003 when there is no network and -102 when the entry has no account, before
        // any UI starts.
        if (!NetworkUtils.isConnected(context)) {
            return -18003;
        }
        if (this.entry.getAccount() == null) {
            return -102;
        }
        Bundle dataBundle = new Bundle();
        String action = "";
        // Offline info wins when both are given; otherwise the online info is used, even if it is
        // null.
        if (this.offlineBuyInfo != null) {
            dataBundle.putParcelable("BuyInfo", this.offlineBuyInfo);
            dataBundle.putString("fromPage", "offline");

            // Simple mode picks a mode-specific action, while every other mode uses NORMAL_PAY.
            if (entry.getPayMode() == PayMode.simple) {
                action = SdkStrings.SIMPLE_OFFLINE_PAY;
            } else {
                action = SdkStrings.NORMAL_PAY;
            }
        } else {
            dataBundle.putParcelable("BuyInfo", this.onlineBuyInfo);
            dataBundle.putString("fromPage", "online");

            if (entry.getPayMode() == PayMode.simple) {
                action = SdkStrings.SIMPLE_ONLINE_PAY;
            } else {
                action = SdkStrings.NORMAL_PAY;
            }
        }

        int retCode = 0;
        DataAction dataAction = new DataAction(dataBundle);
        final Object lock = new Object();
        ActionTransfer.start(context, action, dataAction, new ActionWaiter(this, dataAction, lock), true, this.entry);

        // 阻塞等待回调结果
        synchronized (lock) {
            try {
                // The loop checks result again after each wakeup, so an early notify or a spurious
                // wakeup is handled once result is set; an interrupt ends the wait.
                while (dataAction.result == ActionResult.ACTION_NONE)
                    lock.wait();
            } catch (Exception e) {

            }
        }

        // OK with code 0 gives 0, OK with -18005 gives -18005, and any other OK code leaves
        // retCode at 0.
        if (dataAction.result == ActionResult.ACTION_OK) {
            if (dataAction.resultCode == 0) {
                retCode = 0;
            } else if (dataAction.resultCode == -18005) {
                retCode = -18005;
            }

        } else if (dataAction.result == ActionResult.ACTION_CANCEL) {
            retCode = -18004;
        } else if (dataAction.result == ActionResult.ACTION_FAIL) {
            retCode = -18003;
        } else {
            retCode = -18003;
        }
        return retCode;
    }

}
