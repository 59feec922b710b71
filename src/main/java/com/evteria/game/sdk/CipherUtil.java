/*
 * Static AES helpers; encrypt and decrypt differ only in the mode passed to run, and all of them
 * share its key rule.
 */
package com.evteria.game.sdk;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The project's one cipher: AES/ECB/PKCS5Padding. A key that is not 16 bytes long is replaced by
 * its 16-byte MD5 digest.
 */
public final class CipherUtil {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private CipherUtil() {
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	/**
	 * The text is encoded as UTF-8 before encryption, so the decrypting side must decode with
	 * UTF-8 too.
	 */
	public static byte[] encrypt(String data, byte[] key) throws Exception {
		return encrypt(data.getBytes("UTF-8"), key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	/**
	 * Turns a key text (e.g. a session key) into key bytes.
	 */
	public static byte[] getKeyBytes(String key) {
		return key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] data, byte[] key) throws Exception {
		// Example: a 16-byte key is used as is, while a 5-byte key, such as the UTF-8 bytes of a
		// short key text, is replaced by its MD5, which is always 16 bytes.
		byte[] k = key.length == 16 ? key : HashUtil.digest(key);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(k, "AES"));
		return cipher.doFinal(data);
	}
}
