/*
 * Swaps the password field's background drawable as the field gains or loses focus, then sets its
 * left padding again, since on Android a new background can reset the view's padding.
 */
package com.evteria.sdk.component;

import android.view.View;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;

final class PasswordFieldFocusListener implements View.OnFocusChangeListener {
    final AccountFormView form;

    PasswordFieldFocusListener(AccountFormView form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.form.passwordField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(1001449889));
        } else {
            this.form.passwordField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(2127628466));
        }

        // Runs after both branches, so both focus states keep the same left inset from
        // scaleByRatio(80) and no other padding.
        this.form.passwordField.setPadding(BaseActView.scaleByRatio(80), 0, 0, 0);
    }
}
