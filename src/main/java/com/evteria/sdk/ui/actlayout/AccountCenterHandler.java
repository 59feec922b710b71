/*
 * Applies results on the thread that builds it and changes AccountCenterView's list and progress
 * dialog through its package-private fields, so worker threads only need to post message codes. A
 * list delivery always installs a new AccountAdapter and can scroll to a requested uid. The
 * progress codes share one dialog stored on the owner, which is created when first needed and set
 * to null when hidden or when showing it fails.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.protocol.AccountInfo;

import java.util.ArrayList;

/**
 * Applies worker-thread results on the UI thread. Codes: 100001 shows or updates progress, 100002
 * hides it, 100003 delivers the loaded list, 100004 shows a toast, 100005 redraws rows.
 */
class AccountCenterHandler extends Handler
{
    final AccountCenterView owner;
    
    AccountCenterHandler(AccountCenterView owner)
    {
        // The no-argument Handler constructor binds to the Looper of the current thread, so this
        // handler has to be created on the UI thread for the dialog and adapter calls to run
        // there.
        super();
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // account data changed
        if (msg.what == 100005)
        {
            // Requires that a 100003 message has already installed an AccountAdapter on the list.
            AccountAdapter accountAdapter = (AccountAdapter)owner.accountList.getAdapter();
            accountAdapter.notifyDataSetChanged();
        }
        // account list loaded
        if (msg.what == 100003)
        {
            // msg.obj must be a list of AccountInfo, because the uid loop below casts each
            // element.
            final ArrayList accounts = (ArrayList)msg.obj;
            // A fresh adapter replaces the old one instead of updating it in place. The resource
            // id goes unused because getView builds its own rows.
            AccountAdapter accountAdapter = new AccountAdapter(owner.account, owner.getContext(), -1, accounts, owner);
            owner.accountList.setAdapter(accountAdapter);
            // select_gid is read with getLong, so it must have been put as a long. For example,
            // uid 42 scrolls to the first row whose getUid() is 42, and no match leaves the
            // position as it is.
            if (msg.getData().containsKey("select_gid"))
            {
                long uid = msg.getData().getLong("select_gid");
                // Only a non-negative uid selects a row, and the first matching uid wins.
                if (uid >= 0)
                {
                    for (int i = 0; i < accounts.size(); i++)
                    {
                        if (((AccountInfo)accounts.get(i)).getUid() == uid)
                        {
                            owner.accountList.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }
        // show progress
        else if (msg.what == 100001)
        {
            try
            {
                // Only one dialog ever exists. Later show messages just change its text, so a
                // single 100002 closes it.
                if (owner.progressDialog == null)
                {
                    // Because cancelable is false, the back key cannot close the dialog; only a
                    // 100002 message can.
                    owner.progressDialog = ProgressDialog.show(owner.getContext(), "", (String)msg.obj);
                    owner.progressDialog.setCancelable(false);
                }
                else
                {
                    owner.progressDialog.setMessage((String)msg.obj);
                }
            }
            catch (Exception e)
            {
                // If showing the dialog failed, it is dropped so that the next show message
                // creates a new one.
                try
                {
                    owner.progressDialog.dismiss();
                }
                catch (Exception e1)
                {
                    
                }
                owner.progressDialog = null;
            }
        }
        // hide progress
        else if (msg.what == 100002)
        {
            // Hiding with no dialog open throws, and the exception is ignored.
            try
            {
                owner.progressDialog.dismiss();
                owner.progressDialog = null;
            }
            catch (Exception e)
            {
            }
        }
        // toast
        else if (msg.what == 100004)
        {
            // msg.obj must be the toast text as a String.
            Toast.makeText(owner.getContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
