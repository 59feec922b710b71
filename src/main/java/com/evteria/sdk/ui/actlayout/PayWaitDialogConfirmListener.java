/*
 * Click listener for the payment-wait dialog's confirm button: it wakes every thread waiting on
 * the owner's waitLock monitor and does nothing else.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class PayWaitDialogConfirmListener implements DialogInterface.OnClickListener
{
    
    final PayWaitDialogHandler handler;
    
    PayWaitDialogConfirmListener(final PayWaitDialogHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Wakes the worker blocked in payWithAliWap. waitLock must be non-null, which holds while
        // that wait is pending.
        synchronized (this.handler.owner.waitLock)
        {
            try
            {
                // notifyAll is legal only while the caller holds the monitor, which the enclosing
                // synchronized block provides; without it the call would throw
                // IllegalMonitorStateException.
                this.handler.owner.waitLock.notifyAll();
            }
            catch (Exception e)
            {
            }
        }
    }
    
}
