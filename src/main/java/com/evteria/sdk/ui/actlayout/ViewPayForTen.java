/*
 * Shows a top-up screen where the user picks a fixed amount from a grid or types one, then drives
 * payment through a Handler and background threads. The constructor queues message 10000 to the
 * handler, and the confirm button queues 20000; the handler class decides what those do. Payment
 * can go through the Tenpay service in payWithTenpay, which reports back as handler message 90006
 * or 90004, or through a web page opened by openWebPayPage with request code 2. onActivityResult
 * chains the web result into a pay-result screen with request code 1, then passes that screen's OK
 * result up and finishes.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.CarrierPickerView;
import com.evteria.sdk.component.InputRestrictions;
import com.evteria.sdk.component.OnMoneyTypeSelectedListener;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.protocol.ChargeTypeManager;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.game.sdk.ui.ThemedButton;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPayForTen extends BaseActView implements View.OnClickListener, OnMoneyTypeSelectedListener {
    /**
     * Boxed Integer amounts built from amountOptions by loadAmounts; grid positions from
     * onItemSelected index into it, and onDestroyView clears it and sets it to null.
     */
    private ArrayList amountValues;
    private int requestCode = 2;
    /**
     * Copied in this order into amountValues, so grid position 0 is 10 and position 7 is 500.
     */
    private Integer[] amountOptions = { 10, 20, 30, 50, 100, 200, 300, 500 };
    /**
     * -1 means nothing is picked yet, and getSelectedAmount then returns -1.
     */
    private int selectedIndex = -1;
    private TitleBarView titleBarView;
    private LinearLayout scrollContent;
    private CarrierPickerView amountGrid;
    EditText amountInput;
    private ThemedButton confirmButton;
    KeyValuePair payRequest;
    String pendingOrderId;
    /**
     * Receives every message this class sends (10000, 20000 and 90004) and is passed to the Tenpay
     * call as the target for 90006.
     */
    Handler handler = new PayForTenHandler(this);
    String fromPage;
    private ProgressDialog progressDialog;

    public ViewPayForTen(Context context, Intent intent) {
        super(context, intent);
        // Read here, but openWebPayPage always sends "dazhong" instead of this value.
        this.fromPage = getRequestIntent().getStringExtra("fromPage");
        // The startup step is queued as message 10000 rather than run inline here.
        this.handler.sendEmptyMessage(10000);
    }

    /**
     * Each call starts a new ChargeOrderPollThread for the given order id, so the work runs off
     * the calling thread.
     */
    void requestPayment(String chargeOrderId) {
        new ChargeOrderPollThread(this, chargeOrderId).start();
    }

    /**
     * Uses request code 2, so the page's return is handled by the requestCode == 2 branch of
     * onActivityResult; the order id and url go through unchanged.
     */
    void openWebPayPage(String orderId, String url) {
        Intent intent = new Intent(getContext(), MiActivity.class);
        intent.putExtra("action_request", getActionRequest());
        intent.putExtra("resultOrderId", orderId);
        intent.putExtra("url", url);
        intent.putExtra("fromPage", "dazhong");
        intent.putExtra("app", this.appEntry);
        intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.VIEW_WEB_PAY);
        startForResult(getContext(), intent, this.requestCode);
    }

    // Hands the order to the Tenpay service; reports failure through the handler.
    void payWithTenpay(HashMap map) {
        try {
            // A false return from a(map, handler, 90006) becomes message 90004; a true return
            // sends nothing from here.
            if (!new com.tenpay.android.service.c(getContext()).a(map, this.handler, 90006)) {
                this.handler.sendEmptyMessage(90004);
            }
        } catch (Exception e) {
            // An exception only shows a short toast (duration 0); unlike the false case, no
            // message reaches the handler.
            Toast.makeText(getContext(), ResourceManager.getInstance().getString(-1433609350), 0).show();
        }
    }

    /**
     * Closes the progress dialog and ends the screen with RESULT_OK (-1) in both cases, carrying
     * the outcome in the boolean extra refui. A failure is also reported first through
     * finishWithResult as ACTION_FAIL with code -18003, so finishPay(false) gives refui=false,
     * ACTION_FAIL -18003 and result -1.
     */
    void finishPay(boolean success) {
        dismissProgress();
        Intent intent = new Intent();
        intent.putExtra("refui", success);
        if (!success) {
            finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
        }
        setResultWithData(getContext(), -1, intent);
        finishActivity(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the pay-result screen started below; on RESULT_OK (-1) its data is
        // passed up unchanged and this screen closes, while other result codes leave it open.
        if ((requestCode == 1) && (resultCode == -1)) {
            setResultWithData(getContext(), -1, data);
            finishActivity(getContext());
            return;
        }
        // Request code 2 is the web pay page; on RESULT_OK with data, its resultOrderId and from
        // extras go to the pay-result screen with charge type TENPAYWAP and error=false. A
        // cancelled result or null data does nothing.
        if ((requestCode == 2) && (resultCode == -1) && (data != null)) {
            Intent intent = new Intent(getContext(), MiActivity.class);
            intent.putExtra("action_request", getActionRequest());
            intent.putExtra("resultOrderId", data.getStringExtra("resultOrderId"));
            intent.putExtra("error", false);
            intent.putExtra("from", data.getStringExtra("from"));
            intent.putExtra("chargetype", String.valueOf(ChargeTypeManager.ChargeType.TENPAYWAP));
            intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.VIEW_PAY_RESULT);
            intent.putExtra("app", this.appEntry);
            // Request code 1 routes this screen's return to the first branch above.
            startForResult(getContext(), intent, 1);
            return;
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    /**
     * Creates at most one non-cancelable dialog; a call while progressDialog is non-null does
     * nothing.
     */
    final void showProgress() {
        if (this.progressDialog != null) {
            return;
        }
        String message = ResourceManager.getInstance().getString(-1821407246);
        this.progressDialog = ProgressDialog.show(getContext(), null, message);
        this.progressDialog.setCancelable(false);
    }

    /**
     * The reference is cleared only after a showing dialog is dismissed. A dialog that exists but
     * is not showing keeps its reference, so showProgress then returns early. Exceptions from
     * dismiss are printed, not thrown.
     */
    final void dismissProgress() {
        try {
            if ((this.progressDialog == null) || (!this.progressDialog.isShowing())) {
                return;
            }
            this.progressDialog.dismiss();
            this.progressDialog = null;
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies amountOptions into a new list in order; an empty array gives null rather than an
     * empty list.
     */
    private ArrayList buildAmountList() {
        ArrayList amounts = null;
        if (this.amountOptions.length > 0) {
            int i = this.amountOptions.length;
            amounts = new ArrayList(i);
            for (int j = 0; j < i; ++j) {
                Integer amount = this.amountOptions[j];
                amounts.add(amount);
            }
        }
        return amounts;
    }

    /**
     * Rebuilds amountValues and gives it to the grid with this view as the selection listener.
     */
    final void loadAmounts() {
        this.amountValues = buildAmountList();
        this.amountGrid.showItems(this.amountValues, this);
    }

    /**
     * Maps selectedIndex to its amount, e.g. index 2 gives 30; with no selection it returns -1.
     */
    private int getSelectedAmount() {
        int amount = -1;
        if (this.selectedIndex != -1) {
            amount = ((Integer) amountValues.get(this.selectedIndex)).intValue();
        }
        return amount;
    }

    /**
     * Creates a new Tenpay service object per call and returns the result of a() as-is.
     */
    final boolean hasTenpayService() {
        boolean installed = new com.tenpay.android.service.c(getContext()).a();
        return installed;
    }

    /**
     * Each call starts a new TenPayApkChargeThread that holds this view.
     */
    final void startPayRequest() {
        new TenPayApkChargeThread(this).start();
    }

    @Override
    public void onItemSelected(int position) {
        // Writes the picked amount into the input, e.g. position 4 puts "100" there, replacing
        // anything typed.
        this.selectedIndex = position;
        this.amountInput.setText("" + getSelectedAmount());
    }

    @Override
    protected void onDestroyView() {
        // The null check covers an empty amountOptions, where buildAmountList returned null, and a
        // view where loadAmounts never ran.
        if (this.amountValues != null) {
            this.amountValues.clear();
            this.amountValues = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's back button closes the screen without setting a result.
        if (id == this.titleBarView.getBackButtonId()) {
            finishActivity(getContext());
            return;
        }
        // The confirm button is matched by its hashCode; the click only queues message 20000 and
        // the handler carries out the confirmation.
        if (id == this.confirmButton.hashCode()) {
            this.handler.sendEmptyMessage(20000);
            return;
        }
        // Any other LabelTextView click is treated as a grid cell and given to the grid to mark as
        // selected.
        if (v instanceof LabelTextView) {
            this.amountGrid.selectButton((LabelTextView) v);
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes the screen without setting a result and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(getContext());
            handled = true;
        }
        return handled;
    }

    @Override
    protected View createBody() {
        // Horizontal apps are switched to landscape (0 is SCREEN_ORIENTATION_LANDSCAPE) before the
        // body is built.
        if (this.appEntry.getOrientation() == ScreenOrientation.horizontal)
            ((Activity) getContext()).setRequestedOrientation(0);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalFadingEdgeEnabled(false);
        // The content height is screen height minus scaleByRatio(76), full width (-1 is
        // MATCH_PARENT).
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1,
                this.screenHeight - scaleByRatio(76));

        this.scrollContent = new LinearLayout(getContext());
        // Gravity 1 centres children horizontally; orientation 1 stacks them vertically.
        this.scrollContent.setGravity(1);
        this.scrollContent.setOrientation(1);
        scrollView.addView(this.scrollContent, scrollParams);

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -2);
        gridParams.setMargins(0, 0, 0, scaleByRatio(20));

        this.amountGrid = new CarrierPickerView(getContext(), this);
        this.amountGrid.setRowVisible(false);
        this.scrollContent.addView(this.amountGrid, gridParams);

        RelativeLayout inputArea = new RelativeLayout(getContext());
        LinearLayout.LayoutParams inputAreaParams = new LinearLayout.LayoutParams(-1, -2);
        inputAreaParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(8));
        this.scrollContent.addView(inputArea, inputAreaParams);

        LabelTextView inputLabel = new LabelTextView(getContext());
        inputLabel.setTextColor(-16777216);
        inputLabel.setText(ResourceManager.getInstance().getString(-1433609351));
        inputArea.addView(inputLabel, new RelativeLayout.LayoutParams(-2, -2));

        LinearLayout inputRow = new LinearLayout(getContext());
        // The row's id is its own hashCode, which gives it an id other views can use as a
        // RelativeLayout anchor.
        inputRow.setId(inputRow.hashCode());
        RelativeLayout.LayoutParams inputRowParams = new RelativeLayout.LayoutParams(-2, -2);
        // The anchor id used is the label's hashCode.
        inputRowParams.addRule(RelativeLayout.BELOW, inputLabel.hashCode());
        inputArea.addView(inputRow, inputRowParams);

        this.amountInput = new InputEditText(getContext());
        this.amountInput.setTextColor(-13421773);
        this.amountInput.setHintTextColor(-3355444);
        this.amountInput.setEnabled(true);
        this.amountInput.setFocusable(true);
        this.amountInput.setTextSize(16.0F);
        this.amountInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        this.amountInput.setPadding(scaleByRatio(20), 0, 0, 0);
        // The amount field has a fixed scaled size of 250 by 55, with an 8 margin before the unit
        // label.
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(scaleByRatio(250),
                scaleByRatio(55));
        amountParams.rightMargin = scaleByRatio(8);
        inputRow.addView(this.amountInput, amountParams);

        LabelTextView unitLabel = new LabelTextView(getContext());
        unitLabel.setTextColor(-16777216);
        unitLabel.setText(ResourceManager.getInstance().getString(-1569336216));
        inputRow.addView(unitLabel, new LinearLayout.LayoutParams(-2, -2));

        LabelTextView tipLabel = new LabelTextView(getContext());
        tipLabel.setTextSize(spToPx(18));
        tipLabel.setGravity(3);
        tipLabel.setTextColor(-12670455);
        tipLabel.setTextResId(1338272412);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-1, -2);
        tipParams.leftMargin = scaleByRatio(18);
        tipParams.bottomMargin = scaleByRatio(40);
        this.scrollContent.addView(tipLabel, tipParams);

        this.confirmButton = new ThemedButton(getContext(), this);
        this.confirmButton.setTextResId(-490847380);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.setMargins(scaleByRatio(20), 0, scaleByRatio(20), scaleByRatio(20));
        this.scrollContent.addView(this.confirmButton, buttonParams);

        // Uses amountValues as it is at build time, which is null unless loadAmounts already ran;
        // loadAmounts repeats this call with the built list.
        this.amountGrid.showItems(this.amountValues, this);

        return scrollView;
    }

    @Override
    protected void onResumeView() {
        String hint = ResourceManager.getInstance().getString(-184182957);
        // The input rules and hint are applied again on each resume, not once in createBody.
        InputRestrictions.applyLengthDigitsRules(this.amountInput, 3, false);
        this.amountInput.setHint(hint);
    }

    @Override
    protected void buildTitleBar() {
        // Built and added to fill titleBar; onClick compares clicked ids with its
        // getBackButtonId().
        this.titleBarView = new TitleBarView(getContext(), this);
        this.titleBarView.setTitleTextAndColor(2102252075, -16777216);
        this.titleBarView.setBackButtonStyle(-966555247, -1575181264);
        this.titleBarView.setBottomImageVisible(true);
        this.titleBar.setBackgroundColor(-1184275);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.titleBar.addView(this.titleBarView, params);
    }
}
