/*
 * Feeds AccountInfo items to a ListView as AccountItemView rows. The adapter builds one enter
 * listener and one edit listener, and every row shares them. Each listener reads the clicked row's
 * AccountInfo from the view's tag, so a reused row must have its tags rebound.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evteria.game.sdk.protocol.AccountInfo;

import java.util.List;

class AccountAdapter extends ArrayAdapter
{
    private EnterGameClickListener enterListener;
    private EditAccountClickListener editListener;
    final ViewForGameAccount account;
    
    public AccountAdapter(ViewForGameAccount account, Context context, int resourceId, List objects, AccountCenterView parent)
    {
        super(context, resourceId, objects);
        this.account = account;
        enterListener = new EnterGameClickListener(this.account, parent);
        editListener = new EditAccountClickListener(this.account, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is rebound to the item at this position instead of being rebuilt.
        // Rebinding also rewrites the tags that the shared listeners read.
        if (convertView == null)
        {
            convertView = new AccountItemView(account, getContext(), (AccountInfo)getItem(position), enterListener, editListener);
        }
        else
        {
            ((AccountItemView)convertView).bind((AccountInfo)getItem(position));
        }
        return convertView;
    }
}
