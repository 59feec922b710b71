/*
 * Polls the card charge order while the view's running flag stays set. WAIT_BUYER_PAY sleeps two
 * seconds and asks again; every other outcome posts exactly one message to the view's handler and
 * leaves the loop. On TRADE_SUCCESS it compares the charged amount with the card's value, then
 * fetches the order detail, then its pay info, and only a 200 pay-info code produces the OK
 * message 90002.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Message;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.OrderInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

class CardOrderQueryThread extends Thread {

	private final ViewPayForCard payView;
	private final String chargeOrderId;

	CardOrderQueryThread(ViewPayForCard payView, String chargeOrderId) {
		this.payView = payView;
		this.chargeOrderId = chargeOrderId;
	}

	@Override
	public void run() {
		// Clearing running ends the polling after the current pass, and in that case no message is
		// posted.
		while (this.payView.running) {
			QueryChargeOrderResult queryChargeResult = ProtocolApi
					.queryChargeOrder(this.payView.getContext(), chargeOrderId, this.payView.appEntry);
			if (queryChargeResult == null) {
				PayLogger.startPayRequest(this.payView.getContext(), ChargeType.cardpay,
						"card query charge order fail1", chargeOrderId, null,
						this.payView.appEntry);
				this.payView.handler.sendEmptyMessage(20000);
				break;
			} else if (queryChargeResult.getStatus() == ChargeStatus.TRADE_SUCCESS) {
				// getMoney() is in whole units and getCode() in hundredths, so a card money of 50
				// becomes 5000 for the comparison.
				int payMoney = this.payView.cardInfo.getMoney() * 100;
				int chargeRet = queryChargeResult.getCode();
				// Example: 3000 charged against 5000 posts 90003 with arg1 3000, and the pay step
				// is skipped.
				if (chargeRet < payMoney) {
					Message message = this.payView.handler.obtainMessage(
							90003, chargeRet, 0);
					this.payView.handler.sendMessage(message);
					break;
				}
				String cpOrderId = this.payView.cardInfo.getCpOrderId();
				String cpUserInfo = this.payView.cardInfo.getCpUserInfo();
				// Converted back to whole units, which equals getMoney() here.
				int money = payMoney / 100;
				OrderInfo orderInfo = ProtocolApi.queryOrderDetail(this.payView.getContext(),
						cpOrderId, cpUserInfo, money, this.payView.appEntry);
				if (orderInfo == null) {
					PayLogger.startPayRequest(this.payView.getContext(), ChargeType.cardpay,
							"card create order fail(result is null)", chargeOrderId, null, this.payView.appEntry);
					this.payView.handler.sendEmptyMessage(90001);
					break;
				}
				if (ProtocolApi.queryPayInfo(this.payView.context,
						orderInfo.getOrderId(), null, this.payView.appEntry).getCode() == 200) {
					// Example: 6000 charged against 5000 gives arg1 1000 and obj true, which
					// CardHandler shows as an overpayment of "10.0"; an exact match gives 0 and
					// false.
					int backResult = chargeRet - payMoney;
					boolean diff = chargeRet > payMoney;
					Message msg = this.payView.handler.obtainMessage(90002,backResult,0,diff);
					this.payView.handler.sendMessage(msg);
					break;
				} else {
					PayLogger.startPayRequest(this.payView.getContext(), ChargeType.cardpay,
							"card pay order fail", chargeOrderId, null,
							this.payView.appEntry);
					this.payView.handler.sendEmptyMessage(90001);
					break;
				}
			} else if (queryChargeResult.getStatus() == ChargeStatus.WAIT_BUYER_PAY) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (queryChargeResult.getStatus() == ChargeStatus.TRADE_CLOSED) {
				PayLogger.startPayRequest(this.payView.getContext(), ChargeType.cardpay,
						"card query order timeout", chargeOrderId, null,
						this.payView.appEntry);
				this.payView.handler.sendEmptyMessage(90001);
				break;
			} else {
				PayLogger.startPayRequest(this.payView.getContext(), ChargeType.cardpay,
						"card query charge order fail2", chargeOrderId, null,
						this.payView.appEntry);
				this.payView.handler.sendEmptyMessage(90001);
				break;
			}
		}
	}
}
