/*
 * Confirm button of the payment notice: it notifies the task's waitLock to wake the worker blocked
 * in showNoticeDialog, so waitLock has to be non-null while the dialog is open.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class NoticeConfirmListener implements DialogInterface.OnClickListener
{
    
    final NoticeDialogHandler owner;
    
    NoticeConfirmListener(NoticeDialogHandler owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        synchronized (this.owner.task.waitLock)
        {
            try
            {
                this.owner.task.waitLock.notifyAll();
            }
            catch (Exception e)
            {
            }
        }
    }
    
}
