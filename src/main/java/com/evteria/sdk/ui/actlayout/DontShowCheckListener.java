/*
 * Stores the notice checkbox state in the shared config under showDialog and saves it at once;
 * checked writes true, which makes showNoticeDialog skip the notice on later payments, and
 * unchecked writes false.
 */
package com.evteria.sdk.ui.actlayout;

import android.widget.CompoundButton;

import com.evteria.game.sdk.ConfigLoader;

class DontShowCheckListener implements CompoundButton.OnCheckedChangeListener
{
    
    final NoticeDialogHandler owner;
    final ConfigLoader config;
    
    DontShowCheckListener(NoticeDialogHandler owner, ConfigLoader config)
    {
        this.owner = owner;
        this.config = config;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            config.put("showDialog", "true");
        }
        else
        {
            config.put("showDialog", "false");
        }
        
        config.save();
    }
    
}
