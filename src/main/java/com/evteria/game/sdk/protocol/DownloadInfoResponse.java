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
			// Created first, so missing fields leave info non-null but partly empty.
			info = new KeyValuePair();
			info.key = json.getString(ProtocolKeys.paramKeyDownloadName);
			info.value = json.getString("url");
		} catch (Exception e) {

		}
	}

	public KeyValuePair getInfo() {
		return info;
	}
}
