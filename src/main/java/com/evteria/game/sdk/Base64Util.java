/*
 * Thin wrapper that always encodes and decodes with the same android.util.Base64 flags, so text
 * made here must be decoded here too.
 */
package com.evteria.game.sdk;

import android.util.Base64;

/**
 * Base64 text of request and reply bodies. URL-safe and on one line, because the text goes into
 * query strings unescaped.
 */
public final class Base64Util {
	/**
	 * URL_SAFE writes - and _ instead of + and /; NO_WRAP omits line breaks.
	 */
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

	private Base64Util() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, FLAGS);
	}
}
