/*
 * Shows the registered account on a centred result card over a dimmed screen, taking the account
 * array from the request's "account" extra. Confirming logs a step, returns that same array to the
 * caller as an OK result and closes the page. Verifying opens the verify-account view with request
 * code 5. That view's OK result with data is passed back unchanged before the page closes.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.RegistResultView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;

public class ViewRegistResult extends BaseActView implements View.OnClickListener {
    private RegistResultView resultView;

    public ViewRegistResult(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected RelativeLayout.LayoutParams createContentParams() {
        // 0x50000000 is black at alpha 0x50, so whatever lies behind the card shows through,
        // dimmed.
        contentLayout.setBackgroundColor(0x50000000);
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void buildTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RelativeLayout body = new RelativeLayout(getContext());
        resultView = new RegistResultView(getContext(), this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleAdaptive(690),
                scaleAdaptive(670));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        body.addView(resultView, params);

        // The extra must be a non-null array of at least two strings. Elements 0 and 1 are shown,
        // and any later ones are ignored here.
        String[] accountInfo = getRequestIntent().getStringArrayExtra("account");
        resultView.setAccountInfo(accountInfo[0], accountInfo[1]);
        resultView.setHighlighted(false);

        return body;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5, from startVerifyAccount, is handled. Null data or a non-OK result
        // leaves the card open.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setResultWithData(context, resultCode, data);
                finishActivity(getContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == resultView.getConfirmButtonId()) {
            finishRegistration();
        } else if (id == resultView.getVerifyButtonId()) {
            startVerifyAccount();
        }
    }

    private void finishRegistration() {
        String from = getRequestIntent().getStringExtra("from");
        // TextUtils.isEmpty covers a missing extra. Only "phoneReg" logs step "4.7"; any other
        // value, or none, logs "1.7".
        if (!TextUtils.isEmpty(from) && from.equals("phoneReg")) {
            PayLogger.startRegisterRequest(getContext(), "4.7", null, appEntry);
        } else {
            PayLogger.startRegisterRequest(getContext(), "1.7", null, appEntry);
        }

        Intent intent = new Intent();
        // The account array is read again from the request, so the caller gets back the same array
        // it sent.
        intent.putExtra("account", getRequestIntent().getStringArrayExtra("account"));
        setResultWithData(getContext(), Activity.RESULT_OK, intent);
        finishActivity(getContext());
    }

    private void startVerifyAccount() {
        // Verifying is logged as step "8", and the request's account array is forwarded to the
        // verify view.
        PayLogger.startRegisterRequest(getContext(), "8", null, appEntry);

        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.VIEW_VERIFY_ACCOUNT);
        intent.putExtra("from", "registResult");
        intent.putExtra("account", getRequestIntent().getStringArrayExtra("account"));
        intent.putExtra("app", appEntry);
        startForResult(getContext(), intent, 5);
    }

    @Override
    protected void onDestroyView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This always returns false, so the back key is left unhandled by this view.
        boolean flag = false;
        return flag;
    }
}
