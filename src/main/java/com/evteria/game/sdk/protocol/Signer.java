package com.evteria.game.sdk.protocol;

/**
 * Per-request signing strategy: the signature, the key it uses, and a transform applied to payload
 * bytes.
 */
interface Signer {
	public String sign(byte[] content, String key);

	public String getKey();

	public byte[] wrap(byte[] bytes);
}
