package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener
{
    
    final PayWaitDialogHandler handler;
    
    CancelClickListener2(final PayWaitDialogHandler handler)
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
