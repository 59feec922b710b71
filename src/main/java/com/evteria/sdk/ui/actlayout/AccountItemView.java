/*
 * Draws one account row: a clickable info block with the account name and a login-age line, and an
 * edit button beside it. Both clickable views carry the row's AccountInfo as their tag, which the
 * shared listeners read on click. The constructor builds the views once and then calls bind to
 * fill them, so the adapter can reuse a row for another account by calling bind alone.
 */
package com.evteria.sdk.ui.actlayout;

import static com.evteria.game.sdk.ui.BaseActView.density;
import static com.evteria.game.sdk.ui.BaseActView.scaleAdaptive;
import static com.evteria.game.sdk.ui.BaseActView.scaleByRatio;
import static com.evteria.game.sdk.ui.BaseActView.spToPx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.AccountInfo;
import com.evteria.game.sdk.ui.StateDrawables;

import java.util.Calendar;

class AccountItemView extends LinearLayout
{
    private LinearLayout infoLayout;
    private TextView nameText;
    private TextView timeText;
    private ImageView editButton;
    final ViewForGameAccount account;
    
    public AccountItemView(ViewForGameAccount account, Context context, AccountInfo accountItem, OnClickListener enterClick, OnClickListener editClick)
    {
        super(context);
        this.account = account;
        setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout rowLayout = new LinearLayout(getContext());
        
        infoLayout = new LinearLayout(getContext());
        infoLayout.setTag(accountItem);
        infoLayout.setClickable(true);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        
        nameText = new TextView(getContext());
        nameText.setTextSize(spToPx(22));
        nameText.setTextColor(Color.WHITE);
        
        timeText = new TextView(context);
        timeText.setTextSize(spToPx(16));
        timeText.setTextColor(Color.WHITE);
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = scaleByRatio(10);
        infoLayout.addView(nameText, layoutParams);
        infoLayout.addView(timeText, layoutParams);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The enter and edit listeners come from the adapter and are shared by all rows; the tag
        // tells them which account was clicked.
        infoLayout.setOnClickListener(enterClick);
        infoLayout.setBackgroundDrawable(StateDrawables.createPressedDrawable(-2078485169, -2078495842));
        LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(scaleAdaptive(533), LayoutParams.MATCH_PARENT);
        rowLayout.addView(infoLayout, new LinearLayout.LayoutParams(scaleAdaptive(533), LayoutParams.MATCH_PARENT));
        editButton = new ImageView(getContext());
        editButton.setClickable(true);
        editButton.setTag(accountItem);
        editButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(-2078485169, -2078495842));
        editButton.setImageDrawable(ResourceManager.getInstance().getDrawable(-2078917519));
        editButton.setScaleType(ImageView.ScaleType.CENTER);
        editButton.setOnClickListener(editClick);
        // On screens with a density of 2.0 or more, the edit button gets a scaled width of 95
        // instead of 85.
        if (density >= 2.0f)
        {
            layoutParams = new LinearLayout.LayoutParams(scaleAdaptive(95), LayoutParams.MATCH_PARENT);
        }
        else
        {
            layoutParams = new LinearLayout.LayoutParams(scaleAdaptive(85), LayoutParams.MATCH_PARENT);
        }
        layoutParams.leftMargin = scaleByRatio(10);
        rowLayout.addView(editButton, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleByRatio(86));
        layoutParams.topMargin = 15;
        layoutParams.bottomMargin = 15;
        addView(rowLayout, layoutParams);
        
        bind(accountItem);
        
    }
    
    public void bind(AccountInfo accountItem)
    {
        // The clock is read on each bind, so the age text is only as fresh as the row's last bind;
        // nothing here refreshes it while the row stays on screen.
        long now = Calendar.getInstance().getTimeInMillis();
        infoLayout.setTag(accountItem);
        editButton.setTag(accountItem);
        nameText.setText(accountItem.getName());
        // ms is the age of the last login; it is only used after the zero check below rules out an
        // account that never logged in.
        long ms = now - accountItem.getLastLoginTime();
        // Flag the accounts created during this session
        accountItem.setSelected(false);
        for (long id : account.accounts)
        {
            if (accountItem.getUid() == id)
            {
                accountItem.setSelected(true);
                break;
            }
        }
        // The branches are tried in order: created this session, never logged in, under an hour,
        // under the fixed millisecond threshold, and otherwise an absolute date formatted with
        // account.dateFormat.
        if (accountItem.isSelected())
        {
            timeText.setText("刚刚被创建");
        }
        else if (accountItem.getLastLoginTime() == 0)
        {
            timeText.setText("创建后还没有登录过");
        }
        else if (ms < 1000 * 60 * 60)
        {
            // Example: ms of 1,800,000 gives 30, so the row shows 30 minutes ago. ms of 180,000
            // gives 3, which is below 5, so the row says just logged in.
            int min = (int)(ms / 1000 / 60);
            if (min < 5)
                timeText.setText("刚刚登录过");
            else
                timeText.setText("最近登录" + min + "分钟前");
        }
        else if (ms < 2083667968L)
        {
            // Example: ms of 10,800,000 gives h = 3. The division truncates, so 1 hour 59 minutes
            // shows as 1 hour.
            int h = (int)(ms / 1000 / 60 / 60);
            timeText.setText("最近登录" + h + "小时前");
        }
        else
        {
            Calendar lastLogin = Calendar.getInstance();
            lastLogin.setTimeInMillis(accountItem.getLastLoginTime());
            timeText.setText("最近登录" + account.dateFormat.format(lastLogin.getTime()));
        }
    }
}
