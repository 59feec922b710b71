/*
 * Builds a fixed-height login panel with three parts: a title bar holding a label and a tappable
 * caption, two input fields each overlaid by a leading label, and a full-width main button above a
 * row of two equal buttons. The caption and all three buttons send clicks to the single listener
 * given to the constructor, and the get...Id methods return each one's hashCode(). Callers write
 * the fields through setAccount and setPassword and read them back through getAccount and
 * getPassword. focusAccount and focusDefault move keyboard focus onto or away from the fields.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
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
 * Account-and-password login form.
 */
public class AccountFormView extends LinearLayout {
    /** Caption of the guest button (string id = hashCode of the field name). */
    static final int loginGuestText = 414691772;

    /**
     * Package-private rather than private, so classes in the same package can reach these fields
     * directly; that includes the focus and text listeners, which are handed this form.
     */
    EditText accountField;
    EditText passwordField;

    /**
     * Tiny view in the title bar that exists only to receive focus when focusDefault is called,
     * drawing it away from both input fields.
     */
    private View focusView;
    private LabelTextView statusView;
    private LinearLayout buttonContainer;
    private ThemedButton mainButton;
    private ThemedButton leftButton;
    private ThemedButton rightButton;
    /**
     * One listener shared by the caption and all three buttons; each of them captures this
     * reference when it is created in initViews.
     */
    private OnClickListener clickListener;

