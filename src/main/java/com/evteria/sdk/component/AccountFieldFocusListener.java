/*
 * Swaps the login form's account field background by focus, using one drawable when focused and
 * another when not. It then sets the left padding back to the scaled 80, since a new background
 * drawable can replace the view's padding.
 */
package com.evteria.sdk.component;

import android.view.View;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.BaseActView;

final class AccountFieldFocusListener implements View.OnFocusChangeListener {
    final AccountFormView form;

    AccountFieldFocusListener(AccountFormView form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.form.accountField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(1001449889));
        } else {
            this.form.accountField.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(2127628466));
        }

        this.form.accountField.setPadding(BaseActView.scaleByRatio(80), 0, 0, 0);
    }
}
