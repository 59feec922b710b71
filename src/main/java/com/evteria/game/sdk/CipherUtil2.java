package com.evteria.game.sdk;

/**
 * Encrypts a text with CipherUtil and gives URL-safe Base64 text, fit to go into a query string as
 * it is.
 */
public final class CipherUtil2 {
	private CipherUtil2() {
	}

	public static String encrypt(String data, String key) throws Exception {
		return Base64Util.encode(CipherUtil.encrypt(data, CipherUtil.getKeyBytes(key)));
	}
}
