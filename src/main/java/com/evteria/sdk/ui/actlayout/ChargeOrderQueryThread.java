/*
 * Queries once the charge order whose id is stored under "chargeOrderId" in the view's dataBundle
 * and maps its status to ViewPayComForTenHandler codes. TRADE_SUCCESS posts 80000 with the amount
 * in arg1 and the balance in obj. WAIT_BUYER_PAY posts 90003, and a null result or any other
 * status posts 60000.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class ChargeOrderQueryThread extends Thread {

	private final ViewPayComForTen payView;

	ChargeOrderQueryThread(ViewPayComForTen payView) {
		this.payView = payView;
	}

	public void run() {
		String chargeOrderId = payView.dataBundle
				.getString("chargeOrderId");
		QueryChargeOrderResult queryChargeResult = ProtocolApi
				.queryChargeOrder(payView.getContext(), chargeOrderId, payView.appEntry);
		if (queryChargeResult == null) {
			payView.handler.sendEmptyMessage(60000);
		} else if (queryChargeResult.getStatus() == ChargeStatus.TRADE_SUCCESS) {
			// The balance may be null; case 80000 then shows the success text without the balance
			// detail.
			Double balance = ProtocolApi
					.queryBalance(payView.getContext(), payView.appEntry);
			payView.handler.sendMessage(payView.handler.obtainMessage(80000,
					queryChargeResult.getCode(), 0, balance));
		} else if (queryChargeResult.getStatus() == ChargeStatus.WAIT_BUYER_PAY) {
			payView.handler.sendEmptyMessage(90003);
		} else {
			payView.handler.sendEmptyMessage(60000);
		}
	}
}
