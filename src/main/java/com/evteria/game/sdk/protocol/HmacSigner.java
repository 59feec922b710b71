/*
 * Signs payloads as hex HMAC-SHA1 and passes payload bytes through unchanged; the base URL comes
 * from a resource string cached in a static field.
 */
package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;

public class HmacSigner implements Signer {
	private static String cachedBaseUrl = null;

	@Override
	public String sign(byte[] content, String keyString) {
		String result = null;
		try {
			// A null key is replaced with an empty one, and any exception makes sign return null.
			if (keyString == null) {
				keyString = "";
			}
			result = HmacUtil.hmacSha1(content, keyString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getBaseUrl() {
		// The lookup repeats on each call until the cached value is non-empty.
		if (TextUtils.isEmpty(cachedBaseUrl)) {
			cachedBaseUrl = ResourceManager.getInstance().getString(374648870);
		}
		return cachedBaseUrl;
	}

	@Override
	public byte[] wrap(byte[] bytes) {
		return bytes;
	}
}
