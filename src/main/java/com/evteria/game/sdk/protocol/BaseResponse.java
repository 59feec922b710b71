/*
 * Base for every reply parser here: the caller constructs it with the JSON and then calls parse
 * before reading results. parse pulls out errcode and errorMsg and then hands the rest to a
 * subclass's parseBody.
 */
package com.evteria.game.sdk.protocol;

import cn.com.evteria.basetool.log.Logger;

import org.json.JSONObject;

abstract class BaseResponse {
	protected int errcode;
	protected String errorMsg;
	private JSONObject json;

	public BaseResponse(JSONObject json) {
		this.json = json;
	}

	void parse() {
		try {
			if (json.has("errorMsg"))
				errorMsg = json.getString("errorMsg");
			errcode = json.getInt("errcode");
			// Both keys are removed, so parseBody sees only body fields.
			json.remove("errcode");
			json.remove("errorMsg");
		} catch (Exception e) {
			// A reply without errcode, or a null json, ends here with -1 and "", and parseBody is
			// skipped.
			errcode = -1;
			errorMsg = "";
			return;
		}
		Logger.log("MiGameSDK", "errcode[" + errcode + "]");
		try {
			parseBody(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void parseBody(JSONObject json);

	public int getErrcode() {
		return errcode;
	}

	public ApiResult toResult() {
		return new ApiResult(errcode, errorMsg);
	}
}
