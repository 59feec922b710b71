/*
 * Builds the account-selection screen. The top bar holds a greeting with the session's mobile
 * number and a help button; below it come a gray divider, the account list and a create button at
 * the bottom. Loading and creating accounts run on background threads that report back only
 * through handler messages, so the view never waits on the network itself. Every list reload
 * starts a LoadAccountsThread. CreateAccountThread and EditAccountThread call loadAccounts again
 * after they change the server-side list.
 */
package com.evteria.sdk.ui.actlayout;

import static com.evteria.game.sdk.ui.BaseActView.scaleByRatio;
import static com.evteria.game.sdk.ui.BaseActView.spToPx;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.StateDrawables;

import java.util.ArrayList;

class AccountCenterView extends RelativeLayout
{
    /**
     * Shared with the adapter, the rows and the worker threads, which reach the context, the app
     * entry and the ids created this session through it.
     */
    final ViewForGameAccount account;
    ListView accountList;
    /**
     * Created as a field initializer, which runs after super(context) and before initView, so the
     * handler already exists when initView calls loadAccounts. Worker threads post status texts
     * (100001), list results (100003) and failure texts (100004) through it.
     */
    Handler handler = new AccountCenterHandler(this);
    ProgressDialog progressDialog;
    
    public AccountCenterView(ViewForGameAccount account, Context context)
    {
        super(context);
        this.account = account;
        initView();
    }
    
    /**
     * Returns at once; the whole create flow runs on a new thread, including the name-edit screen
     * and the reload.
     */
    final void createAccount()
    {
        new CreateAccountThread(this).start();
    }
    
    /**
     * selectGid is passed through unchanged as select_gid in the result message's data. The shown
     * callers pass -1 on the first load, the new key after creation and 0 after deletion.
     */
    final void loadAccounts(long selectGid)
    {
        new LoadAccountsThread(this, selectGid).start();
    }
    
    private void initView()
    {
        RelativeLayout topLayout = new RelativeLayout(getContext());
        // Each id is set to the view's hashCode so that the BELOW and ABOVE rules further down can
        // name sibling views by that same value.
        topLayout.setId(topLayout.hashCode());
        TextView textView = new TextView(getContext());
        // The mobile number is wrapped in a font tag and rendered with Html.fromHtml, so only the
        // number gets the green color.
        String msgText = "您好<font color=#3eaa09>" + LoginSession.restore().getMobile() + "</font>，欢迎回来";
        textView.setText(Html.fromHtml(msgText));
        textView.setTextSize(spToPx(22));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        topLayout.addView(textView, layoutParams);
        ImageView helpButton = new ImageView(getContext());
        helpButton.setClickable(true);
        helpButton.setImageDrawable(ResourceManager.getInstance().getDrawable(-1165870106));
        
        helpButton.setOnClickListener(new RoleHelpClickListener(this));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.rightMargin = scaleByRatio(5);
        topLayout.addView(helpButton, layoutParams);
        
        // The top bar has a fixed scaled height of 89 and is pinned to the top; the divider hangs
        // below it by id.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleByRatio(89));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.leftMargin = scaleByRatio(10);
        layoutParams.rightMargin = scaleByRatio(10);
        addView(topLayout, layoutParams);
        
        LinearLayout fillLine = new LinearLayout(getContext());
        fillLine.setId(fillLine.hashCode());
        fillLine.setBackgroundColor(Color.GRAY);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleByRatio(2));
        layoutParams.addRule(BELOW, topLayout.hashCode());
        addView(fillLine, layoutParams);
        
        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setId(bottomLayout.hashCode());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // 设置新建角色界面
        ImageView addRole = new ImageView(getContext());
        addRole.setBackgroundDrawable(StateDrawables.createPressedDrawable(-855099108, -855109781));
        addRole.setImageDrawable(ResourceManager.getInstance().getDrawable(96417));
        addRole.setScaleType(ImageView.ScaleType.CENTER);
        addRole.setClickable(true);
        addRole.setOnClickListener(new CreateAccountClickListener(this));
        // The create button spans the row minus a scaled margin of 107 on each side, with its icon
        // centered and not scaled.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleByRatio(66));
        linearParams.leftMargin = scaleByRatio(107);
        linearParams.rightMargin = linearParams.leftMargin;
        linearParams.gravity = Gravity.CENTER;
        bottomLayout.addView(addRole, linearParams);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleByRatio(86));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, layoutParams);
        RelativeLayout listLayout = new RelativeLayout(getContext());
        listLayout.setId(listLayout.hashCode());
        accountList = new ListView(getContext());
        accountList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        accountList.setDividerHeight(0);
        // The list starts empty. The loaded list arrives in AccountCenterHandler as a new adapter that
        // replaces this one.
        ArrayList accounts = new ArrayList();
        AccountAdapter accountAdapter = new AccountAdapter(account, getContext(), 0, accounts, this);
        accountList.setAdapter(accountAdapter);
        // Loading starts during construction, so the list fills without any user action; -1 is
        // simply carried as select_gid.
        loadAccounts(-1);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listLayout.addView(accountList, layoutParams);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list fills the space between the divider and the bottom bar, with a scaled margin of
        // 10 above and below.
        layoutParams.addRule(BELOW, fillLine.hashCode());
        layoutParams.addRule(ABOVE, bottomLayout.hashCode());
        layoutParams.topMargin = scaleByRatio(10);
        layoutParams.bottomMargin = scaleByRatio(10);
        addView(listLayout, layoutParams);
    }
}
