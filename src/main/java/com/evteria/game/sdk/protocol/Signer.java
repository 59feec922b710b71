package com.evteria.game.sdk.protocol;

/**
 * Per-request signing strategy: the signature, the base URL requests go to, and a transform applied to payload
 * bytes.
 */
interface Signer {
	public String sign(byte[] content, String key);

	public String getBaseUrl();

	public byte[] wrap(byte[] bytes);
}
