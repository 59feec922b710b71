/*
 * Handles a tap on a row's edit button, taking the account from the button's tag, which
 * AccountItemView.bind sets. A default account only gets an informational dialog. Any other
 * account is edited on an EditAccountThread, which reaches the list view through parent.
 */
package com.evteria.sdk.ui.actlayout;

import android.view.View;

import com.evteria.game.sdk.protocol.AccountInfo;
import com.evteria.game.sdk.ui.DialogBuilders;

class EditAccountClickListener implements View.OnClickListener
{
    final ViewForGameAccount account;
    AccountCenterView parent;
    
    public EditAccountClickListener(ViewForGameAccount account, AccountCenterView parent)
    {
        super();
        this.account = account;
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v)
    {
        AccountInfo accountItem = (AccountInfo)v.getTag();
        if (accountItem.isDefaultAccount())
        {
            DialogBuilders.createBuilder(account.getContext()).setTitle("提示").setMessage("系统默认账号是不能被修改的").setPositiveButton("确定",
                    null).show();
        }
        else
        {
            new EditAccountThread(this, accountItem).start();
        }
    }
}
