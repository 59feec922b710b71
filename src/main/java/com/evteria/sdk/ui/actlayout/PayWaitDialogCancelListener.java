/*
 * Click listener for the payment-wait dialog's cancel button; it reaches the wait page through
 * handler.owner and reports the failed wait to that page's props object.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class PayWaitDialogCancelListener implements DialogInterface.OnClickListener
{
    
    final PayWaitDialogHandler handler;
    
    PayWaitDialogCancelListener(final PayWaitDialogHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Returns the wait page to its start state when the user declines the payment.
        this.handler.owner.props.postWaitFailed();
        
    }
    
}
