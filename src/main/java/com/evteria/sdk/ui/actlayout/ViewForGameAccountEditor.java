/*
 * Hosts the name editor of a game account. createBody reads the prefill name and the delete-button
 * flag from the action request's extras, keeps them in package fields, and then builds
 * ServerNameEditLayout with this screen as owner. Leaving by the title back button or the Back key
 * goes through cancel, which reports ACTION_CANCEL with -12 and then closes.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

/**
 * Name editor of a game account (Create/EditAccountThread wait on it). Request extras:
 * "suggest_name" prefills the name, "del_btn_visible" (default true) shows the delete button.
 * Results: OK/0 with "suggest_name" (rename), OK/-80000 (delete), CANCEL/-12 (Back).
 */
public class ViewForGameAccountEditor extends BaseActView implements View.OnClickListener {
    // Both are set in createBody, which runs inside super(...): no initializers.
    boolean delButtonVisible;

    /**
     * Null when the request has no "suggest_name" extra, since Bundle.getString returns null for a
     * missing key.
     */
    String suggestName;

    private TitleBarView titleBarView;

    public ViewForGameAccountEditor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setBackButtonStyle(-966555247, -1575181264);
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The values come from the action request's extras, not from the intent's own extras, so a
        // value put only on the intent is not seen here.
        Bundle extras = getActionRequest().extras;
        suggestName = extras.getString("suggest_name");
        // Both fields are assigned before the layout is constructed, so they already hold the
        // request's values while it is built.
        delButtonVisible = extras.getBoolean("del_btn_visible", true);
        return new ServerNameEditLayout(this, getContext());
    }

    @Override
    protected void onResumeView() {
    }

    private void cancel() {
        // Reporting first and finishing second matches ViewForGameAccount, so the thread waiting
        // on this editor gets an answer on every Back.
        finishWithResult(ActionResult.ACTION_CANCEL, -12);
        finishActivity(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == titleBarView.getBackButtonId()) {
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            ret = true;
        }
        return ret;
    }
}
