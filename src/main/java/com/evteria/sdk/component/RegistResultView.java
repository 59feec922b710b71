/*
 * Builds the registration-result card entirely in code: a title, two label/value rows that later
 * receive the new account and password, and two full-width buttons. The constructor stores the
 * shared click listener and then creates the children in display order. setAccountInfo and
 * setHighlighted only touch the two value views that buildLayout keeps. The button ids are read
 * back so a single listener can tell which button was tapped.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.StateDrawables;
import com.evteria.game.sdk.ui.ThemedButton;

/**
 * 注册结果的复合控件：标题、新账号和密码两行、确认按钮和验证按钮。
 * Both buttons share the click listener; callers tell them apart with the get…Id methods.
 */
public class RegistResultView extends LinearLayout {
    /** Caption of the verify button (string id = hashCode of the field name). */
    static final int registResultVerifyText = 1678115033;

    private TextView accountText;
    private TextView passwordText;
    private ThemedButton confirmButton;
    private ThemedButton verifyButton;
    private OnClickListener clickListener;

    public RegistResultView(Context context, OnClickListener clickListener) {
        super(context);
        // This must be stored before buildLayout runs, because both buttons are created with this
        // listener. Assigning it afterwards would give them null.
        this.clickListener = clickListener;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1894504709));
        buildLayout();
    }

    private void buildLayout() {
        LabelTextView title = new LabelTextView(getContext());
        title.setTextSize(BaseActView.spToPx(30));
        title.setTextColor(0xff333333);
        title.setTextResId(-207454483);
        // The title band has a fixed scaled height of 100 and vertical centring, so its text sits
        // in the middle of the band rather than at the top.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, BaseActView.scaleAdaptive(100));
        titleParams.leftMargin = BaseActView.scaleAdaptive(30);
        title.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(title, titleParams);

        // Rows are appended in call order, so the account row always sits above the password row.
        // The returned value views are the only handles the later setters use.
        accountText = addInfoRow(-1501623662);
        passwordText = addInfoRow(-1299117724);

        confirmButton = new ThemedButton(getContext(), clickListener);
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setTextResId(-1378810209);
        confirmButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(2108201599, 88516552));
        LayoutParams confirmParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(98));
        // The confirm button is set off from the rows by a top margin of 40 and has no bottom
        // margin. The verify button below supplies its own top gap of 25.
        confirmParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(40),
                BaseActView.scaleAdaptive(30), 0);
        this.addView(confirmButton, confirmParams);

        verifyButton = new ThemedButton(getContext(), clickListener);
        // No text colour is set here, so this button keeps the ThemedButton default, while the
        // confirm button is forced to white.
        verifyButton.setTextResId(registResultVerifyText);
        verifyButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(-855099108, -855109781));
        LayoutParams verifyParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(98));
        verifyParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(25),
                BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(25));
        this.addView(verifyButton, verifyParams);
    }

    /**
     * One row: the field label from the string table, then the value text, which is returned.
     */
    private TextView addInfoRow(int labelId) {
        LinearLayout row = new LinearLayout(getContext());
        // With the default horizontal orientation, the label and the value sit side by side,
        // centred vertically in a row with a fixed scaled height of 85.
        row.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(85));
        rowParams.setMargins(BaseActView.scaleAdaptive(30), BaseActView.scaleAdaptive(20), BaseActView.scaleAdaptive(30), 0);
        this.addView(row, rowParams);

        LabelTextView label = new LabelTextView(getContext());
        label.setTextSize(16);
        label.setTextColor(0xff333333);
        label.setTextResId(labelId);
        row.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // This plain TextView stays empty until setAccountInfo fills it.
        TextView value = new TextView(getContext());
        value.setTextSize(16);
        value.setTextColor(0xff333333);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.leftMargin = BaseActView.scaleAdaptive(20);
        row.addView(value, valueParams);
        return value;
    }

    /**
     * Both values can be replaced any number of times after construction. A null argument shows an
     * empty value, as TextView does.
     */
    public void setAccountInfo(String account, String password) {
        accountText.setText(account);
        passwordText.setText(password);
    }

    /**
     * Highlighted, the account and password are drawn in the accent green; otherwise in the normal
     * text colour.
     */
    public void setHighlighted(boolean highlighted) {
        // The colour for the non-highlighted state is the same one addInfoRow starts with, so
        // setHighlighted(false) restores the initial look.
        int color = highlighted ? 0xff3eaa09 : 0xff333333;
        accountText.setTextColor(color);
        passwordText.setTextColor(color);
    }

    /**
     * This class never assigns an id, so the value is whatever the button already carries. The
     * caller compares it with the id of the clicked view.
     */
    public int getConfirmButtonId() {
        return confirmButton.getId();
    }

    public int getVerifyButtonId() {
        return verifyButton.getId();
    }
}
