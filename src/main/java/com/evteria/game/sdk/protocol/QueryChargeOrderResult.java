package com.evteria.game.sdk.protocol;

/**
 * Fields are package-private so ChargeOrderResponse can fill them. status may remain null.
 */
public final class QueryChargeOrderResult {
	QueryChargeOrderResult$ChargeStatus status;
	int code;

	public QueryChargeOrderResult$ChargeStatus getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}

}
