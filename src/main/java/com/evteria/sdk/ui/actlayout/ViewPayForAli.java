/*
 * Runs one Alipay top-up. The constructor reads the route from "fromPage" and posts message 10000
 * to AliHandler; resetPayPage fills the amount grid from the charge type list, and picking a cell
 * copies its amount into the input field. The confirm button posts 20000, and the payment itself
 * runs on worker threads or in the web page, with a single non-cancelable progress dialog shown
 * while they work. Answers from the Alipay app reach the same handler as message 1, and a failed
 * launch as 90004. The web route comes back through onActivityResult with request code 2, which
 * starts the same order poll the app route uses.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evteria.g.sdk.alipay.AliPayInstallChecker;
import com.evteria.g.sdk.alipay.AliPayLauncher;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.protocol.ChargeConfig;
import com.evteria.game.sdk.protocol.ChargeOption;
import com.evteria.game.sdk.protocol.ChargeTypeManager;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.game.sdk.ui.ThemedButton;
import com.evteria.sdk.component.CarrierPickerView;
import com.evteria.sdk.component.InputRestrictions;
import com.evteria.sdk.component.OnMoneyTypeSelectedListener;
import com.evteria.sdk.component.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Alipay top-up screen, the twin of ViewPayForTen. "fromPage" picks the route: "aliapk" pays
 * through the Alipay app (AliApkChargeOnlyThread, then AliApkPollThread), any other value through
 * the Alipay web page (AliWapChargeOnlyTask). Both end in onPayFinished, which returns RESULT_OK
 * with "refui" to ViewSelectPay.
 */
public class ViewPayForAli extends BaseActView implements View.OnClickListener, OnMoneyTypeSelectedListener {
    /**
     * Raw list of the offered amounts in grid order, so a grid position indexes straight into it.
     * It is null before resetPayPage and after onDestroyView.
     */
    private ArrayList amountValues;
    private TitleBarView titleBarView;
    private CarrierPickerView amountGrid;
    /**
     * Package-visible; holds the amount typed in or filled in from the grid, limited to three
     * digits once onResumeView has applied its rules.
     */
    EditText amountInput;
    private ThemedButton confirmButton;
    private ProgressDialog progressDialog;
    /**
     * "aliapk" or "aliwap", from the intent's "fromPage".
     */
    String payType;
    /**
     * The charge order of the app route: key is the charge order id, value the link to the signed
     * order.
     */
    KeyValuePair payOrder;
    /**
     * The "{NNNN}" status of the Alipay app's last answer, written by AliHandler.
     */
    String resultStatus;
    /**
     * Charge order that submitPayForm opened in the web page; polled when that page closes.
     */
    private String webOrderId;
    /**
     * Assigned before the constructor body runs, so the post of 10000 there already has a handler;
     * it is still null while createBody runs inside super(...).
     */
    Handler handler = new AliHandler(this);

    public ViewPayForAli(Context context, Intent intent) {
        super(context, intent);
        // Read after super(...), so payType is still null during createBody; nothing in createBody
        // reads it.
        this.payType = getRequestIntent().getStringExtra("fromPage");
        this.handler.sendEmptyMessage(10000);
    }

    /**
     * Fills the amount grid with the amounts the charge type list offers for this route.
     */
    final void resetPayPage() {
        // Any value other than "aliapk", null included, selects the web route's charge type: for
        // example, "aliwap" gives ChargeType.alipay.
        ChargeType type = "aliapk".equals(this.payType) ? ChargeType.alipayapk : ChargeType.alipay;
        // Reset first, so when no config matches, or a matching config has no options, showItems
        // receives null rather than amounts left over from an earlier call.
        this.amountValues = null;
        ChargeConfig[] configs = ChargeTypeManager.fetchChargeTypes();
        if (configs != null) {
            // The loop has no break, so if several configs carry this charge type, the last one
            // that has options supplies the amounts; only the first option's values are used.
            for (int i = 0; i < configs.length; i++) {
                if (configs[i] != null && configs[i].getChargeType() == type) {
                    ChargeOption[] options = configs[i].getOptions();
                    if (options != null && options.length > 0) {
                        // Wrapping in a new ArrayList copies the values, so the grid and
                        // onItemSelected work on this screen's own list.
                        this.amountValues = new ArrayList(Arrays.asList(options[0].getValues()));
                    }
                }
            }
        }
        // Called with null when nothing matched.
        this.amountGrid.showItems(this.amountValues, this);
    }

