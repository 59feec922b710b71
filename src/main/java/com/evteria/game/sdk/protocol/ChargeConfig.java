/*
 * Plain holder for one charge configuration; its package-private fields are set by code in this
 * package and read through the getters, and count is stored on its own rather than derived from
 * options.
 */
package com.evteria.game.sdk.protocol;

import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;

public class ChargeConfig {
	String code;
	String title;
	ChargeType chargeType;
	ChargeOption[] options;
	int count;
	
	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public ChargeType getChargeType() {
		return chargeType;
	}

	public ChargeOption[] getOptions() {
		return options;
	}

	public int getCount() {
		return count;
	}
}
