/*
 * Parses a charge order's status name and numeric code into a QueryChargeOrderResult.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class ChargeOrderResponse extends BaseResponse {
	private QueryChargeOrderResult result;

	public ChargeOrderResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			result = new QueryChargeOrderResult();
			// An unknown status name makes valueOf throw. The result then stays non-null with a
			// null status and code 0.
			result.status = QueryChargeOrderResult.ChargeStatus.valueOf(json.getString(ProtocolKeys.paramKeyChargeStatus));
			result.code = json.getInt(ProtocolKeys.paramKeyChargeCode);
		} catch (Exception e) {

		}
	}

	public QueryChargeOrderResult getResult() {
		return result;
	}
}
