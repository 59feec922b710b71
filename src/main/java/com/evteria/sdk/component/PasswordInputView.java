/*
 * Builds a fixed-height panel with an icon, title and amount at the top. Below sit a submit button
 * with a description line, a masked password field above them, and a spinning loading indicator or
 * a tip that both use the same centred spot. The submit button carries the click listener given to
 * the constructor. Callers drive the panel through setters: setInputVisible shows the field,
 * getPassword reads it, setSubmitEnabled and setErrorState switch the button, and showLoading or
 * setLoadingVisible bring in the spinner. startLoading and stopLoading share spinAnimation, which
 * is non-null only while a spin started here is running.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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

public class PasswordInputView extends LinearLayout {

    private ImageView iconView;
    private LabelTextView titleText;
    private LabelTextView amountText;
    private LabelTextView descriptionText;
    private LabelTextView helperText;
    private LabelTextView tipText;
    private EditText passwordInput;
    private ThemedButton submitButton;
    private LinearLayout loadingPanel;
    private ImageView loadingIcon;
    private OnClickListener clickListener;
    /**
     * Set by startLoading and cleared by stopLoading. Its being non-null is how stopLoading knows
     * there is a spin to stop.
     */
    private Animation spinAnimation;

    public PasswordInputView(Context context, OnClickListener listener) {
        super(context);
        // Fill-parent params are set on the view itself, and a parent that adds it without params
        // of its own uses them.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Drawable background = ResourceManager.getInstance().getDrawable(-1894504709);
        setBackgroundDrawable(background);
        clickListener = listener;
        // initViews runs after clickListener is stored, because the submit button is created with
        // it.
        initViews();
    }

    private LabelTextView createTextView(int color, int textSize, int textResId) {
        LabelTextView textView = new LabelTextView(getContext());
        textView.setTextColor(color);
        if (textResId != 0) {
            textView.setText(ResourceManager.getInstance().getString(textResId));
        }
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        return textView;
    }

    private void initViews() {
        RelativeLayout root = new RelativeLayout(getContext());
        // All content is 425 scaled units tall, split between the 120-unit top panel and a bottom
        // panel that takes the rest.
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(425)));

        RelativeLayout topPanel = new RelativeLayout(getContext());
        // This id of 1 is the value bottomParams uses in its BELOW rule, so the two must stay
        // equal.
        topPanel.setId(1);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(120));
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(topPanel, topParams);

        iconView = new ImageView(getContext());
        // The id is the icon's hashCode so that the RIGHT_OF rule of the text panel can refer to
        // it.
        iconView.setId(iconView.hashCode());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(BaseActView.scaleByRatio(64), BaseActView.scaleByRatio(64));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(0), 0, BaseActView.scaleByRatio(0));
        topPanel.addView(iconView, iconParams);

        LinearLayout textPanel = new LinearLayout(getContext());
        textPanel.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams textPanelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textPanelParams.addRule(RelativeLayout.RIGHT_OF, iconView.hashCode());
        textPanelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textPanelParams.leftMargin = BaseActView.scaleByRatio(15);
        topPanel.addView(textPanel, textPanelParams);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setVisibility(VISIBLE);
        textPanel.addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A fixed resource label comes first on the row. Only the value in titleText after it
        // changes later, through setTitle.
        LabelTextView titleLabel = createTextView(-8421505, BaseActView.spToPx(22), 1723672464);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleRow.addView(titleLabel, labelParams);

        titleText = createTextView(-13421773, BaseActView.spToPx(24), 0);
        // Single line, so a long title cannot wrap and push the amount row down inside the
        // 120-unit top panel.
        titleText.setSingleLine(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleRow.addView(titleText, titleParams);

        LinearLayout amountRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams amountRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountRowParams.topMargin = BaseActView.scaleByRatio(5);
        textPanel.addView(amountRow, amountRowParams);

        LabelTextView amountLabel = createTextView(-8421505, BaseActView.spToPx(22), 1723672465);
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountRow.addView(amountLabel, amountLabelParams);

        // The amount value has its own colour and is filled by setAmount with a suffix appended.
        amountText = createTextView(-12670455, BaseActView.spToPx(24), 0);
        LinearLayout.LayoutParams amountTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountRow.addView(amountText, amountTextParams);

        ImageView divider = new ImageView(getContext());
        divider.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(1188990633));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), 0);
        // The divider sits on the bottom edge of the top panel, inset 20 units on each side.
        topPanel.addView(divider, dividerParams);

        RelativeLayout bottomPanel = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The bottom panel starts below the top panel (id 1). Its children then stack upward from
        // its own bottom edge.
        bottomParams.addRule(RelativeLayout.BELOW, 1);
        bottomParams.addRule(RelativeLayout.ABOVE, 2);
        root.addView(bottomPanel, bottomParams);

        LinearLayout buttonPanel = new LinearLayout(getContext());
        // The id is the panel's hashCode so that the input, loading panel and tip can be placed
        // ABOVE it.
        buttonPanel.setId(buttonPanel.hashCode());
        buttonPanel.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams buttonPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomPanel.addView(buttonPanel, buttonPanelParams);

        submitButton = new ThemedButton(getContext(), clickListener);
        submitButton.setTextResId(-787089729);
        submitButton.setTextColor(Color.WHITE);
        // This first background uses a colour pair that differs from the ones set in
        // setSubmitEnabled and setSubmitHighlight, so the button looks different after either is
        // first called.
        submitButton.setBackgroundDrawable(StateDrawables.createPressedDrawable(2108201599, 88516552));
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(66));
        submitParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), 0);
        buttonPanel.addView(submitButton, submitParams);

        RelativeLayout descPanel = new RelativeLayout(getContext());
        // The description row has a fixed 85-unit height under the button, and descriptionText is
        // centred vertically in it.
        buttonPanel.addView(descPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(85)));

        descriptionText = createTextView(Color.BLACK, BaseActView.spToPx(20), 0);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        descParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descParams.leftMargin = BaseActView.scaleByRatio(20);
        descPanel.addView(descriptionText, descParams);

        passwordInput = new InputEditText(getContext());
        // INVISIBLE rather than GONE: the field keeps its 55-unit height, so nothing shifts when
        // setInputVisible shows it.
        passwordInput.setVisibility(INVISIBLE);
        passwordInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        passwordInput.setPadding(BaseActView.scaleByRatio(20), 0, 0, 0);
        passwordInput.setTextColor(-13421773);
        passwordInput.setTextSize(BaseActView.spToPx(18));
        // The text class with the password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(55));
        inputParams.addRule(RelativeLayout.ABOVE, buttonPanel.hashCode());
        // The 18-unit bottom margin keeps the field clear of the submit button beneath it.
        inputParams.setMargins(BaseActView.scaleByRatio(20), 0, BaseActView.scaleByRatio(20), BaseActView.scaleByRatio(18));
        bottomPanel.addView(passwordInput, inputParams);

        helperText = createTextView(-3355444, BaseActView.spToPx(22), 0);
        helperText.setVisibility(INVISIBLE);
        helperText.setTextResId(1723672466);
        RelativeLayout.LayoutParams helperParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        helperParams.addRule(RelativeLayout.ABOVE, passwordInput.hashCode());
        helperParams.setMargins(BaseActView.scaleByRatio(20), 0, 0, BaseActView.scaleByRatio(5));
        bottomPanel.addView(helperText, helperParams);

        loadingPanel = new LinearLayout(getContext());
        // Starts GONE. It uses the same spot above the button panel as tipText, which is why
        // showing the loading panel hides the tip.
        loadingPanel.setVisibility(GONE);
        loadingPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingParams.addRule(RelativeLayout.ABOVE, buttonPanel.hashCode());
        // Placed above the button panel and lifted a further 50 units by this margin, the same
        // placement tipText uses.
        loadingParams.bottomMargin = BaseActView.scaleByRatio(50);
        bottomPanel.addView(loadingPanel, loadingParams);

        loadingIcon = new ImageView(getContext());
        // The drawable is set as background, so it fills the 35 by 35 square that startLoading
        // rotates.
        loadingIcon.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-157130200));
        LinearLayout.LayoutParams loadingIconParams = new LinearLayout.LayoutParams(BaseActView.scaleByRatio(35), BaseActView.scaleByRatio(35));
        loadingPanel.addView(loadingIcon, loadingIconParams);

        LabelTextView loadingLabel = createTextView(-13421773, BaseActView.spToPx(24), -1821407246);
        LinearLayout.LayoutParams loadingLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingLabelParams.leftMargin = BaseActView.scaleByRatio(8);
        loadingLabelParams.gravity = Gravity.CENTER_VERTICAL;
        loadingPanel.addView(loadingLabel, loadingLabelParams);

        tipText = createTextView(-13421773, BaseActView.spToPx(24), -1821407245);
        // Starts GONE, so it takes no space until setTipVisible(true).
        tipText.setVisibility(GONE);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipParams.addRule(RelativeLayout.ABOVE, buttonPanel.hashCode());
        tipParams.bottomMargin = BaseActView.scaleByRatio(50);
        bottomPanel.addView(tipText, tipParams);
    }

    public int getSubmitButtonId() {
        return submitButton.hashCode();
    }

    /**
     * Set as background rather than image, so the drawable is stretched to the icon's 64 by 64
     * bounds. Null keeps the current one.
     */
    public void setIconDrawable(Drawable drawable) {
        if (drawable != null) {
            iconView.setBackgroundDrawable(drawable);
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            titleText.setText(title);
        }
    }

    /**
     * The helper text and the field are switched together between VISIBLE and INVISIBLE, so their
     * space stays reserved either way.
     */
    public void setInputVisible(boolean visible) {
        if (visible) {
            helperText.setVisibility(VISIBLE);
            passwordInput.setVisibility(VISIBLE);
        } else {
            helperText.setVisibility(INVISIBLE);
            passwordInput.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns the typed text as a plain String, empty when nothing was typed or after
     * setErrorState(true) cleared it.
     */
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * The suffix string is fetched on every call and appended to the value. Null keeps the
     * previous text.
     */
    public void setAmount(String amount) {
        if (amount != null) {
            String suffix = ResourceManager.getInstance().getString(-1569336216);
            amountText.setText(amount + suffix);
        }
    }

    /**
     * Enabled gets a pressed-state background and disabled a single fixed drawable. setEnabled
     * also decides whether the button takes clicks.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            Drawable drawable = StateDrawables.createPressedDrawable(-2078485169, -2078495842);
            submitButton.setBackgroundDrawable(drawable);
            submitButton.setEnabled(true);
        } else {
            Drawable drawable = ResourceManager.getInstance().getDrawable(132842053);
            submitButton.setBackgroundDrawable(drawable);
            submitButton.setEnabled(false);
        }
    }

    /**
     * After an empty or rejected password: the input is cleared for another try and the submit
     * button, which the submission disabled, is enabled again.
     */
    public void setErrorState(boolean error) {
        if (error) {
            passwordInput.setText("");
            // Focus returns to the emptied field so the next attempt can be typed directly.
            passwordInput.requestFocus();
        }
        // Runs for both true and false, so every call re-enables the button; only true clears the
        // field.
        setSubmitEnabled(true);
    }

    public void setDescription(String description) {
        if (description != null) {
            String text = ResourceManager.getInstance().getString(1723672467);
            // The template is formatted with the description and parsed as HTML, so markup in the
            // template styles the text.
            descriptionText.setText(Html.fromHtml(String.format(text, description)));
        }
    }

    /**
     * Swaps background and label between two looks without touching the enabled state. The true
     * branch uses the same background pair as setSubmitEnabled(true) and the label the button
     * starts with.
     */
    public void setSubmitHighlight(boolean highlight) {
        if (highlight) {
            Drawable drawable = StateDrawables.createPressedDrawable(-2078485169, -2078495842);
            submitButton.setBackgroundDrawable(drawable);
            submitButton.setTextResId(-787089729);
        } else {
            Drawable drawable = StateDrawables.createPressedDrawable(246113291, 2007015291);
            submitButton.setBackgroundDrawable(drawable);
            submitButton.setTextResId(-490847380);
        }
    }

    /**
     * Unlike setLoadingVisible, showing also hides the password field and its helper. Hiding the
     * spinner does not bring them back, so setInputVisible(true) has to be called again.
     */
    public void showLoading(boolean show) {
        if (show) {
            setInputVisible(false);
            loadingPanel.setVisibility(VISIBLE);
            setTipVisible(false);
            // The spin starts after the panel is made visible, so the rotating icon is on screen.
            startLoading();
        } else {
            loadingPanel.setVisibility(GONE);
            stopLoading();
        }
    }

    /**
     * The same as showLoading, except that the password field and helper keep their current
     * visibility.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingPanel.setVisibility(VISIBLE);
            setTipVisible(false);
            startLoading();
        } else {
            loadingPanel.setVisibility(GONE);
            stopLoading();
        }
    }

    /**
     * Hides with GONE, so the tip takes no space. Only the loading methods hide it on their own.
     */
    public void setTipVisible(boolean visible) {
        if (visible) {
            tipText.setVisibility(VISIBLE);
        } else {
            tipText.setVisibility(GONE);
        }
    }

    /**
     * A fresh animation each call; startAnimation replaces any running one. The 0.5/0.5 pivot
     * relative to itself spins the icon around its centre, endlessly at linear speed, one turn per
     * 1200 ms.
     */
    public void startLoading() {
        spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        // With INFINITE repeats the spin never ends by itself; only stopLoading's clearAnimation
        // ends it.
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setDuration(1200);
        loadingIcon.startAnimation(spinAnimation);
    }

    public void stopLoading() {
        // The null check makes a second call, or a call before any startLoading, do nothing.
        if (spinAnimation != null) {
            loadingIcon.clearAnimation();
            spinAnimation.setFillAfter(false);
            // Clearing the field marks the spinner as stopped for the next check in this method.
            spinAnimation = null;
        }
    }

    public void setNotice(String notice) {
        // no-op
    }
}
