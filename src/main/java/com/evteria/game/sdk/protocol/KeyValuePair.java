/*
 * Read-only key and value, filled in by code in this package.
 */
package com.evteria.game.sdk.protocol;

public class KeyValuePair {
	String key;
	String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
