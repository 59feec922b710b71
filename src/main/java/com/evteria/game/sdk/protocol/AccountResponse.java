/*
 * Reads a user id and msisdn from the reply body; a missing field leaves userId at -1 or msisdn
 * null.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class AccountResponse extends BaseResponse {
	/**
	 * This initializer runs after super(), so parse must not be called from the constructor or its
	 * result would be reset.
	 */
	private long userId = -1;
	private String msisdn = null;

	public AccountResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			userId = json.getLong(ProtocolKeys.paramKeyUserId);
			msisdn = json.getString(ProtocolKeys.paramKeyMsisdn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getUserId() {
		return userId;
	}

	public String getMsisdn() {
		return msisdn;
	}
}
