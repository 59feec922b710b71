/*
 * Turns the reply's errcode and errorMsg into a StatusInfo.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class ResultResponse extends BaseResponse {
	private StatusInfo info;

	public ResultResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			info = new StatusInfo();
			// These values exist because parse reads them before it calls parseBody.
			info.code = errcode;
			info.message = errorMsg;
		} catch (Exception e) {
		}
	}

	public StatusInfo getInfo() {
		return info;
	}
}
