/*
 * Fetches the account list from the server on a background thread and posts it to
 * AccountCenterView's handler as message 100003, with the requested selection in the message data.
 * The list message is sent before 100002, so the handler receives the list first.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Message;

import com.evteria.game.sdk.protocol.ProtocolApi;

import java.util.ArrayList;

class LoadAccountsThread extends Thread
{
    final long selectGid;
    final AccountCenterView owner;
    
    LoadAccountsThread(AccountCenterView owner, long selectGid)
    {
        super();
        this.owner = owner;
        this.selectGid = selectGid;
    }
    
    @Override
    public void run()
    {
        owner.handler.sendMessage(owner.handler.obtainMessage(100001, "正在获取账号"));
        ArrayList accounts = ProtocolApi.queryAccountList(owner.account.context, owner.account.appEntry);
        Message msg = owner.handler.obtainMessage(100003, accounts);
        // getData creates the message's bundle if it has none; select_gid travels with the list
        // unchanged.
        msg.getData().putLong("select_gid", selectGid);
        owner.handler.sendMessage(msg);
        owner.handler.sendMessage(owner.handler.obtainMessage(100002));
    }
}
