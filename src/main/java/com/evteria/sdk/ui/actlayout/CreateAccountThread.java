/*
 * Runs account creation off the UI thread. It first asks the server for a new game account, then
 * opens the account-edit screen prefilled with the returned suggested name and blocks until that
 * screen reports back. If the user confirms a non-empty name, the account is renamed on the
 * server. In both cases the new key is recorded in account.accounts and the list is reloaded with
 * that key as the selection.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.BindResult;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

class CreateAccountThread extends Thread
{
    final AccountCenterView owner;
    
    CreateAccountThread(AccountCenterView owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        owner.handler.sendMessage(owner.handler.obtainMessage(100001, "正在创建账号"));
        BindResult createBind = ProtocolApi.createGameAccount(owner.account.context, null, owner.account.appEntry);
        // A null result means creation failed; 100002 is sent before the 100004 failure text.
        if (createBind == null)
        {
            owner.handler.sendEmptyMessage(100002);
            owner.handler.sendMessage(owner.handler.obtainMessage(100004, "账号创建失败"));
        }
        else
        {
            owner.handler.sendEmptyMessage(100002);
            DataAction action = new DataAction();
            action.extras.putString("suggest_name", createBind.getValue());
            // This opens the same edit screen that EditAccountThread uses, but with
            // del_btn_visible set to false.
            action.extras.putBoolean("del_btn_visible", false);
            Object flag = new Object();
            ActionTransfer.start(owner.account.context, SdkStrings.accountEditAction, action, new CreateAccountCallback(this, action, flag),
                    true, owner.account.appEntry);
            // wait until the name edit view reports back
            synchronized (flag)
            {
                try
                {
                    // Blocks until CreateAccountCallback has copied the result into action and
                    // called notifyAll on flag.
                    flag.wait();
                }
                catch (Exception e)
                {
                    
                }
            }
            String name = action.extras.getString("suggest_name");
            if (action.result == ActionTransfer.ActionResult.ACTION_OK && !TextUtils.isEmpty(name))
            {
                owner.handler.sendMessage(owner.handler.obtainMessage(100001, "正在更新名称"));
                ProtocolApi.updateGameAccount(owner.account.context, owner.account.appEntry, name, null, null, createBind.getKey());
            }
            // The key is recorded even when naming is cancelled or fails, so AccountItemView still
            // marks this account as just created.
            owner.account.accounts.add(createBind.getKey());
            owner.loadAccounts(createBind.getKey());
        }
    }
}
