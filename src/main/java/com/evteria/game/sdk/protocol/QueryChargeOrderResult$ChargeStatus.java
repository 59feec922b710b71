package com.evteria.game.sdk.protocol;

/**
 * ChargeOrderResponse maps the server string by exact valueOf. Unknown strings leave status null.
 */
public enum QueryChargeOrderResult$ChargeStatus {
	WAIT_BUYER_PAY, TRADE_SUCCESS, TRADE_CLOSED, TRADE_FAIL
}
