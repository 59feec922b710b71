/*
 * Builds and submits a TENPAYAPK charge order from the amount the user typed. It fetches the
 * payment tokens for that order and hands them to the pay view's handler as 80000, or posts an
 * error code at the first step that fails.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.ProtocolApi;

import java.util.HashMap;

class TenPayApkChargeThread extends Thread {

	final ViewPayForTen payView;

	TenPayApkChargeThread(ViewPayForTen payView) {
		this.payView = payView;
	}

	@Override
	public void run() {
		if (!payView.hasTenpayService()) {
			payView.handler.sendEmptyMessage(90003);
			return;
		}

		String amountText = payView.amountInput.getText().toString();
		// An empty or non-numeric amount posts 70000.
		if (TextUtils.isEmpty(amountText) || !TextUtils.isDigitsOnly(amountText)) {
			payView.handler.sendEmptyMessage(70000);
			return;
		}

		int tmpAmount = Integer.parseInt(amountText);
		// Digits only means no sign and no decimal point; 500 passes and 501 posts 90002.
		if (tmpAmount > 500) {
			payView.handler.sendEmptyMessage(90002);
			return;
		}

		String orderId = payView.getRequestIntent().getStringExtra("orderId");
		
		ChargeOrder chargeOrder = ChargeOrder.createOrder(payView.getContext(),
				ChargeType.TENPAYAPK, ChargeSubjectType.CHARGE_ONLY, orderId,
				tmpAmount, null,payView.appEntry);
		
		payView.payRequest = null;
		// payRequest is kept on the view because the handler's 30000 case later reads its key; its
		// value is the input to the token request.
		payView.payRequest = ProtocolApi.submitChargeOrder(
				payView.getContext(), chargeOrder,payView.appEntry);
		if (payView.payRequest == null) {
			payView.handler.sendEmptyMessage(50000);
			return;
		}

		HashMap<String, String> map = ProtocolApi.httpGetTokens(
				payView.getContext(), payView.payRequest.getValue());

		if (map == null) {
			payView.handler.sendEmptyMessage(90004);
			return;
		}

		payView.handler.sendMessage(payView.handler.obtainMessage(
				80000, map));
	}
}
