/*
 * Read-only order record whose package-private fields are filled by code in this package; getType
 * returns the amountType field.
 */
package com.evteria.game.sdk.protocol;

public final class OrderInfo {

	String orderId;

	int amountType;

	String payCode;

	int status;

	String title;

	String description;

	double amount;

	boolean paid;

	public String getOrderId() {
		return orderId;
	}

	public double getAmount() {
		return amount;
	}

	public boolean isPaid() {
		return paid;
	}

	public int getType() {
		return amountType;
	}

	public String getPayCode() {
		return payCode;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}
}
