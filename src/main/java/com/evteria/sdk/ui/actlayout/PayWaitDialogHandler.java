/*
 * Shows, on the looper it is given, the confirm dialog that payWithAliWap waits on. Message 50000
 * builds a non-cancelable dialog with a resource-string title, the tip text given at construction,
 * and a neutral and a positive button, each wired to a listener that holds this handler. Other
 * messages are dropped, since dispatchMessage is overridden.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.game.sdk.ResourceManager;

class PayWaitDialogHandler extends Handler
{
    
    final AliPayOfflineTask owner;
    final String message;
    
    PayWaitDialogHandler(final AliPayOfflineTask owner, final Looper looper, final String message)
    {
        super(looper);
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void dispatchMessage(final Message msg)
    {
        if (msg.what == 50000)
        {
            Dialog d = new AlertDialog.Builder(owner.props.getContext())
                .setTitle(ResourceManager.getInstance().getString(524717180))
                .setMessage(message)
                .setNeutralButton(ResourceManager.getInstance().getString(-1513419331), new PayWaitDialogCancelListener(this))
                .setPositiveButton(ResourceManager.getInstance().getString(-1378810209), new PayWaitDialogConfirmListener(this))
                .setCancelable(false).create();
            
            d.show();
        }
    }
    
}
