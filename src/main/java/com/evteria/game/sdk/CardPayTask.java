/*
 * Runs a card payment. It opens the card-pay screen through ActionTransfer, blocks until
 * CardPayListener reports the outcome, and maps that outcome to an int code.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.os.Bundle;

import com.evteria.g.sdk.entry.CardBuyInfo;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.game.sdk.ui.ActionTransfer;

/**
 * 提供在线充值方式
 */
public class CardPayTask {
    private Context context;
    private MiAppEntry appEntry;
    private CardBuyInfo cardInfo;

    public CardPayTask(Context context, CardBuyInfo cardInfo,
            MiAppEntry appEntry) {
        super();
        this.context = context;
        this.cardInfo = cardInfo;
        this.appEntry = appEntry;
    }

    /**
     * Returns 0 on success, -20000 with no network, and -102 when the app entry has no account. A
     * cancel gives -18004, a failure gives the screen's own code, and any other result gives
     * -18003.
     */
    public int pay() {
        int ret = -1;
        if (!NetworkUtils.isConnected(this.context)) {
            return -20000;
        }
        if (appEntry.getAccount() == null) {
            // 购买接口不允许匿名购买?
            return -102; // 登录错误
        }
        Bundle data = new Bundle();
        // With a null cardInfo the action key stays empty and the Bundle carries no card.
        String action = "";
        if (cardInfo != null) {
            data.putParcelable("CardInfo", cardInfo);
            action = SdkStrings.ACTION_CARD_PAY;
        }
        ActionTransfer.DataAction dataAction = new ActionTransfer.DataAction(data);
        final Object lock = new Object();
        ActionTransfer.start(context, action, dataAction,
                new CardPayListener(this, dataAction, lock), true, this.appEntry);
        try {
            synchronized (lock) {
                // The wait ends once the listener sets a result other than ACTION_NONE. An
                // interrupt ends it early, and with no result yet pay falls through to -18003.
                while (dataAction.result == ActionTransfer.ActionResult.ACTION_NONE)
                    lock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (dataAction.result == ActionTransfer.ActionResult.ACTION_OK) {
            ret = 0;
        } else if (dataAction.result == ActionTransfer.ActionResult.ACTION_CANCEL) {
            ret = -18004;
        } else if (dataAction.result == ActionTransfer.ActionResult.ACTION_FAIL) // 错误
        {
            ret = dataAction.resultCode;
        } else {
            ret = -18003;
        }
        return ret;
    }
}
