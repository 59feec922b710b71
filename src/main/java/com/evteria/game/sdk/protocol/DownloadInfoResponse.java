package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class DownloadInfoResponse extends BaseResponse {
	private KeyValuePair info;

	public DownloadInfoResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			// Set only once both fields are read, so a missing field leaves info null.
			KeyValuePair parsed = new KeyValuePair();
			parsed.key = json.getString(ProtocolKeys.paramKeyDownloadName);
			parsed.value = json.getString("url");
			info = parsed;
		} catch (Exception e) {

		}
	}

	public KeyValuePair getInfo() {
		return info;
	}
}
