/*
 * Handles a tap on a row's info block: it reads the AccountInfo from the view's tag and runs
 * EnterGameThread, so the server update and the activity finish happen off the UI thread.
 */
package com.evteria.sdk.ui.actlayout;

import android.view.View;

import com.evteria.game.sdk.protocol.AccountInfo;

class EnterGameClickListener implements View.OnClickListener
{
    final ViewForGameAccount account;
    AccountCenterView parent;
    
    public EnterGameClickListener(ViewForGameAccount account, AccountCenterView parent)
    {
        super();
        this.account = account;
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v)
    {
        AccountInfo accountItem = (AccountInfo)v.getTag();
        new EnterGameThread(this, accountItem).start();
    }
}
