/*
 * Reply parser that ignores the body and keeps only errcode and errorMsg.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

public class EmptyResponse extends BaseResponse {

	public EmptyResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
	}

}
