/*
 * Immutable key-value pair; the key is a boxed Long and may be null.
 */
package com.evteria.game.sdk;

/**
 * Reply of the create-account call: the new account's uid and the name the server suggests.
 */
public final class BindResult {
	private Long key;

	private String value;

	public BindResult(Long key, String value) {
		this.key = key;
		this.value = value;
	}

	public Long getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
