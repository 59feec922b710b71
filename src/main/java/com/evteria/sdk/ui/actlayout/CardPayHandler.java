/*
 * Handles the card payment page's messages on the thread that created it. Each code runs one page
 * step: loading charge types, starting the pay task, dismissing the progress and showing a long
 * toast from a resource string, or finishing the page with a result.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;

class CardPayHandler extends Handler
{
    
    final ViewPubPayForCard card;
    
    CardPayHandler(final ViewPubPayForCard card)
    {
        // The no-looper constructor binds to the creating thread's looper, which must exist or
        // construction throws.
        super();
        this.card = card;
    }
    
    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 10000:
                this.card.loadChargeTypes();
                break;
            case 20000:
                this.card.startPayTask();
                break;
            case 30000:
                this.card.dismissProgress();
                Toast.makeText(this.card.getContext(), ResourceManager.getInstance().getString(1338272408), Toast.LENGTH_LONG).show();
                break;
            case 40000:
                this.card.dismissProgress();
                Toast.makeText(this.card.getContext(), ResourceManager.getInstance().getString(1338272409), Toast.LENGTH_LONG).show();
                break;
            case 50000:
                this.card.dismissProgress();
                Toast.makeText(this.card.getContext(), ResourceManager.getInstance().getString(1011003063), Toast.LENGTH_LONG).show();
                break;
            case 60000:
                this.card.dismissProgress();
                Toast.makeText(this.card.getContext(), ResourceManager.getInstance().getString(820859144), Toast.LENGTH_LONG).show();
                break;
            case 70000:
                this.card.finishWithResult(false);
                break;
            case 80000:
            {
                // total is divided by 100.0 for display, so 1250 shows as 12.5 through the format
                // string; the toast appears only when paid differs from total, and the page
                // finishes with success either way.
                final int paid = msg.arg1;
                final int total = msg.arg2;
                
                if (paid != total)
                {
                    String info = ResourceManager.getInstance().getString(1338272445);
                    Toast.makeText(this.card.getContext(), String.format(info, total / 100.0), Toast.LENGTH_SHORT).show();
                }
                
                this.card.finishWithResult(true);
                break;
            }
        }
    }
    
}