    public AccountFormView(Context context, OnClickListener listener) {
        super(context);
        // RelativeLayout params that fill the parent, so a RelativeLayout container is expected;
        // params passed to that container's addView would replace them.
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1894504709));
        // Must be assigned before initViews runs, because the caption and buttons read the field
        // while being built; reassigning it afterwards would not reach them.
        this.clickListener = listener;
        this.initViews();
    }

    private void initViews() {
        RelativeLayout outerLayout = new RelativeLayout(this.getContext());
        // The only child of this LinearLayout and it holds everything; its height is fixed at
        // scaleByRatio(670) and does not wrap the content.
        this.addView(outerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(670)));

        // title bar with label and divider
        RelativeLayout titleBar = new RelativeLayout(this.getContext());
        // Id 1 is what formBody's BELOW rule points to, so it only has to be unique among
        // outerLayout's children.
        titleBar.setId(1);
        int titleHeight = BaseActView.scaleAdaptive(122);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        outerLayout.addView(titleBar, titleParams);

        focusView = new View(this.getContext());
        // A raw 5x5 pixel size, not passed through the scaling helpers like the other sizes.
        RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(5, 5);
        titleBar.addView(focusView, focusParams);

        LabelTextView titleLabel = new LabelTextView(this.getContext());
        titleLabel.setTextSize(BaseActView.spToPx(30));
        titleLabel.setTextColor(-13421773);
        // Uses the same text resource id as the main button below.
        titleLabel.setTextResId(-2128682917);

        RelativeLayout.LayoutParams titleLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLabelParams.setMargins(BaseActView.scaleByRatio(20), 0, 0, 0);
        titleBar.addView(titleLabel, titleLabelParams);

        // thin gray divider
        ImageView divider = new ImageView(this.getContext());
        divider.setBackgroundColor(-1579033);
        divider.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), 0);
        titleBar.addView(divider, dividerParams);

        // form body
        RelativeLayout formBody = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams formBodyParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Places the body directly under the title bar through its id 1, so the body's
        // MATCH_PARENT height covers only the remaining space.
        formBodyParams.addRule(RelativeLayout.BELOW, 1);
        outerLayout.addView(formBody, formBodyParams);

        // Guest button (result -106), shown only when setStatusVisible(true); it sits at the
        // right end of the title bar.
        statusView = new LabelTextView(this.getContext());
        statusView.setTextSize(16.0F);
        statusView.setTextColor(0xff007df1);
        statusView.setTextResId(loginGuestText);
        statusView.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        statusParams.rightMargin = BaseActView.scaleByRatio(20);
        // Right-aligned in the title bar, so it shares the bar with the left-margined title label
        // without overlapping it on normal widths.
        titleBar.addView(statusView, statusParams);

        // account field container
        RelativeLayout accountContainer = new RelativeLayout(this.getContext());
        // Ids are set to each view's own hashCode(), so later BELOW rules can refer to a container
        // by either hashCode() or getId() and get the same value.
        accountContainer.setId(accountContainer.hashCode());
        RelativeLayout.LayoutParams accountContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(95));
        accountContainerParams.setMargins(BaseActView.scaleByRatio(13), BaseActView.scaleByRatio(25),
                BaseActView.scaleByRatio(13), 0);
        formBody.addView(accountContainer, accountContainerParams);

        accountField = new InputEditText(this.getContext());
        accountField.setId(accountField.hashCode());
        accountField.setTextColor(-13421773);
        accountField.setHintTextColor(-3355444);
        accountField.setOnFocusChangeListener(new AccountFieldFocusListener(this));
        accountField.addTextChangedListener(new AccountTextWatcher(this));
        accountField.setEnabled(true);
        accountField.setFocusable(true);
        accountField.setSingleLine(true);
        accountField.setMaxLines(1);
        accountField.setTextSize(16.0F);
        // A left padding of scaleByRatio(80) keeps typed text clear of the label placed at
        // leftMargin scaleAdaptive(25) in the same container.
        accountField.setPadding(BaseActView.scaleByRatio(80), 0, 0, 0);
        accountField.setHint(ResourceManager.getInstance().getString(798744238));

        RelativeLayout.LayoutParams accountFieldParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(95));
        accountContainer.addView(accountField, accountFieldParams);

        LabelTextView accountIcon = new LabelTextView(this.getContext());
        accountIcon.setTextSize(16.0F);
        accountIcon.setTextResId(-1501623662);
        accountIcon.setTextColor(-13421773);

        RelativeLayout.LayoutParams accountIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        accountIconParams.leftMargin = BaseActView.scaleAdaptive(25);
        // Added after the field, so it is drawn on top of it, vertically centred in the field's
        // own height.
        accountContainer.addView(accountIcon, accountIconParams);

        // password field container
        RelativeLayout passwordContainer = new RelativeLayout(this.getContext());
        passwordContainer.setId(passwordContainer.hashCode());
        RelativeLayout.LayoutParams passwordContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(95));
        // Stacks under the account container with a 20-unit top gap, compared with the 25-unit gap
        // above the account container.
        passwordContainerParams.addRule(RelativeLayout.BELOW, accountContainer.getId());
        passwordContainerParams.setMargins(BaseActView.scaleByRatio(13), BaseActView.scaleByRatio(20),
                BaseActView.scaleByRatio(13), 0);
        formBody.addView(passwordContainer, passwordContainerParams);

        passwordField = new InputEditText(this.getContext());
        passwordField.setId(passwordField.hashCode());
        passwordField.setTextColor(-13421773);
        passwordField.setHintTextColor(-3355444);
        passwordField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(2127628466));
        // Unlike the account field, this one gets only a focus listener and no text watcher.
        passwordField.setOnFocusChangeListener(new PasswordFieldFocusListener(this));
        passwordField.setEnabled(true);
        passwordField.setSingleLine(true);
        passwordField.setMaxLines(1);
        passwordField.setFocusable(true);
        passwordField.setTextSize(16.0F);
        // The text class combined with the password variation masks the typed characters; the
        // variation flag alone would not select the text class.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setHint(ResourceManager.getInstance().getString(798744239));
        passwordField.setPadding(BaseActView.scaleByRatio(80), 0, 0, 0);

        RelativeLayout.LayoutParams passwordFieldParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(95));
        passwordContainer.addView(passwordField, passwordFieldParams);

        LabelTextView passwordIcon = new LabelTextView(this.getContext());
        passwordIcon.setTextSize(16.0F);
        passwordIcon.setTextResId(-1299117724);
        passwordIcon.setTextColor(-13421773);

        RelativeLayout.LayoutParams passwordIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        passwordIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordIconParams.leftMargin = BaseActView.scaleAdaptive(25);
        passwordContainer.addView(passwordIcon, passwordIconParams);

        // main button
        mainButton = new ThemedButton(this.getContext(), clickListener);
        mainButton.setTextResId(-2128682917);
        mainButton.setTextColor(Color.WHITE);

        mainButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(2108201599, 88516552));

        // Height scaleAdaptive(98), the same as each of the two buttons in the row below.
        RelativeLayout.LayoutParams mainButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleAdaptive(98));
        mainButtonParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleAdaptive(40),
                BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(20));
        // This BELOW rule works because the password container's id was set to its own hashCode()
        // above.
        mainButtonParams.addRule(RelativeLayout.BELOW, passwordContainer.hashCode());
        formBody.addView(mainButton, mainButtonParams);

        // twin buttons container (left + right)
        buttonContainer = new LinearLayout(this.getContext());
        // Vertical wrapper holding a single row; buttonRow keeps LinearLayout's default horizontal
        // orientation, so the two buttons sit side by side.
        buttonContainer.setOrientation(VERTICAL);
        buttonContainer.setId(buttonContainer.hashCode());

        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonContainerParams.addRule(RelativeLayout.BELOW, mainButton.getId());
        buttonContainerParams.bottomMargin = BaseActView.scaleByRatio(20);
        formBody.addView(buttonContainer, buttonContainerParams);

        LinearLayout buttonRow = new LinearLayout(this.getContext());
        buttonRow.setId(buttonRow.hashCode());
        LayoutParams buttonRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonContainer.addView(buttonRow, buttonRowParams);

        leftButton = new ThemedButton(this.getContext(), clickListener);
        leftButton.setTextColor(Color.WHITE);
        leftButton.setTextResId(-1791402643);

        leftButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(-1426096109, -1426091620));

        // A width of 0 with weight 1 on both buttons splits the row evenly. For example, a 720 px
        // row with margins of 20 and 5 px on each button leaves (720 - 50) / 2 = 335 px per
        // button.
        LayoutParams leftButtonParams = new LayoutParams(0, BaseActView.scaleAdaptive(98), 1.0F);
        leftButtonParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(5), 0);
        buttonRow.addView(leftButton, leftButtonParams);

        rightButton = new ThemedButton(this.getContext(), clickListener);
        rightButton.setTextResId(1066587700);
        // Black text, whereas the main and left buttons use white.
        rightButton.setTextColor(Color.BLACK);

        rightButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(-855099108, -855109781));

        LayoutParams rightButtonParams = new LayoutParams(0, BaseActView.scaleAdaptive(98), 1.0F);
        rightButtonParams.setMargins(BaseActView.scaleByRatio(5), 0, BaseActView.scaleByRatio(20), 0);
        buttonRow.addView(rightButton, rightButtonParams);
    }

    public int getLeftButtonId() {
        // Returns the button's hashCode() and does not read getId().
        return leftButton.hashCode();
    }

    public void setAccount(String account) {
        // A null argument is ignored and the current text stays; an empty string clears the field.
        if (account != null) {
            accountField.setText(account);
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        // Only the left and main buttons change; the right button and the caption are left in
        // whatever state they already have.
        if (enabled) {
            leftButton.setEnabled(true);
            mainButton.setEnabled(true);
        } else {
            leftButton.setEnabled(false);
            mainButton.setEnabled(false);
        }
    }

    public int getMainButtonId() {
        return mainButton.hashCode();
    }

    public void setPassword(String pwd) {
        if (pwd != null) {
            passwordField.setText(pwd);
        }
    }

    /**
     * INVISIBLE keeps the caption's space in the title bar, so hiding it never shifts the layout.
     */
    public void setStatusVisible(boolean visible) {
        if (visible) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    public String getAccount() {
        // Returns the text exactly as typed, untrimmed; an empty field gives an empty string.
        return accountField.getText().toString();
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    public int getRightButtonId() {
        return rightButton.hashCode();
    }

    /**
     * The caption's hashCode(), in the same form as the button id getters.
     */
    public int getStatusId() {
        return statusView.hashCode();
    }

    public void focusAccount() {
        accountField.requestFocus();
        // Places the cursor after the existing text; with 5 characters typed, the selection index
        // becomes 5.
        accountField.setSelection(accountField.getText().length());
    }

    public void focusDefault() {
        // Focusability is switched on at call time, including in touch mode, because requestFocus
        // fails on a view that cannot take focus; once it succeeds, focus leaves the input fields.
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
    }
}
