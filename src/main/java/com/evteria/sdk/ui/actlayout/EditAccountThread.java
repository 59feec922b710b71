/*
 * Opens the account-edit screen for one account with its current name prefilled, blocks until
 * EditAccountCallback reports back, then acts on the result. A deletion result sends a server
 * update followed by a full reload that passes 0 as select_gid. A returned name is sent to the
 * server as a rename. Any result other than ACTION_OK ends the thread without sending any message.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Bundle;
import android.text.TextUtils;

import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.protocol.AccountInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

class EditAccountThread extends Thread
{
    final AccountInfo accountItem;
    final EditAccountClickListener owner;
    
    EditAccountThread(EditAccountClickListener owner, AccountInfo accountItem)
    {
        super();
        this.owner = owner;
        this.accountItem = accountItem;
    }
    
    @Override
    public void run()
    {
        Object flag = new Object();
        Bundle extras = new Bundle();
        DataAction action = new DataAction(extras);
        action.extras.putString("suggest_name", accountItem.getName());
        
        ActionTransfer.start(owner.account.context, SdkStrings.accountEditAction, action, new EditAccountCallback(this, action, flag), true,
                owner.account.appEntry);
        
        synchronized (flag)
        {
            try
            {
                // Waits for EditAccountCallback's notifyAll. If the wait is interrupted, the stack
                // trace is printed and action is read in whatever state it holds.
                flag.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        if (action.result == ActionResult.ACTION_OK)
        {
            // the account was deleted in the edit view
            if (action.resultCode == -80000)
            {
                owner.parent.handler.sendMessage(owner.parent.handler.obtainMessage(100001,
                        "正在清除账户数据"));
                // The uid goes both as the fifth argument and as the target id. No 100002 is sent
                // in this branch; the reload's LoadAccountsThread sends it when it finishes.
                ProtocolApi.updateGameAccount(owner.account.context, owner.account.appEntry, null, null,
                        Long.valueOf(accountItem.getUid()), Long.valueOf(accountItem.getUid()));
                owner.parent.loadAccounts(0);
            }
            else
            {
                String name = action.extras.getString("suggest_name");
                // An empty or missing name only posts a failure text (100004), and no server call
                // is made.
                if (TextUtils.isEmpty(name))
                {
                    owner.parent.handler.sendMessage(owner.parent.handler.obtainMessage(100004, "账户名称更新失败"));
                }
                else
                {
                    owner.parent.handler.sendMessage(owner.parent.handler.obtainMessage(100001,
                            "正在更新账户名称"));
                    // The local name changes only when the server update succeeds; 100005 then
                    // redraws the rows. The dialog is hidden either way.
                    if (ProtocolApi.updateGameAccount(owner.account.context, owner.account.appEntry, name, null, null,
                            Long.valueOf(accountItem.getUid())))
                    {
                        accountItem.setName(name);
                        owner.parent.handler.sendEmptyMessage(100005);
                    }
                    owner.parent.handler.sendMessage(owner.parent.handler.obtainMessage(100002));
                }
            }
        }
    }
}
