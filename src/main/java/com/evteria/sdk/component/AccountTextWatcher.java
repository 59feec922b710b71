/*
 * Only afterTextChanged acts. Each constructor sets one form and registForm is tested first, so a
 * watcher built for the login form always takes the second branch.
 */
package com.evteria.sdk.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evteria.game.sdk.ResourceManager;

/**
 * Watches the account field of a form. On the registration form an empty field shows the
 * send-code button and a filled one the clear icon. On the login form a changed account drops the
 * saved-session password (string 1757377801), which only fits the account it was filled in for.
 */
class AccountTextWatcher implements TextWatcher {
    private PaymentFormView registForm;
    private AccountFormView loginForm;

    AccountTextWatcher(PaymentFormView registForm) {
        this.registForm = registForm;
    }

    AccountTextWatcher(AccountFormView loginForm) {
        this.loginForm = loginForm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (registForm != null) {
            // Example: clearing the field to "" passes true and shows the button; typing "a"
            // passes false.
            registForm.setSendCodeVisible(TextUtils.isEmpty(s));
        } else if (loginForm.passwordField != null) {
            // setSingleLine on the account field fires this while the form is still being built.
            String sessionPassword = ResourceManager.getInstance().getString(1757377801);
            // Only a password equal to that stored text is cleared; any other typed password is
            // kept when the account changes.
            if (loginForm.getPassword().equals(sessionPassword)) {
                loginForm.passwordField.setText("");
            }
        }
    }
}
