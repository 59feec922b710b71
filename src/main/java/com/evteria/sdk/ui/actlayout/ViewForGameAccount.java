/*
 * Hosts the game account list. createBody sets up the shared uid list and a day formatter, then
 * builds AccountCenterView, passing this screen as its owner. The screen itself only handles
 * leaving: both back routes go through cancel, which reports ACTION_CANCEL with -12 and then
 * closes the activity.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Game account picker (SdkLogin.getAccount waits on it). A row tap reports ACTION_OK with
 * "game_acount"; Back or the title back button report ACTION_CANCEL, so the waiter always wakes.
 */
public class ViewForGameAccount extends BaseActView implements View.OnClickListener {
    /**
     * Uids created while this screen is open. Written by CreateAccountThread while rows iterate it
     * on the UI thread, hence a copy-on-write list. Set in createBody, so no initializer here:
     * createBody runs inside super(...), before field initializers.
     */
    List<Long> accounts;

    /**
     * Formats a day as a four-digit year, a month and a day joined by hyphens. It is set in
     * createBody for the same reason as accounts.
     */
    DateFormat dateFormat;

    private TitleBarView titleBarView;

    public ViewForGameAccount(Context context, Intent intent) {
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
        // Only the back button style is set; this bar gets no title text.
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
        // A new empty list is made each time the body is built, so uids from an earlier opening of
        // the screen are not carried over.
        accounts = new CopyOnWriteArrayList<Long>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Built here, on the UI thread: its handler binds to this thread's looper.
        return new AccountCenterView(this, getContext());
    }

    @Override
    protected void onResumeView() {
    }

    private void cancel() {
        // The result is reported before the activity finishes. -12 is the same code the editor
        // screen reports for Back.
        finishWithResult(ActionResult.ACTION_CANCEL, -12);
        finishActivity(getContext());
    }

    @Override
    public void onClick(View v) {
        // Any other click that reaches this listener is ignored.
        if (v.getId() == titleBarView.getBackButtonId()) {
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back returns true after cancelling; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            ret = true;
        }
        return ret;
    }
}
