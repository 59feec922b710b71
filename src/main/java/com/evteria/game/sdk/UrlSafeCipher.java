/*
 * Turns the key text into key bytes, encrypts, then Base64-encodes; any failure reaches the caller
 * as Exception.
 */
package com.evteria.game.sdk;

/**
 * Encrypts a text with CipherUtil and gives URL-safe Base64 text, fit to go into a query string as
 * it is.
 */
public final class UrlSafeCipher {
	private UrlSafeCipher() {
	}

	public static String encrypt(String data, String key) throws Exception {
		return Base64Util.encode(CipherUtil.encrypt(data, CipherUtil.getKeyBytes(key)));
	}
}
