/*
 * Reply with no body fields; only BaseResponse's errcode and errorMsg matter.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

public class ConfirmResponse extends BaseResponse {

	public ConfirmResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
	}

}
