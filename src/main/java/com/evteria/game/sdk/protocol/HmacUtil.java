/*
 * Computes an HMAC-SHA1 over a byte array with a UTF-8 key and returns the 20-byte digest as 40
 * lowercase hex characters.
 */
package com.evteria.game.sdk.protocol;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtil {
	public static String hmacSha1(byte[] value, String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(value);
		return toHex(rawHmac).toString();
	}

	public static StringBuilder toHex(byte[] buffer) {
		StringBuilder sb = null;
		// A null buffer gives null rather than an empty builder.
		if (buffer != null) {
			sb = new StringBuilder();
			for (byte ib : buffer) {
				// %02x on a byte pads to two digits and adds 256 to negative values, so 10 gives
				// 0a and -1 gives ff.
				sb.append(String.format("%02x", ib));
			}
		}
		return sb;
	}
}
