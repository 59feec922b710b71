/*
 * Describes one charge for the payment step: the charge type, the amount in fen, optional display
 * text and a signed payload. createOrder builds these from the price and the app entry through
 * PayLogger helpers.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.PayLogger;
import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaGameType;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;

public final class ChargeOrder {
	private ChargeType chargeType;

	/**
	 * Hundredths of the price, so 6.5 becomes 650.
	 */
	private int amountFen;

	private String signedPayload;

	private String orderInfo;

	public ChargeOrder(ChargeType chargeType, int amountFen,
			String orderInfo, String signedPayload) {
		this.chargeType = chargeType;
		this.amountFen = amountFen;
		this.signedPayload = signedPayload;
		this.orderInfo = orderInfo;
	}

	public static ChargeOrder createOrder(Context context,
			ChargeType chargeType, ChargeSubjectType subject,
			String orderId, double price, String payCode, MiAppEntry appEntry) {
		// price + "" uses Java's text form for a double, so a price of 6 becomes "6.0".
		String orderInfo = PayLogger.buildPayTitle(context, price + "");
		// For offline apps the offline info replaces the pay title.
		if (appEntry.getAppType() == WaGameType.offline) {
			orderInfo = PayLogger.buildPayDescription(context, payCode, price + "",
					appEntry);
		}
		String signedPayload = PayLogger.buildChargeUrl(context,
				subject, orderId, appEntry);
		// CHARGE_ONLY orders carry no display text, so getOrderInfo returns null for them.
		if (subject == ChargeSubjectType.CHARGE_ONLY) {
			// The int cast truncates toward zero, which drops any fraction of a fen.
			return new ChargeOrder(chargeType, (int) (100 * price),
					null, signedPayload);
		} else {
			return new ChargeOrder(chargeType, (int) (100 * price),
					orderInfo, signedPayload);
		}
	}

	public ChargeType getChargeType() {
		return chargeType;
	}

	public int getAmountFen() {
		return amountFen;
	}

	public String getSignedPayload() {
		return signedPayload;
	}

	public String getOrderInfo() {
		return orderInfo;
	}
}
