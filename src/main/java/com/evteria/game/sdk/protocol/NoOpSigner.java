package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;

/**
 * Signs with an empty string and leaves the payload untouched. Only the base URL comes from resources.
 */
public class NoOpSigner implements Signer {
	private static String cachedBaseUrl = null;

	@Override
	public String sign(byte[] content, String keyString) {
		return "";
	}

	@Override
	public String getBaseUrl() {
		if (TextUtils.isEmpty(cachedBaseUrl)) {
			cachedBaseUrl = ResourceManager.getInstance().getString(975721298);
		}
		return cachedBaseUrl;
	}

	@Override
	public byte[] wrap(byte[] bytes) {
		return bytes;
	}
}