    final void showProgressDialog() {
        // Returns early while a dialog is held, so several steps can call it without stacking
        // dialogs.
        if (this.progressDialog != null) {
            return;
        }
        String message = ResourceManager.getInstance().getString(-1821407246);
        this.progressDialog = ProgressDialog.show(getContext(), null, message);
        // Not cancelable: the dialog stays up until dismissProgressDialog runs, and onPayFinished
        // always calls it.
        this.progressDialog.setCancelable(false);
    }

    final void dismissProgressDialog() {
        try {
            if ((this.progressDialog == null) || (!this.progressDialog.isShowing())) {
                return;
            }
            this.progressDialog.dismiss();
            // Cleared only after dismiss returns, so the next showProgressDialog creates a fresh
            // dialog; an exception from dismiss is only logged.
            this.progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the Alipay app, which the "aliapk" route needs, is installed.
     */
    final boolean isAliPayInstalled() {
        return new AliPayInstallChecker(getContext()).isInstalled();
    }

    final void startAliApkPay() {
        new AliApkChargeOnlyThread(this).start();
    }

    final void startOrderPoll(String chargeOrderId) {
        new AliApkPollThread(this, chargeOrderId).start();
    }

    /**
     * Hands the signed order to the Alipay app; its answer comes back to the handler as message 1.
     * A launch that fails ends the payment as failed (90004).
     */
    final void openPayUrl(String url) {
        try {
            // pay receives the handler and the code 1, so the app's answer comes back as message
            // 1; a false return is turned into message 90004.
            if (!new AliPayLauncher().pay(url, this.handler, 1, (Activity) getContext())) {
                this.handler.sendEmptyMessage(90004);
            }
        } catch (Exception e) {
            // A thrown exception only shows a short toast (duration 0 is Toast.LENGTH_SHORT); no
            // handler message is sent in that case.
            Toast.makeText(getContext(), ResourceManager.getInstance().getString(-1433609350), 0).show();
        }
    }

    /**
     * Opens the Alipay web page for a charge order (key) and its pay link (value). When that page
     * closes (request code 2), the order is polled as on the app route.
     */
    final void submitPayForm(String chargeOrderId, String url) {
        // Stored before the launch, so onActivityResult knows which order to poll when request 2
        // returns.
        this.webOrderId = chargeOrderId;
        Bundle data = new Bundle();
        data.putString("url", url);
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyAliPayWeb);
        // The url travels in a Bundle inside a DataAction under "action_request", not as a plain
        // intent extra.
        intent.putExtra("action_request", new ActionTransfer.DataAction(data));
        intent.putExtra("app", this.appEntry);
        startForResult(getContext(), intent, 2);
    }

    /**
     * Both outcomes return RESULT_OK (-1) with "refui"; a failure first reports ACTION_FAIL with
     * -18003.
     */
    final void onPayFinished(boolean success) {
        dismissProgressDialog();
        Intent intent = new Intent();
        // "refui" carries the outcome; on success nothing goes through the action callback at all.
        intent.putExtra("refui", success);
        if (!success) {
            finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
        }
        // The caller must read "refui", not the result code, to tell success from failure.
        setResultWithData(getContext(), -1, intent);
        finishActivity(getContext());
    }

    @Override
    public void onItemSelected(int position) {
        // Concatenating with "" turns the stored amount into text, so 50 becomes "50"; the
        // position indexes amountValues, which filled the grid.
        this.amountInput.setText("" + this.amountValues.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 2 starts the poll, including a page closed with Back, so the
        // order is checked either way.
        if (requestCode == 2 && this.webOrderId != null) {
            showProgressDialog();
            startOrderPoll(this.webOrderId);
            // Cleared after the poll starts, so a second result for request 2 does not poll the
            // same order again.
            this.webOrderId = null;
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void onDestroyView() {
        // The amount list is cleared and dropped before the base class tears down the rest;
        // onItemSelected has nothing to index after this.
        if (this.amountValues != null) {
            this.amountValues.clear();
            this.amountValues = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button leaves without setting a result and without reporting through the action
        // callback.
        if (id == this.titleBarView.getBackButtonId()) {
            finishActivity(getContext());
            return;
        }
        // The confirm button is matched by its hash code, not by getId(); the payment starts from
        // handler message 20000.
        if (id == this.confirmButton.hashCode()) {
            this.handler.sendEmptyMessage(20000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without a result, as on ViewPayForTen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(getContext());
            return true;
        }
        return false;
    }

    @Override
    protected View createBody() {
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, as on the other screens.
        if (this.appEntry.getOrientation() == ScreenOrientation.horizontal)
            ((Activity) getContext()).setRequestedOrientation(0);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalFadingEdgeEnabled(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT throughout. The content's height is the
        // screen height less 76 scaled units: on a 1280-pixel screen where scaleByRatio(76) came
        // to 76, it would be 1204.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1,
                screenHeight - scaleByRatio(76));

        LinearLayout content = new LinearLayout(getContext());
        // Gravity 1 is CENTER_HORIZONTAL and orientation 1 is VERTICAL, giving a centred column of
        // grid, input area, tip and button.
        content.setGravity(1);
        content.setOrientation(1);
        scrollView.addView(content, scrollParams);

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -2);
        gridParams.setMargins(0, 0, 0, scaleByRatio(20));
        // Only the amount grid of the picker is used; the carrier row stays hidden.
        this.amountGrid = new CarrierPickerView(getContext(), this);
        this.amountGrid.setRowVisible(false);
        content.addView(this.amountGrid, gridParams);

        RelativeLayout inputArea = new RelativeLayout(getContext());
        LinearLayout.LayoutParams inputAreaParams = new LinearLayout.LayoutParams(-1, -2);
        inputAreaParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(8));
        content.addView(inputArea, inputAreaParams);

        LabelTextView inputLabel = new LabelTextView(getContext());
        inputLabel.setTextColor(-16777216);
        inputLabel.setText(ResourceManager.getInstance().getString(-1433609351));
        inputArea.addView(inputLabel, new RelativeLayout.LayoutParams(-2, -2));

        LinearLayout inputRow = new LinearLayout(getContext());
        // The row's hash code serves as its view id.
        inputRow.setId(inputRow.hashCode());
        RelativeLayout.LayoutParams inputRowParams = new RelativeLayout.LayoutParams(-2, -2);
        inputRowParams.addRule(RelativeLayout.BELOW, inputLabel.hashCode());
        inputArea.addView(inputRow, inputRowParams);

        this.amountInput = new InputEditText(getContext());
        // Colours are ARGB ints: -13421773 is 0xff333333 for the text and -3355444 is 0xffcccccc
        // for the hint.
        this.amountInput.setTextColor(-13421773);
        this.amountInput.setHintTextColor(-3355444);
        this.amountInput.setTextSize(16.0F);
        this.amountInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        this.amountInput.setPadding(scaleByRatio(20), 0, 0, 0);
        // The input box is 250 by 55 scaled units, with 8 units before the unit label.
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(scaleByRatio(250), scaleByRatio(55));
        amountParams.rightMargin = scaleByRatio(8);
        inputRow.addView(this.amountInput, amountParams);

        LabelTextView unitLabel = new LabelTextView(getContext());
        unitLabel.setTextColor(-16777216);
        unitLabel.setText(ResourceManager.getInstance().getString(-1569336216));
        inputRow.addView(unitLabel, new LinearLayout.LayoutParams(-2, -2));

        LabelTextView tipLabel = new LabelTextView(getContext());
        tipLabel.setTextSize(spToPx(18));
        // Gravity 3 is LEFT, and -12670455 is 0xff3eaa09, the green also used on the binding
        // success page.
        tipLabel.setGravity(3);
        tipLabel.setTextColor(-12670455);
        tipLabel.setTextResId(1338272412);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-1, -2);
        tipParams.leftMargin = scaleByRatio(18);
        tipParams.bottomMargin = scaleByRatio(40);
        content.addView(tipLabel, tipParams);

        this.confirmButton = new ThemedButton(getContext(), this);
        this.confirmButton.setTextResId(-490847380);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(20));
        content.addView(this.confirmButton, buttonParams);

        return scrollView;
    }

    /**
     * The rules are reapplied on every resume; with three digits the largest amount that can be
     * typed is 999.
     */
    @Override
    protected void onResumeView() {
        // The amount must be digits only (the threads parse it as a number), at most 3 of them.
        InputRestrictions.applyLengthDigitsRules(this.amountInput, 3, false);
        this.amountInput.setHint(ResourceManager.getInstance().getString(-184182957));
    }

    @Override
    protected void buildTitleBar() {
        this.titleBarView = new TitleBarView(getContext(), this);
        // -16777216 is opaque black, and -1184275 is 0xffededed, the same bar colour as the other
        // screens.
        this.titleBarView.setTitleTextAndColor(2102234028, -16777216);
        this.titleBarView.setBackButtonStyle(-966555247, -1575181264);
        this.titleBarView.setBottomImageVisible(true);
        this.titleBar.setBackgroundColor(-1184275);
        this.titleBar.addView(this.titleBarView, new RelativeLayout.LayoutParams(-1, -1));
    }
}
