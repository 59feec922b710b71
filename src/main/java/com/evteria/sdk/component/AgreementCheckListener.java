/*
 * Copies the agreement checkbox's checked state into the owning PaymentFormView's package-private
 * agreed field, which isAgreed later reports.
 */
package com.evteria.sdk.component;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentFormView owner;

    AgreementCheckListener(PaymentFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.agreed = true;
        } else {
            this.owner.agreed = false;
        }
    }
}
