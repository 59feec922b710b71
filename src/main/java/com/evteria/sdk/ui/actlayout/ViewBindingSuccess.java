/*
 * Shows a confirmation page after a phone number has been bound, with a green message and one
 * confirm button under a light grey title bar. The confirm button and the Back key both go through
 * finishBinding. That method returns RESULT_OK with the "account" extra the page was started with,
 * or RESULT_OK alone when there was none, and then finishes the activity.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.StateDrawables;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * Shown when a phone number was bound. Confirm (or Back) ends with RESULT_OK and hands the
 * "account" it was given, if any, back up the chain.
 */
public class ViewBindingSuccess extends BaseActView implements View.OnClickListener {
    /**
     * Resource keys of the title text and the message text.
     */
    static final int bindingSuccessTitle = -497557702;
    static final int bindingSuccessMessage = 850594921;

    private TitleBarView titleBarView;

    private ThemedButton confirmButton;

    public ViewBindingSuccess(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setTitleTextAndColor(bindingSuccessTitle, 0xff000000);
        titleBarView.setBottomImageVisible(true);
        titleBar.setBackgroundColor(0xffededed);
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);

        LabelTextView message = new LabelTextView(getContext());
        message.setTextSize(18);
        // 0xff3eaa09 is an opaque green, the same value the Alipay screen uses for its tip text.
        message.setTextColor(0xff3eaa09);
        message.setGravity(Gravity.CENTER);
        message.setTextResId(bindingSuccessMessage);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 30 scaled units of side margin and 60 above, used alike for the message and the button.
        messageParams.setMargins(scaleAdaptive(30), scaleAdaptive(60), scaleAdaptive(30), 0);
        body.addView(message, messageParams);

        confirmButton = new ThemedButton(getContext(), this);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setTextResId(-1378810209);
        confirmButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(2108201599, 88516552));
        // The button is full width less the margins and 98 scaled units high; it shows white text
        // over a pressed-state drawable.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                scaleAdaptive(98));
        buttonParams.setMargins(scaleAdaptive(30), scaleAdaptive(60), scaleAdaptive(30), 0);
        body.addView(confirmButton, buttonParams);
        return body;
    }

    private void finishBinding() {
        // Read afresh from the request intent on every call, so confirm and Back return identical
        // data.
        String[] account = getRequestIntent().getStringArrayExtra("account");
        // Without an "account" extra only the result code is set, and the caller gets no data
        // intent from this page.
        if (account != null) {
            Intent data = new Intent();
            data.putExtra("account", account);
            setResultWithData(getContext(), Activity.RESULT_OK, data);
        } else {
            setResultCode(getContext(), Activity.RESULT_OK);
        }
        // Finishes only after a result has been set on either branch, so the caller always sees
        // RESULT_OK from this page.
        finishActivity(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onClick(View v) {
        // The title bar also takes this screen as its listener, but only the confirm button's id
        // ends the page.
        if (v.getId() == confirmButton.getId()) {
            finishBinding();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not a cancel here: it returns RESULT_OK exactly as confirm does, and the key
            // is consumed.
            finishBinding();
            ret = true;
        }
        return ret;
    }
}
