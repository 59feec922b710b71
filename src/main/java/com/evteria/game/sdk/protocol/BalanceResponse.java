/*
 * Reads an account balance from the reply's amount field; if the field is missing, the error is
 * swallowed and the balance stays 0.0.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class BalanceResponse extends BaseResponse {
	private double balance;

	public BalanceResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			balance = json.getDouble(ProtocolKeys.paramKeyAmount);
		} catch (Exception e) {

		}
	}

	public double getBalance() {
		return balance;
	}
}
