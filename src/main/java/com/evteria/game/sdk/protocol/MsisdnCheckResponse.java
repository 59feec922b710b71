/*
 * Reports whether the account already has an msisdn, using an ApiResult built from the reply's
 * error fields.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class MsisdnCheckResponse extends BaseResponse {

    private ApiResult result;

    public MsisdnCheckResponse(JSONObject json) {
	super(json);
    }

    @Override
    protected void parseBody(JSONObject json) {
	if (json != null) {
	    // toResult works here because parse sets errcode and errorMsg before it calls parseBody.
	    result = toResult();

	    try {
		// If isHaveMsisdn is missing, the result is kept without this flag being set.
		result.setHandled(json.getBoolean("isHaveMsisdn"));
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

    }

    public ApiResult getResult() {
	return result;
    }

}
