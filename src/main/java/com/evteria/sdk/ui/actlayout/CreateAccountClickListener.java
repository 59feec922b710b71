/*
 * Forwards a tap on the create button to AccountCenterView.createAccount, which runs the create
 * flow on its own thread.
 */
package com.evteria.sdk.ui.actlayout;

import android.view.View;

class CreateAccountClickListener implements View.OnClickListener
{
    final AccountCenterView owner;
    
    CreateAccountClickListener(AccountCenterView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        owner.createAccount();
    }
}
