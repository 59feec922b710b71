/*
 * Polls one charge order's status up to thirty times, two seconds apart, so the wait lasts about a
 * minute. It posts 90005 to the view's handler as soon as the status is TRADE_SUCCESS, or logs and
 * posts 90004 after the last try.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class AliApkPollThread extends Thread {

	private final ViewPayForAli payView;
	private final String chargeOrderId;

	AliApkPollThread(ViewPayForAli payView, String chargeOrderId) {
		this.payView = payView;
		this.chargeOrderId = chargeOrderId;
	}

	public void run() {
		for (int i = 30; i > 0; i--) {
			try {
				// The sleep comes before each query, so the first check happens about two seconds
				// in; an interrupt is only printed and the loop carries on.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			QueryChargeOrderResult retVal = ProtocolApi.queryChargeOrder(payView
					.getContext(), chargeOrderId, payView.appEntry);
			if (retVal != null) {
				if (retVal.getStatus() == ChargeStatus.TRADE_SUCCESS) {
					payView.getRequestIntent().getStringExtra(
							"orderId");
					payView.handler.sendEmptyMessage(90005);
					return;
				}
			}
			// A null result and any status other than success both reach this check, and only the
			// thirtieth pass (i == 1) gives up.
			if (i == 1) {
				payView.getRequestIntent().getStringExtra(
						"orderId");
				PayLogger.startPayRequest(payView.getContext(), ChargeType.alipayapk,
						"aliapk only query charge order result fail",
						chargeOrderId, null, payView.appEntry);
				payView.handler.sendEmptyMessage(90004);
				return;
			}
		}
	}
}
