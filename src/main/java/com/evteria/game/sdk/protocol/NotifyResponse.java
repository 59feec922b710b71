/*
 * Reply with nothing to parse beyond the errcode and errorMsg that BaseResponse reads.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

public class NotifyResponse extends BaseResponse {

	public NotifyResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
	}

}
