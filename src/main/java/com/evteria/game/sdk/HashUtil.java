/*
 * MD5 helpers; digest always returns 16 bytes and turns a missing MD5 provider into an unchecked
 * IllegalStateException, so callers need no checked handling.
 */
package com.evteria.game.sdk;

import com.evteria.game.sdk.protocol.HmacUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: the raw 16 bytes, or their lowercase hex text.
 */
public final class HashUtil {
	private HashUtil() {
	}

	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String digestString(byte[] data) {
		return HmacUtil.toHex(digest(data)).toString();
	}
}
