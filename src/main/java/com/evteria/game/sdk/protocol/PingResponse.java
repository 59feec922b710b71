/*
 * Reply whose body is ignored; the caller sees only errcode and errorMsg.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

public class PingResponse extends BaseResponse {

	public PingResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
	}

}
