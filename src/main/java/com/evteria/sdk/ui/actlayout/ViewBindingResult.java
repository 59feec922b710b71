/*
 * Drives one phone verification screen. The constructor posts message 10000 to its BindingHandler,
 * and the resend and submit buttons post 10000 and 40000 to that same handler. requestSendCode and
 * requestVerifyCode show a single non-cancelable progress dialog and hand the network work to
 * BindingQueryThread or BindingSubmitThread, which call back into the package-private methods
 * here. A finished number path opens the success page and a finished account path opens the
 * registration result page. Either page's confirmation comes back through onActivityResult and is
 * passed up unchanged before this screen closes.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.BindingCodeView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;

/**
 * Verification code page. Extras: "from" ("getCode"/"registResult" with "number": bind that phone
 * number to the signed-in user; anything else, e.g. "regist": confirm the new "account" {name,
 * password}). The code is requested on open and again with the resend button (10000); the submit
 * button posts 40000. Success hands "account" back to the caller with RESULT_OK; it never reports
 * through the action callback, whose request belongs to the login dialog.
 */
public class ViewBindingResult extends BaseActView implements View.OnClickListener {
    /**
     * Resource key of the title text, handed to TitleBarView together with opaque black.
     */
    static final int bindingResultTitle = -680781706;

    // Set in buildTitleBar/createBody or the constructor body: no initializers (they would run
    // after createBody).
    Handler handler;

    /** Read by ResendCountdownThread in its loop. */
    volatile boolean firstShow;

    /**
     * The code entry view, set in createBody; onClick matches clicks against its resend and submit
     * button ids.
     */
    BindingCodeView resultView;

    private TitleBarView titleBarView;

    private ProgressDialog progressDialog;

    public ViewBindingResult(Context context, Intent intent) {
        super(context, intent);
        handler = new BindingHandler(this);
        // Posting instead of calling requestSendCode directly means the first request starts only
        // after construction has returned and the message loop picks it up, when resultView and
        // the title bar already exist.
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setTitleTextAndColor(bindingResultTitle, 0xff000000);
        titleBarView.setBackButtonStyle(-966555247, -1575181264);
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
        RelativeLayout body = new RelativeLayout(getContext());
        resultView = new BindingCodeView(getContext(), this);
        // A "number" extra wins over "account": with both present the target is the phone number,
        // and with neither no target is set at all. account[0] is the name element of the {name,
        // password} pair.
        String number = getRequestIntent().getStringExtra("number");
        if (number != null) {
            resultView.setTarget(number);
        } else {
            String[] account = getRequestIntent().getStringArrayExtra("account");
            if (account != null) {
                resultView.setTarget(account[0]);
            }
        }
        // 690 design units wide, scaled to the screen, centred horizontally 40 scaled units below
        // the title bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleAdaptive(690),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = scaleAdaptive(40);
        body.addView(resultView, params);
        return body;
    }

    final void requestSendCode() {
        // showProgress does nothing while a dialog is already held, so a second request before the
        // first ends never stacks two dialogs.
        showProgress();
        new BindingQueryThread(this).start();
    }

    final void requestVerifyCode() {
        showProgress();
        new BindingSubmitThread(this).start();
    }

    /**
     * Counts down before the resend button comes back; ends early when firstShow is cleared.
     */
    final void startResendCountdown() {
        new ResendCountdownThread(this).start();
    }

    /**
     * Account path done: shows the new account (from "phoneReg"), whose confirm comes back here
     * with request code 3 and is handed up.
     */
    final void launchRegistResult(String[] account) {
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyRegistResult);
        intent.putExtra("account", account);
        intent.putExtra("from", "phoneReg");
        intent.putExtra("app", appEntry);
        startForResult(getContext(), intent, 3);
    }

    /**
     * Number path done: the success page; its confirm comes back with request code 7 and is handed
     * up.
     */
    final void launchBindingSuccess() {
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyBindingSuccess);
        // The "account" extra is copied through as it came, null when this screen was opened
        // without one, so the success page can hand it back up.
        intent.putExtra("account", getRequestIntent().getStringArrayExtra("account"));
        intent.putExtra("app", appEntry);
        startForResult(getContext(), intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK such as the child page being
        // backed out of, leaves this screen open.
        if ((requestCode == 3 || requestCode == 7) && resultCode == Activity.RESULT_OK) {
            // The child's data, carrying "account" when it had one, becomes this screen's result
            // as is.
            setResultWithData(getContext(), Activity.RESULT_OK, data);
            finishActivity(getContext());
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            // Built only when no dialog is held; cancel is turned off, so the dialog stays up
            // until dismissProgress is called.
            String message = ResourceManager.getInstance().getString(1719299613);
            progressDialog = ProgressDialog.show(getContext(), null, message);
            progressDialog.setCancelable(false);
        }
    }

    final void dismissProgress() {
        try {
            // The field is cleared only after a successful dismiss, so the next showProgress
            // builds a fresh dialog. Exceptions from dismiss, such as a window that is already
            // gone, are only logged.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three ids are tested in order; a click on any other view does nothing.
        if (id == titleBarView.getBackButtonId()) {
            finishActivity(getContext());
        } else if (id == resultView.getResendButtonId()) {
            // Resend and submit go through the handler rather than calling requestSendCode or
            // requestVerifyCode directly, the same way the first request does in the constructor.
            handler.sendEmptyMessage(10000);
        } else if (id == resultView.getSubmitButtonId()) {
            handler.sendEmptyMessage(40000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back, like the title back button, finishes without setting a result, so the caller
            // receives no "account".
            finishActivity(getContext());
            ret = true;
        }
        return ret;
    }
}
