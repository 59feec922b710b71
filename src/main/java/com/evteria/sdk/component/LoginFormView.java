/*
 * Lays out a plain vertical login block of three views: a title label, a username field and a
 * masked password field, stacked top to bottom with small scaled gaps. It attaches no listeners of
 * its own. Callers read the entered values through getUsername and getPassword.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.InputEditText;
import com.evteria.game.sdk.ui.LabelTextView;

public class LoginFormView extends LinearLayout {
    private EditText usernameField;
    private EditText passwordField;

    public LoginFormView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Width fills the parent and height wraps the children, so the form is exactly as tall as
        // the three views plus their margins.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.initViews();
    }

    private void initViews() {
        LabelTextView titleLabel = new LabelTextView(this.getContext());
        titleLabel.setTextSize(BaseActView.spToPx(18));
        titleLabel.setTextColor(-12670455);
        titleLabel.setTextResId(1338272412);

        // A bottom margin of scaleByRatio(8) separates the title from the username field.
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.bottomMargin = BaseActView.scaleByRatio(8);
        this.addView(titleLabel, tvParams);

        usernameField = new InputEditText(this.getContext());
        usernameField.setTextColor(-13421773);
        usernameField.setHintTextColor(-3355444);
        usernameField.setEnabled(true);
        usernameField.setFocusable(true);
        usernameField.setTextSize(16.0F);
        usernameField.setHint(ResourceManager.getInstance().getString(1013001403));
        usernameField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        usernameField.setPadding(BaseActView.scaleByRatio(20), 0, 0, 0);
        // Input rules for the username come from InputRestrictions.applyDigitsRules, called with
        // false as the second argument; unlike the password field, this one is not forced to a
        // single line here.
        InputRestrictions.applyDigitsRules(usernameField, false);

        LayoutParams usernameParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(55));
        usernameParams.bottomMargin = BaseActView.scaleByRatio(14);
        this.addView(usernameField, usernameParams);

        passwordField = new InputEditText(this.getContext());
        passwordField.setTextColor(-13421773);
        passwordField.setHintTextColor(-3355444);
        passwordField.setEnabled(true);
        passwordField.setFocusable(true);
        passwordField.setSingleLine(true);
        passwordField.setMaxLines(1);
        passwordField.setTextSize(16.0F);
        // The text class together with the password variation masks the typed characters.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setHint(ResourceManager.getInstance().getString(1013001404));
        passwordField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        passwordField.setPadding(BaseActView.scaleByRatio(20), 0, 0, 0);
        // No bottom margin here, so the form's wrapped height ends at this field's bottom edge.
        LayoutParams psdParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(55));
        this.addView(passwordField, psdParams);
    }

    public String getPassword() {
        // Text as typed, untrimmed; an empty string when nothing was entered.
        return passwordField.getText().toString();
    }

    public String getUsername() {
        return usernameField.getText().toString();
    }
}
