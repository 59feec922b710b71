/*
 * Builds a vertical payment form with an account row and a password row. The account row holds an
 * input, a label, a send-code button, a clear icon and an overlay that can cover it. Below come an
 * agreement checkbox with text and a link, then a submit button. The caller's click listener goes
 * to the send-code button, agreement link and submit button, and the focus listener to the account
 * input. Callers tell the clickable views apart with the get...Id methods and read input through
 * getAccount, getPassword and isAgreed. Account edits go to AccountTextWatcher, and checkbox
 * changes flow through AgreementCheckListener into agreed.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.StateDrawables;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * 付款表单的复合控件，包括以下控件：
 * 1 账户输入框
 * 2 账户输入框左边标志
 * 3 账户蒙层
 * 4 发送验证码按钮
 * 5 密码输入框
 * 6 密码输入框左边标志
 * 7 同意协议前面的复选框
 * 8 同意协议后面的文字标志
 * 9 提交按钮
 */
public class PaymentFormView extends LinearLayout {
    /**
     * Starts true to match the checkbox being set checked in buildLayout. AgreementCheckListener
     * writes it directly, so both starting values must change together.
     */
    boolean agreed = true;

    private OnClickListener clickListener;
    private OnFocusChangeListener focusListener;

    private InputEditText accountInput;
    private InputEditText passwordInput;
    private LabelTextView agreementLink;
    private ThemedButton submitButton;
    private ThemedButton sendCodeButton;
    private ImageView clearIcon;
    /**
     * Added last to the account row's RelativeLayout, so when visible it is drawn above the input,
     * label, button and icon there.
     */
    private FrameLayout overlay;

    public PaymentFormView(Context context, OnClickListener clickListener, OnFocusChangeListener focusListener) {
        super(context);
        this.clickListener = clickListener;
        this.focusListener = focusListener;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        buildLayout();
    }

    private void buildLayout() {
        // 用户输入框部分
        RelativeLayout accountContainer = new RelativeLayout(this.getContext());
        // Each input row has a fixed scaled height of 85 with 30 side margins; the password row
        // adds a 30 top margin to separate the two.
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, BaseActView.scaleAdaptive(85));
        containerParams.setMargins(
                BaseActView.scaleAdaptive(30), 0, BaseActView.scaleAdaptive(30), 0);
        this.addView(accountContainer, containerParams);

        accountInput = new InputEditText(this.getContext());
        accountInput.setHintTextColor(0xffcccccc);
        accountInput.setTextColor(0xff333333);
        accountInput.setTextSize(16);
        accountInput.setHint(ResourceManager.getInstance().getString(880726256));
        accountInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        // Left padding of 80 leaves room for the label that sits over the input's left side, so
        // typed text starts after it.
        accountInput.setPadding(BaseActView.scaleByRatio(80), 0, 0, 0);
        // Only the account input gets these rules; the password input is configured by input type
        // alone.
        InputRestrictions.applyDefaultInputRules(this.accountInput);
        accountInput.setOnFocusChangeListener(this.focusListener);
        // 监听用户输入变化
        accountInput.addTextChangedListener(new AccountTextWatcher(this));

        RelativeLayout.LayoutParams inputParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The input fills the whole row, and the views added after it are laid on top at the left
        // and right edges.
        accountContainer.addView(accountInput, inputParams);

        // 用户输入框前面的文字标志
        LabelTextView accountHint = new LabelTextView(this.getContext());
        accountHint.setTextSize(16);
        accountHint.setTextResId(-1501623662);
        accountHint.setTextColor(0xff333333);
        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = BaseActView.scaleAdaptive(20);
        accountContainer.addView(accountHint, titleParams);

        // 发送验证码按钮
        sendCodeButton = new ThemedButton(this.getContext(), clickListener);
        // Button text is left blank, so its look comes entirely from the pressed-state background
        // set next.
        sendCodeButton.setTextSize(8);
        sendCodeButton.setText("");
        sendCodeButton.setBackgroundDrawable(
                StateDrawables.createPressedDrawable(-1989802472, 1417994507));
        RelativeLayout.LayoutParams sendCodeParams =
                new RelativeLayout.LayoutParams(BaseActView.scaleAdaptive(132), BaseActView.scaleAdaptive(66));
        sendCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendCodeParams.rightMargin = BaseActView.scaleAdaptive(20);
        accountContainer.addView(sendCodeButton, sendCodeParams);

