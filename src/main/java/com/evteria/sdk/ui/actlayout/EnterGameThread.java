/*
 * Enters the game with the chosen account. It builds a WaAccountInfo from the account's uid, the
 * session's user id and the account name, and records the current time on the server as the last
 * login. It then hands the account back to the caller and closes the activity.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.game.sdk.protocol.AccountInfo;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

import java.util.Calendar;

class EnterGameThread extends Thread
{
    final AccountInfo accountItem;
    final EnterGameClickListener owner;
    
    EnterGameThread(EnterGameClickListener owner, AccountInfo accountItem)
    {
        super();
        this.owner = owner;
        this.accountItem = accountItem;
    }
    
    @Override
    public void run()
    {
        WaAccountInfo gameAccount = new WaAccountInfo(accountItem.getUid(), LoginSession.restore().getUserId(), accountItem.getName());
        owner.parent.handler.sendMessage(owner.parent.handler.obtainMessage(100001, "正在进入"));
        // Sends the current time as the login time for this uid. The update's result is not
        // checked, so entering the game proceeds either way.
        ProtocolApi.updateGameAccount(owner.account.context, owner.account.appEntry, null, Long.valueOf(Calendar.getInstance().getTimeInMillis()), null, Long
                .valueOf(accountItem.getUid()));
        owner.parent.handler.sendMessage(owner.parent.handler.obtainMessage(100002));
        // The account goes into the request extras under game_acount first. Then finishWithResult
        // reports ACTION_OK with code 0, and only after that is the activity finished.
        owner.account.getActionRequest().extras.putParcelable("game_acount", gameAccount);
        owner.account.finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
        BaseActView.finishActivity(owner.account.getContext());
    }
}
