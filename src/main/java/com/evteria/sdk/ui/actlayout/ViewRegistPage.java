/*
 * Shows a centred registration form card on a dimmed screen, with its own title bar inside the
 * card. Clicks on the form either post handler messages or start follow-on screens. The send-code
 * button fills in a generated account name, the submit button posts 90000, and the agreement link
 * opens the agreement view. Focus changes decide when message 30000 is posted. CheckAccountThread
 * and RegisterThread run on new threads, while showProgress and hideProgress manage one shared
 * progress dialog. An OK result with data from either follow-on registration screen, both opened
 * with request code 3, is passed straight back to this activity's caller.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.PaymentFormView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;

import java.util.Calendar;

public class ViewRegistPage extends BaseActView implements View.OnClickListener, View.OnFocusChangeListener {
    private ActionTransfer.DataAction action;

    private TitleBarView titleBarView;

    /**
     * True while a form field holds focus. A send-code click posts 30000 only when this is false,
     * and otherwise leaves the post to onFocusChange.
     */
    private boolean inputFocused;

    PaymentFormView registForm;

    private Bundle extras;

    private ProgressDialog progressDialog;

    ConfigLoader accountManager;

    boolean isProcessing = false;

    Handler handler = new RegistPageHandler(this);

    public ViewRegistPage(Context context, Intent intent) {
        super(context, intent);
        this.action = getActionRequest();
        if (action != null) {
            extras = action.extras;
        }
        accountManager = ConfigLoader.getInstance();
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected RelativeLayout.LayoutParams createContentParams() {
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
        body.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout formWrapper = new LinearLayout(getContext());
        formWrapper.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1894504709));
        formWrapper.setOrientation(LinearLayout.VERTICAL);
        // The card is 690 by 670 adaptive units, centred in the body.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleAdaptive(690),
                scaleAdaptive(670));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        body.addView(formWrapper, params);

        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setTitleTextAndColor(-207454483, 0xFF000000);
        titleBarView.setBackButtonStyle(-966555247, -1575181264);
        titleBarView.setBottomImageVisible(true);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                scaleAdaptive(100));
        formWrapper.addView(titleBarView, params1);

        // The form gets this view as both its click listener and its focus listener.
        registForm = new PaymentFormView(getContext(), this, this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin =scaleAdaptive(25);
        formWrapper.addView(registForm, params2);

        return body;
    }

    void showAccountError(String text) {
        // With null text, the dialog uses a fixed account-format title and the rule message (5 to
        // 15 letters or digits, or a phone number). With non-null text, it uses the generic title
        // "提示" and shows that text.
        String title = "账户名不符合规范";
        if (text != null) {
            title = "提示";
        } else {
            text = "请输入5-15位英文/数字组合,或直接输入手机号,作为您的账号";
        }
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(text)
                .setPositiveButton("关闭", new AccountErrorCloseListener(this)).show();
    }

    final void startCheckAccount() {
        Thread t = new CheckAccountThread(this);
        t.start();
    }

    final void startRegister() {
        // The dialog is shown before the thread starts, so it is already up while registration
        // runs. hideProgress is the counterpart.
        showProgress();

        Thread t = new RegisterThread(this);
        t.start();
    }

    private void showProgress() {
        // Only one dialog exists at a time: a non-null field means one was already created, and
        // nothing new is shown. The user cannot cancel it.
        if (progressDialog == null) {
            String opMessage = ResourceManager.getInstance().getString(1719299613);
            progressDialog = ProgressDialog.show(getContext(), null, opMessage);
            progressDialog.setCancelable(false);
        }
    }

    final void hideProgress() {
        try {
            // The field is cleared only after a showing dialog is dismissed. If the dialog exists
            // but is not showing, the field is kept. Exceptions from dismiss are printed and
            // swallowed.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 comes from startRegistFlow and startRegisterActivity. An OK result with
        // data is forwarded unchanged as this activity's result, and the page closes. Null data or
        // any other code leaves the page open.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setResultWithData(getContext(), Activity.RESULT_OK, data);
                finishActivity(getContext());
            }
        }
    }

    private String generateAccountName() {
        // Takes the current time in milliseconds as decimal text and drops its first five digits.
        // Example: 1234567890123 becomes "67890123", which gives the name "m67890123".
        String seed = String.valueOf(Calendar.getInstance().getTimeInMillis());
        seed = seed.substring(5);
        return "m" + seed;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == titleBarView.getBackButtonId()) {
            finishActivity(getContext());
        } else if (id == registForm.getSendCodeButtonId()) {
            PayLogger.startRegisterRequest(getContext(), "4", null, appEntry);
            // The generated name replaces whatever was typed. This click is logged as step "4".
            registForm.setAccount(generateAccountName());
            if (!inputFocused) {
                handler.sendEmptyMessage(30000);
            }
        } else {
            // onActivityResult handles only request code 3, so the agreement screen's result is
            // acted on only if REQUEST_AGREEMENT equals 3.
            if (id == registForm.getAgreementLinkId()) {
                Intent intent = new Intent(getContext(), MiActivity.class);
                intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyWaliAgreement);
                intent.putExtra("app", appEntry);
                startForResult(getContext(), intent, SdkStrings.REQUEST_AGREEMENT);
            }

            if (id == registForm.getSubmitButtonId()) {
                handler.sendEmptyMessage(90000);
            }
        }
    }

    void startRegistFlow(String[] accountInfo) {
        // This is logged as step "6". It differs from startRegisterActivity in the target view, in
        // the "from" value ("regist" against "reg") and in this log call. Both use request code 3.
        PayLogger.startRegisterRequest(getContext(), "6", null, appEntry);
        // go to regist flow
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.VIEW_REGIST_FLOW);
        intent.putExtra("action_request", getActionRequest());
        intent.putExtra("account", accountInfo);
        intent.putExtra("from", "regist");
        intent.putExtra("app", appEntry);
        startForResult(getContext(), intent, 3);
    }

    void startRegisterActivity(String[] accountInfo) {
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.VIEW_REGISTER);
        intent.putExtra("action_request", getActionRequest());
        intent.putExtra("account", accountInfo);
        intent.putExtra("from", "reg");
        intent.putExtra("app", appEntry);
        startForResult(getContext(), intent, 3);
    }

    @Override
    protected void onDestroyView() {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus drops any queued 30000 and posts exactly one new message, so repeated blur
        // events never stack. Gaining focus only sets the flag.
        if (!hasFocus) {
            inputFocused = false;
            if (handler.hasMessages(30000)) {
                handler.removeMessages(30000);
            }
            handler.sendEmptyMessage(30000);
        } else {
            inputFocused = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key always closes the page and is consumed, without setting a result.
                finishActivity(getContext());
                flag = true;
                break;
        }
        return flag;
    }
}