        // 用户输入框清理图图标
        clearIcon = new ImageView(getContext());
        // Both the clear icon and the send-code button are right-aligned and centered in the same
        // spot. Starting hidden, the icon only appears when setSendCodeVisible(false) hides the
        // button.
        clearIcon.setVisibility(View.GONE);
        clearIcon.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-524040088));
        RelativeLayout.LayoutParams iconParams =
                new RelativeLayout.LayoutParams(BaseActView.scaleAdaptive(26), BaseActView.scaleAdaptive(26));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.rightMargin = BaseActView.scaleAdaptive(25);
        accountContainer.addView(clearIcon, iconParams);

        // 用户输入框的蒙层
        this.overlay = new FrameLayout(this.getContext());
        // Hidden until setOverlayVisible(true).
        this.overlay.setVisibility(View.GONE);
        this.overlay.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(518945788));
        RelativeLayout.LayoutParams overlayParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        accountContainer.addView(this.overlay, overlayParams);

        // 密码输入框
        RelativeLayout passwordContainer = new RelativeLayout(this.getContext());
        containerParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, BaseActView.scaleAdaptive(85));
        containerParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(30), 0);
        this.addView(passwordContainer, containerParams);

        passwordInput = new InputEditText(getContext());
        passwordInput.setHintTextColor(0xffcccccc);
        passwordInput.setTextColor(0xff333333);
        // The password variation takes effect only when combined with TYPE_CLASS_TEXT; together
        // they mask the typed characters.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordInput.setTextSize(16);
        passwordInput.setHint(ResourceManager.getInstance().getString(-1382157487));
        passwordInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        // Same 80 left padding as the account input, for the same overlapping label.
        passwordInput.setPadding(BaseActView.scaleByRatio(80), 0, 0, 0);
        inputParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        passwordContainer.addView(passwordInput, inputParams);

        // 密码输入框前面的文字标志
        LabelTextView passwordHint = new LabelTextView(this.getContext());
        passwordHint.setTextSize(16);
        passwordHint.setTextResId(-1299117724);
        passwordHint.setTextColor(0xff333333);
        titleParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = BaseActView.scaleAdaptive(20);
        passwordContainer.addView(passwordHint, titleParams);

        // 同意条款的复选框和文字
        LinearLayout agreementContainer = new LinearLayout(this.getContext());
        agreementContainer.setGravity(Gravity.CENTER_VERTICAL);
        containerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, BaseActView.scaleAdaptive(40), 0, 0);
        this.addView(agreementContainer, containerParams);

        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setButtonDrawable(
                StateDrawables.createCheckableDrawable(-269046060, -269041571));
        checkBox.setGravity(Gravity.CENTER);
        // Checked before the listener is attached, so this initial state does not trigger
        // AgreementCheckListener and agreed keeps its own true default.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        // Fixed 30 by 30 pixels, not passed through the scale helpers used elsewhere.
        LinearLayout.LayoutParams checkboxParams = new LayoutParams(30, 30);
        checkboxParams.leftMargin = BaseActView.scaleAdaptive(30);
        agreementContainer.addView(checkBox, checkboxParams);

        LabelTextView agreementHead = new LabelTextView(getContext());
        agreementHead.setTextSize(13);
        agreementHead.setTextResId(1719299609);
        agreementHead.setTextColor(0xff333333);
        LinearLayout.LayoutParams headParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headParams.leftMargin = BaseActView.scaleByRatio(8);
        agreementContainer.addView(agreementHead, headParams);

        agreementLink = new LabelTextView(getContext());
        agreementLink.setTextSize(13);
        agreementLink.setTextResId(1719299610);
        agreementLink.setTextColor(0xff007df1);
        // Shares the form's click listener; getAgreementLinkId is what separates it from the two
        // buttons.
        agreementLink.setOnClickListener(clickListener);
        LinearLayout.LayoutParams linkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkParams.leftMargin = BaseActView.scaleByRatio(3);
        agreementContainer.addView(agreementLink, linkParams);

        submitButton = new ThemedButton(this.getContext(), clickListener);
        submitButton.setTextColor(0xffffffff);
        submitButton.setTextResId(864538776);
        submitButton.setBackgroundDrawable(
                StateDrawables.createPressedDrawable(2108201599, 88516552));
        containerParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(98));
        containerParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(40),
                BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(25));
        // A scaled 25 bottom margin gives the form space below its last child, since nothing
        // follows the button.
        this.addView(submitButton, containerParams);
    }

    /**
     * Reads the live field text at call time; nothing is cached.
     */
    public String getAccount() {
        return accountInput.getText().toString();
    }

    public void setAccount(String account) {
        // Null or empty input is ignored, so this cannot clear the field. For example,
        // setAccount("") keeps whatever was typed.
        if (!TextUtils.isEmpty(account)) {
            this.accountInput.setText(account);
        }
    }

    /**
     * Shows exactly one of the two right-edge views that share a position: true gives the
     * send-code button, false gives the clear icon.
     */
    public void setSendCodeVisible(boolean visible) {
        if (visible) {
            this.sendCodeButton.setVisibility(View.VISIBLE);
            this.clearIcon.setVisibility(View.GONE);
        } else {
            this.sendCodeButton.setVisibility(View.GONE);
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    public String getPassword() {
        return this.passwordInput.getText().toString();
    }

    public void setOverlayVisible(boolean visible) {
        if(!visible) {
            this.overlay.setVisibility(View.GONE);
        } else {
            this.overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This class never assigns ids itself, so these getters return whatever id the views carry,
     * for matching in the shared click listener.
     */
    public int getSendCodeButtonId() {
        return this.sendCodeButton.getId();
    }

    public int getSubmitButtonId() {
        return this.submitButton.getId();
    }

    public int getAgreementLinkId() {
        return this.agreementLink.getId();
    }

    /**
     * Reflects the checkbox as last reported by AgreementCheckListener, or true if it was never
     * toggled.
     */
    public boolean isAgreed() {
        return this.agreed;
    }
}
