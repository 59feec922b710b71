/*
 * Checks that Alipay is installed and that the typed amount is numeric and at most 500. It then
 * submits a charge-only order and fetches the pay link that the order points to. The link goes to
 * the view's handler as message 80000. This work runs on its own thread because both server calls
 * block. Every outcome, including each failure, is reported only by posting a "what" code to
 * payView.handler, where AliHandler turns it into a toast, a page action or onPayFinished.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Message;
import android.text.TextUtils;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.g.sdk.entry.ChargeSubjectType;

class AliApkChargeOnlyThread extends Thread {

	private final ViewPayForAli payView;

	AliApkChargeOnlyThread(ViewPayForAli payView) {
		this.payView = payView;
	}

	public void run() {
		// Checked first, so a device without Alipay gets 90003 before the amount is ever read.
		if (!payView.isAliPayInstalled()) {
			payView.handler.sendEmptyMessage(90003);
			return;
		}
		// An empty or non-numeric amount posts 70000.
		if (TextUtils.isEmpty(payView.amountInput.getText().toString())
				|| !TextUtils.isDigitsOnly(payView.amountInput.getText())) {
			payView.handler.sendEmptyMessage(70000);
			return;
		}
		// Amounts above 500 are refused.
		if ((Integer.parseInt(payView.amountInput.getText().toString()) > 500)) {
			payView.handler.sendEmptyMessage(90002);
			return;
		}

		String orderId = payView.getRequestIntent().getStringExtra(
				"orderId");
		ChargeOrder chargeOrder = ChargeOrder.createOrder(payView
						.getContext(), ChargeType.alipayapk,
				ChargeSubjectType.CHARGE_ONLY, orderId, Integer
						.parseInt(payView.amountInput.getText().toString()),
				null, payView.appEntry);
		payView.payOrder = null;
		// The order goes into the view's field rather than a local, because AliHandler later reads
		// payOrder.getKey() to start polling (30000) and to log a failed client result.
		payView.payOrder = ProtocolApi.submitChargeOrder(payView.getContext(),
				chargeOrder, payView.appEntry);
		if (payView.payOrder == null) {
			PayLogger.startPayRequest(payView.getContext(), ChargeType.alipayapk,
					"aliapk charge only create chargeOrder fail", null, null,
					payView.appEntry);
			payView.handler.sendEmptyMessage(50000);
			return;
		}

		// 从签名订单中获得safepaysvr的链接
		String safePayOrderUri = payView.payOrder.getValue();
		// The order's value is a URI, and a GET on it returns the link itself; a null or empty
		// response is logged with the order key and ends the flow with 90004.
		String url = ProtocolApi.httpGet(payView.getContext(), safePayOrderUri);
		if (TextUtils.isEmpty(url)) {
			PayLogger.startPayRequest(payView.getContext(), ChargeType.alipayapk,
					"aliapk charge only get safe pay link fail",
					payView.payOrder.getKey(), null, payView.appEntry);
			payView.handler.sendEmptyMessage(90004);
			return;
		}

		// The link travels as msg.obj, and AliHandler case 80000 casts it back to String.
		Message msg = payView.handler.obtainMessage(80000, url);
		payView.handler.sendMessage(msg);
	}
}
