/*
 * Holds a charge order's status and code; ChargeOrderResponse fills the package-private fields
 * directly.
 */
package com.evteria.game.sdk.protocol;

public final class QueryChargeOrderResult {
	ChargeStatus status;
	int code;

	public ChargeStatus getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}

	public enum ChargeStatus {
		WAIT_BUYER_PAY, TRADE_SUCCESS, TRADE_CLOSED, TRADE_FAIL
	}
}
