/*
 * Builds an ApiResult from the register reply, with the new account's uid as its data on errcode
 * 200.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"uid":"","errorMsg":"","errcode":0}
 * 
 */
public class NameRegisterResponse extends BaseResponse {

    /**
     * Null until parseBody has run.
     */
    ApiResult result;

    public NameRegisterResponse(JSONObject json) {
	super(json);
    }

    @Override
    protected void parseBody(JSONObject json) {
	// Set whenever parseBody runs. uid is read only when errcode is 200.
	result = toResult();

	if (errcode == 200) {
	    try {
		result.setData(json.getString("uid"));
	    } catch (JSONException e) {
		// A reply without uid is only logged; setData is then skipped, but result stays non-null.
		e.printStackTrace();
	    }
	}
    }

    public ApiResult getResult() {
	return result;
    }

}
