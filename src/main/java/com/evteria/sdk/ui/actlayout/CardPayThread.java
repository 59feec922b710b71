/*
 * Checks the card info in a fixed order, and each failed check posts its own code from 20000 to
 * 70000. It then creates a charge-only order and posts the card type, number and password to the
 * order's URL. If the reply is "SUCCESS", it posts 90000 with the charge order id so that
 * CardHandler starts the order query.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Message;
import android.text.TextUtils;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.g.sdk.entry.ChargeSubjectType;

class CardPayThread extends Thread {

	private final ViewPayForCard payView;

	CardPayThread(ViewPayForCard payView) {
		this.payView = payView;
	}

	public void run() {
		if (payView.cardInfo == null) {
			payView.handler.sendEmptyMessage(20000);
			return;
		}
		String cardNumber = payView.cardInfo.getCardNumber();
		String cardPass = payView.cardInfo.getCardPass();
		if (TextUtils.isEmpty(cardNumber)) {
			payView.handler.sendEmptyMessage(30000);
			return;
		}
		if (TextUtils.isEmpty(cardPass)) {
			payView.handler.sendEmptyMessage(40000);
			return;
		}
		if (payView.cardInfo.getCardType() == null) {
			payView.handler.sendEmptyMessage(50000);
			return;
		}
		// checkCardInfo runs only after type, number and password have passed the null and empty
		// checks above.
		if (!payView.checkCardInfo(payView.cardInfo.getCardType(), cardNumber,
				cardPass)) {
			payView.handler.sendEmptyMessage(60000);
			return;
		}
		int money = payView.cardInfo.getMoney();
		if (money <= 0) {
			payView.handler.sendEmptyMessage(70000);
			return;
		}

		String orderId = payView.getRequestIntent().getStringExtra(
				"orderId");

		ChargeOrder chargeOrder = ChargeOrder.createOrder(payView
				.getContext(), ChargeType.cardpay,
				ChargeSubjectType.CHARGE_ONLY, orderId, money, null,
				payView.appEntry);
		KeyValuePair payOrder = null;
		// An exception from the submit is only printed; payOrder stays null and the flow ends with
		// 80000.
		try {
			payOrder = ProtocolApi.submitChargeOrder(payView
					.getContext(), chargeOrder, payView.appEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (payOrder == null) {
			PayLogger.startPayRequest(payView.getContext(), ChargeType.cardpay,
					"create chargeorder fail", null, null, payView.appEntry);
			payView.handler.sendEmptyMessage(80000);
			return;
		}
		String url = payOrder.getValue();
		String orderTypeStr = payView.cardInfo.getCardType().toString();
		// The URL is the order's value, and the card type is sent as its toString form.
		String errCode = ProtocolApi.httpPostCard(url, orderTypeStr,
				cardNumber, cardPass);
		// Anything except exactly "SUCCESS", null included, is logged with errCode appended and
		// posts 20000.
		if (errCode == null || !errCode.equals("SUCCESS")) {
			PayLogger.startPayRequest(payView.getContext(), ChargeType.cardpay,
					"charge request errcode" + errCode, payOrder.getKey(),
					null, payView.appEntry);
			payView.handler.sendEmptyMessage(20000);
			return;
		}
		String chargeorderid = payOrder.getKey();
		Message msg = payView.handler.obtainMessage(90000, chargeorderid);
		payView.handler.sendMessage(msg);
	}
}
