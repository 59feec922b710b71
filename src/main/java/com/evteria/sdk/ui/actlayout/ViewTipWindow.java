/*
 * Hosts a TipWindow on a transparent page with no title bar. The constructor creates one
 * TipHandler and shares it with the TipWindow. Before building the window, it posts message 10000
 * to that handler, 4000 ms ahead. The body is an empty transparent layout that passes clicks to
 * TipClickListener. onDestroyView drops this page's handler reference.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.evteria.sdk.component.TipWindow;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;

/**
 * Page with no result path of its own; closing depends on what its handler and click listener do.
 */
public class ViewTipWindow extends BaseActView {
    private boolean dialogShown = false;
    /**
     * Passed to TipWindow, so the page and the window post through the same handler.
     */
    private Handler handler = new TipHandler(this);
    TipWindow tipView;

    public ViewTipWindow(Context context, Intent intent) {
        super(context, intent);
        // Sent before tipView is assigned; it arrives 4000 ms later, long after the constructor
        // has finished.
        handler.sendEmptyMessageDelayed(10000, 4000L);
        // Defaults to true when the intent carries no showDialog extra.
        boolean showDialog = intent.getBooleanExtra("showDialog", true);
        // Null when the intent has no "app" extra; it is passed on to TipWindow unchecked.
        MiAppEntry app = (MiAppEntry) intent.getParcelableExtra("app");
        tipView = new TipWindow(context, showDialog, app, handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected RelativeLayout.LayoutParams createContentParams() {
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // Full width, with height wrapped to the content, so the page covers only what it holds.
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void buildTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        RelativeLayout rel = new RelativeLayout(getContext());
        // Fully transparent, so only the tip itself is visible.
        rel.setBackgroundColor(0x00000000);
        // The whole body is one click target, so a tap anywhere on it reaches TipClickListener.
        rel.setOnClickListener(new TipClickListener(this));

        return rel;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected void onDestroyView() {
        // Only this page's reference is dropped; TipWindow still holds the handler it was given.
        handler = null;
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so even back is left to the default handling.
        return false;
    }
}
