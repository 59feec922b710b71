/*
 * Polls the server for the state of one charge order and reports the outcome to the pay view's
 * handler: 90005 on TRADE_SUCCESS, or 90004 when the attempts run out.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;

class ChargeOrderPollThread extends Thread {

	final ViewPayForTen payView;
	final String chargeOrderId;

	ChargeOrderPollThread(ViewPayForTen payView, String chargeOrderId) {
		this.payView = payView;
		this.chargeOrderId = chargeOrderId;
	}

	@Override
	public void run() {
		// 1分钟 30 次请求
		int times = 30;
		QueryChargeOrderResult result;
		while ((times--) >= 0) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			result = ProtocolApi.queryChargeOrder(payView.getContext(), chargeOrderId, payView.appEntry);
			if (result != null) {
				if (result.getStatus() == QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS) {
					payView.getRequestIntent().getStringExtra("orderId");

					payView.handler
							.sendEmptyMessage(90005);
					return;
				}
			}

			// times counts down from 30, and this check reaches 0 after the 30th query, so polling
			// lasts about 30 × 2 s = 60 s. A null result just waits for the next round.
			if (times == 0) {
				payView.getRequestIntent().getStringExtra("orderId");

				payView.handler
						.sendEmptyMessage(90004);
				return;
			}
		}

	}
}
