/*
 * CardBuyInfo parcels these by name, so renaming a constant breaks decoding.
 */
package com.evteria.g.sdk.entry;

/**
 * 充值卡类型（移动、联通、电信），toString 作为订单类型发送
 */
public enum CardType {
	CMCC, UNICOM, TELECOM
}
