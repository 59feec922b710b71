/*
 * Shows a translucent full-screen waiting page for a card payment. The constructor reads the card
 * request and starts CardPayThread at once. From then on the page is driven through the methods
 * CardHandler and the threads call: hideLoading, startOrderQuery, checkCardInfo and
 * finishWithResult. The volatile running flag is shared with the order-query thread.
 * startOrderQuery sets it, and both finishWithResult and onDestroyView clear it, so polling ends
 * however the page closes.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evteria.g.sdk.entry.CardBuyInfo;
import com.evteria.g.sdk.entry.CardType;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;

/**
 * Card payment the game started through CardPayTask ("CardInfo" in the action request). It shows
 * only a waiting indicator while CardPayThread submits the card and CardOrderQueryThread waits for
 * the charge; every result CardHandler reports also closes the page.
 */
public class ViewPayForCard extends BaseActView {
    /**
     * Stays null when the action request or its extras are missing; the constructor starts
     * CardPayThread even then.
     */
    CardBuyInfo cardInfo;
    /**
     * True while CardOrderQueryThread may keep polling; cleared when the page ends.
     */
    volatile boolean running;
    /**
     * A field initializer runs before the constructor body, so the handler already exists when
     * CardPayThread is started.
     */
    Handler handler = new CardHandler(this);
    /**
     * Assigned only in createBody, so hideLoading relies on createBody having run first.
     */
    private LinearLayout loadingView;

    public ViewPayForCard(Context context, Intent intent) {
        super(context, intent);
        ActionTransfer.DataAction action = getActionRequest();
        if (action != null && action.extras != null) {
            Bundle extras = action.extras;
            // Set before getParcelable so the SDK's CardBuyInfo can be unmarshalled.
            extras.setClassLoader(CardBuyInfo.class.getClassLoader());
            this.cardInfo = extras.getParcelable("CardInfo");
        }
        // Started after cardInfo is assigned; Thread.start makes that assignment visible to the
        // new thread.
        new CardPayThread(this).start();
    }

    /**
     * Changes a view, so under Android's rule it must run on the thread that created the views.
     */
    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    final void startOrderQuery(String chargeOrderId) {
        // Set before the thread starts, so the thread's first check of the flag already sees true.
        this.running = true;
        new CardOrderQueryThread(this, chargeOrderId).start();
    }

    /**
     * Same length rules as the card page the user fills in (ViewPubPayForCard).
     */
    final boolean checkCardInfo(CardType type, String cardNumber, String cardPass) {
        // type.toString() is the key passed on, so a null type throws NullPointerException here.
        return ViewPubPayForCard.checkCardLength(type.toString(), cardNumber, cardPass);
    }

    /**
     * Reports the result and closes the page, so CardPayTask's waiting call returns.
     */
    @Override
    public void finishWithResult(ActionTransfer.ActionResult result, int resultCode) {
        // Cleared first, so the polling thread can stop as soon as a result has been given.
        this.running = false;
        super.finishWithResult(result, resultCode);
        finishActivity(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected RelativeLayout.LayoutParams createContentParams() {
        // Translucent black (alpha 0x50 of 0xFF), so the game stays faintly visible behind the
        // spinner.
        contentLayout.setBackgroundColor(0x50000000);
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void buildTitleBar() {
        // The title bar is hidden so the page shows only the centred spinner and label.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected View createBody() {
        // Only horizontal apps are locked to landscape; for other apps the requested orientation
        // is left unchanged.
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RelativeLayout root = new RelativeLayout(getContext());

        loadingView = new LinearLayout(getContext());
        // 16 is Gravity.CENTER_VERTICAL, which lines up the spinner and the label on one row.
        loadingView.setGravity(16);
        // -2 is WRAP_CONTENT, so the row is only as large as its two children.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(-2, -2);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(loadingView, loadingParams);

        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        // Spinner is a square of 35 scaled units; scaleByRatio keeps it the same relative size on
        // any screen density.
        loadingView.addView(spinner, new LinearLayout.LayoutParams(scaleByRatio(35), scaleByRatio(35)));

        LabelTextView loadingLabel = new LabelTextView(getContext());
        // -1 is the ARGB value 0xFFFFFFFF, opaque white, which shows against the dark background.
        loadingLabel.setTextColor(-1);
        loadingLabel.setTextSize(spToPx(24));
        loadingLabel.setTextResId(-1821407246);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.leftMargin = scaleByRatio(8);
        loadingView.addView(loadingLabel, labelParams);
        return root;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected void onDestroyView() {
        // Stops polling when the page is destroyed without any result having been reported.
        this.running = false;
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the payment; the waiting CardPayTask gets ACTION_CANCEL.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(ActionTransfer.ActionResult.ACTION_CANCEL, -12);
            return true;
        }
        return false;
    }
}
