/*
 * Builds a vertical, centred column in a fixed order: status line, detail line, countdown row,
 * primary button, secondary button. The screens drive it only through setters. showResult sets the
 * status colour and text and the detail. Other setters show or hide the primary button, the
 * secondary button and the countdown row, and enable the primary button. Nothing here changes on
 * its own; every state comes from those calls.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * Body of the charge-order check screens (ViewPayComForAli, ViewPayComForTen): a status line and
 * a detail line, a countdown row, the primary button that queries the order again and the
 * secondary button that closes the screen with its result. Both buttons report to the listener
 * passed in; their ids are their hashCodes (ThemedButton sets them so).
 */
public class PayComLayout extends LinearLayout {

    /** String ids of the two button captions. */
    private static final int payComRetryText = 1917931580;
    private static final int payComCloseText = -1852644468;

    /**
     * All views are created once in initViews and later only changed, never replaced.
     */
    private LabelTextView statusText;
    private LabelTextView detailText;
    private LinearLayout countdownRow;
    private LabelTextView countdownText;
    private ThemedButton primaryButton;
    private ThemedButton secondaryButton;
    /**
     * Given to both buttons as they are built.
     */
    private OnClickListener clickListener;

    public PayComLayout(Context context, OnClickListener listener) {
        super(context);
        // Set before initViews, because the buttons take this listener when they are created.
        clickListener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews();
    }

    private void initViews() {
        statusText = new LabelTextView(getContext());
        statusText.setTextSize(BaseActView.spToPx(26));
        statusText.setGravity(Gravity.CENTER);
        LayoutParams statusParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        statusParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(40), BaseActView.scaleByRatio(20), 0);
        addView(statusText, statusParams);

        detailText = new LabelTextView(getContext());
        detailText.setTextSize(BaseActView.spToPx(20));
        detailText.setGravity(Gravity.CENTER);
        // Hidden until showResult passes a non-null detail.
        detailText.setVisibility(GONE);
        LayoutParams detailParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        detailParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(15), BaseActView.scaleByRatio(20), 0);
        addView(detailText, detailParams);

        // Visible from the start; setCountdownVisible hides the spinner and its text together.
        countdownRow = new LinearLayout(getContext());
        countdownRow.setGravity(Gravity.CENTER);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, BaseActView.scaleByRatio(30), 0, 0);
        addView(countdownRow, rowParams);

        ProgressBar spinner = new ProgressBar(getContext());
        // Indeterminate: it spins without showing progress.
        spinner.setIndeterminate(true);
        countdownRow.addView(spinner, new LayoutParams(BaseActView.scaleByRatio(35), BaseActView.scaleByRatio(35)));

        countdownText = new LabelTextView(getContext());
        countdownText.setTextSize(BaseActView.spToPx(24));
        countdownText.setTextColor(-12670455);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = BaseActView.scaleByRatio(8);
        countdownRow.addView(countdownText, countParams);

        // Both buttons share clickListener; the listener tells them apart by getPrimaryButtonId
        // and getSecondaryButtonId.
        primaryButton = new ThemedButton(getContext(), clickListener);
        primaryButton.setTextResId(payComRetryText);
        LayoutParams primaryParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        primaryParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(40), BaseActView.scaleByRatio(20), 0);
        addView(primaryButton, primaryParams);

        secondaryButton = new ThemedButton(getContext(), clickListener);
        secondaryButton.setTextResId(payComCloseText);
        LayoutParams secondaryParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        secondaryParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(20));
        addView(secondaryButton, secondaryParams);
    }

    public int getPrimaryButtonId() {
        // Gives hashCode, not getId(); this matches the clicked view's id only while ThemedButton
        // keeps setting its id to its hashCode.
        return primaryButton.hashCode();
    }

    public int getSecondaryButtonId() {
        return secondaryButton.hashCode();
    }

    /**
     * Colours the status by outcome: green for success, red for failure, dark grey while waiting.
     * A null detail hides the detail line.
     */
    public void showResult(ChargeStatus status, String text, String detail) {
        // Default colour, kept for any status other than the three tested below, null included;
        // TRADE_FAIL and TRADE_CLOSED share one colour.
        int color = -13421773;
        if (status == ChargeStatus.TRADE_SUCCESS) {
            color = -12670455;
        } else if (status == ChargeStatus.TRADE_FAIL || status == ChargeStatus.TRADE_CLOSED) {
            color = -3407872;
        }
        statusText.setTextColor(color);
        statusText.setText(text);
        // An empty detail still shows the line; only null hides it.
        if (detail != null) {
            detailText.setText(detail);
            detailText.setVisibility(VISIBLE);
        } else {
            detailText.setVisibility(GONE);
        }
    }

    /**
     * The primary (query again) button is disabled while a query or the first seconds of the
     * countdown run.
     */
    public void setSubmitEnabled(boolean enabled) {
        // Only the enabled state changes; the button stays visible.
        primaryButton.setEnabled(enabled);
    }

    /**
     * Shows or hides the primary button, which is offered again after a failed or unfinished
     * query.
     */
    public void setProgressVisible(boolean visible) {
        // Shows or hides the primary button, not the spinner; the spinner belongs to the countdown
        // row.
        primaryButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The secondary (close) button is offered once the check has an outcome.
     */
    public void setCancelVisible(boolean visible) {
        secondaryButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCountdownVisible(boolean visible) {
        // Shows or hides the spinner and the countdown text as one row.
        countdownRow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCountdownText(String text) {
        // Changes only the text; whether it shows depends on setCountdownVisible.
        countdownText.setText(text);
    }
}
