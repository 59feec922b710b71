/*
 * Builds a vertical form in a fixed order. At the top is the target line. Below it is a row where
 * the code input fills the width and the resend button and countdown sit over its right end. Last
 * comes the full-width submit button. Callers fill the form through setTarget and setCountdown,
 * switch the resend button with setResendEnabled, and read the code with getVerifyCode. All
 * captions, hints and backgrounds come from ResourceManager by int id.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.StateDrawables;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * 验证码表单的复合控件：收码目标、验证码输入框、重发按钮和倒计时、提交按钮。
 * The resend and submit buttons share the click listener; callers tell them apart with the
 * get…Id methods.
 */
public class BindingCodeView extends LinearLayout {
    /** Format with one %s, the number or account the code goes to. */
    static final int bindingCodeTarget = -2022764989;
    /**
     * String id of the input hint.
     */
    static final int bindingCodeHint = 145031097;
    /**
     * String id of the resend button caption.
     */
    static final int bindingCodeResend = -2076301075;
    /**
     * String id of the submit button caption.
     */
    static final int bindingCodeSubmit = -2033394486;

    private TextView targetText;
    private InputEditText codeInput;
    private ThemedButton resendButton;
    /**
     * Hidden (GONE) until setCountdown is called with visible true.
     */
    private TextView countdownText;
    private ThemedButton submitButton;
    /**
     * Handed to both buttons when buildLayout creates them.
     */
    private OnClickListener clickListener;

    public BindingCodeView(Context context, OnClickListener clickListener) {
        super(context);
        // Stored before buildLayout runs, since both buttons are created there with this listener;
        // if it were set later, they would get null.
        this.clickListener = clickListener;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1894504709));
        buildLayout();
    }

    /**
     * The addView order on this vertical layout is the on-screen order from top to bottom.
     */
    private void buildLayout() {
        targetText = new TextView(getContext());
        targetText.setTextSize(16);
        targetText.setTextColor(0xff333333);
        LayoutParams targetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        targetParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(30), 0);
        this.addView(targetText, targetParams);

        // A RelativeLayout lets the input span the whole row while the resend button and countdown
        // sit on top of its right part.
        RelativeLayout codeRow = new RelativeLayout(getContext());
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(85));
        rowParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(30), 0);
        this.addView(codeRow, rowParams);

        codeInput = new InputEditText(getContext());
        codeInput.setHintTextColor(0xffcccccc);
        codeInput.setTextColor(0xff333333);
        codeInput.setTextSize(16);
        codeInput.setHint(ResourceManager.getInstance().getString(bindingCodeHint));
        codeInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        codeInput.setPadding(BaseActView.scaleAdaptive(20), 0, 0, 0);
        // Single line, digits only; the masked flag is passed as false.
        InputRestrictions.applyDigitsRules(codeInput, false);
        codeRow.addView(codeInput, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        resendButton = new ThemedButton(getContext(), clickListener);
        resendButton.setTextSize(14);
        resendButton.setTextResId(bindingCodeResend);
        resendButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(-855099108, -855109781));
        RelativeLayout.LayoutParams resendParams = new RelativeLayout.LayoutParams(
                BaseActView.scaleAdaptive(200), BaseActView.scaleAdaptive(66));
        // The button sits at the row's right edge, centred vertically, 10 scaled units in from the
        // edge.
        resendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        resendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        resendParams.rightMargin = BaseActView.scaleAdaptive(10);
        codeRow.addView(resendButton, resendParams);

        countdownText = new TextView(getContext());
        countdownText.setTextSize(16);
        countdownText.setTextColor(0xff3eaa09);
        countdownText.setGravity(Gravity.CENTER);
        // Starts hidden, so only the resend button shows until a countdown begins.
        countdownText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed by the resend button's id, just to its left with a 15 scaled unit gap.
        countdownParams.addRule(RelativeLayout.LEFT_OF, resendButton.getId());
        countdownParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countdownParams.rightMargin = BaseActView.scaleAdaptive(15);
        codeRow.addView(countdownText, countdownParams);

        submitButton = new ThemedButton(getContext(), clickListener);
        submitButton.setTextColor(0xffffffff);
        submitButton.setTextResId(bindingCodeSubmit);
        submitButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(2108201599, 88516552));
        LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(98));
        submitParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(40),
                BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(25));
        this.addView(submitButton, submitParams);
    }

    /**
     * Shows where the code is sent (a phone number or the new account).
     */
    public void setTarget(String target) {
        // The resource text holds one %s; for example, a format "Sent to %s" with target "abc"
        // gives "Sent to abc".
        String format = ResourceManager.getInstance().getString(bindingCodeTarget);
        targetText.setText(String.format(format, target));
    }

    public void setResendEnabled(boolean enabled) {
        resendButton.setEnabled(enabled);
    }

    /**
     * text is the seconds left; it is shown only while visible is true.
     */
    public void setCountdown(String text, boolean visible) {
        // The text is set even when visible is false, so it is in place the next time the
        // countdown shows. Example: ("59", true) shows 59, and ("", false) hides the countdown.
        countdownText.setText(text);
        countdownText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The typed code, or null when nothing was typed.
     */
    public String getVerifyCode() {
        // Surrounding spaces are cut first: " 1234 " gives "1234", while "   " ends up empty and
        // returns null.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return code;
    }

    /**
     * Compare a clicked view's id with this to pick out the resend click in the shared listener.
     */
    public int getResendButtonId() {
        return resendButton.getId();
    }

    /**
     * Same for the submit button.
     */
    public int getSubmitButtonId() {
        return submitButton.getId();
    }
}
