/*
 * Charge option with a label, an id and values; getValues copies the values list into a fresh
 * Integer array.
 */
package com.evteria.game.sdk.protocol;

import java.util.ArrayList;

public class ChargeOption {
	String label;
	String id;
	ArrayList values = new ArrayList(6);

	public String getId() {
		return id;
	}

	public Integer[] getValues() {
		return (Integer[]) values.toArray(new Integer[]{});
	}

}
