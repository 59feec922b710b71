/*
 * Adds no state of its own, so callers use only what BaseResponse provides.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

/**
 * The body is ignored; errcode and errorMsg carry the whole result.
 */
final class GameAccountUpdateResponse extends BaseResponse {

	public GameAccountUpdateResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
	}

}
