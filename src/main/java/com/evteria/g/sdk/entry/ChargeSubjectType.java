/*
 * Declares the two charge kinds; the enum has no fields or behavior.
 */
package com.evteria.g.sdk.entry;

/**
 * 充值类型：只充值，或充值后支付
 */
public enum ChargeSubjectType {
	CHARGE_ONLY, CHARGE_AND_PAY
}
