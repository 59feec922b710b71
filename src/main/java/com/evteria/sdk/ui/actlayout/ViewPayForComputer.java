/*
 * Shows a static notice under its own title bar. buildTitleBar puts a TitleBarView into the base
 * title bar and passes this page as its click listener. createBody returns one centred text view.
 * The title bar's back button and the back key both call finishActivity directly. Neither sets a
 * result, unlike the card payment page.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.sdk.component.TitleBarView;

/**
 * Page for the web-pay charge type (ViewSelectPay's web row): the top-up is done on the
 * web site from a computer, so this page only shows that notice. It returns no result; back or the
 * title bar's back button closes it.
 */
public class ViewPayForComputer extends BaseActView implements View.OnClickListener {
    /** String id of the notice text. */
    private static final int payForComputerText = 2122698889;

    /**
     * Created in buildTitleBar; onClick reads its back-button id, so a click before the bar is
     * built would fail.
     */
    private TitleBarView computerTitleBar;

    public ViewPayForComputer(Context context, Intent intent) {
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
        // This page is the bar's click listener, so its clicks arrive in onClick below.
        computerTitleBar = new TitleBarView(getContext(), this);
        computerTitleBar.setBackButtonStyle(-966555247, -1575181264);
        // An opaque light grey behind the bar.
        titleBar.setBackgroundColor(0xffededed);
        // -1 by -1 is MATCH_PARENT both ways, so the custom bar fills the base title bar.
        titleBar.addView(computerTitleBar, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);

        LabelTextView notice = new LabelTextView(getContext());
        notice.setTextColor(Color.BLACK);
        notice.setTextSize(spToPx(22));
        notice.setTextResId(payForComputerText);
        // Full width (-1), with height wrapped to the text (-2).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Margins are left, top, right and bottom; only the top one pushes the notice down from
        // the title bar.
        params.setMargins(scaleByRatio(20), scaleByRatio(40), scaleByRatio(20), 0);
        body.addView(notice, params);
        return body;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on anything else do nothing.
        if (v.getId() == computerTitleBar.getBackButtonId()) {
            finishActivity(getContext());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the page without finishWithResult, so no result is reported.
            finishActivity(getContext());
            return true;
        }
        return false;
    }
}
