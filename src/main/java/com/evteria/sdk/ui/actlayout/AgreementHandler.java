/*
 * Calls loadAgreement on the owning view for every message, ignoring the message's what, arg and
 * obj fields.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

class AgreementHandler extends Handler {

	final ViewWaliAgreement outer;

	AgreementHandler(ViewWaliAgreement outer) {
		this.outer = outer;
	}

	@Override
	public void dispatchMessage(Message msg) {
		outer.loadAgreement();
	}
}
