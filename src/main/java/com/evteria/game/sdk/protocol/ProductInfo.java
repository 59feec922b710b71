/*
 * Read-only product record filled by code in this package; price, originalPrice and discounted are
 * stored independently, and nothing here derives one from another.
 */
package com.evteria.game.sdk.protocol;

public final class ProductInfo {
	String productId;

	int type;

	String name;

	String description;

	double price;

	String currency;

	double originalPrice;

	boolean discounted;

	int quantity;

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public boolean isDiscounted() {
		return discounted;
	}

	public int getQuantity() {
		return quantity;
	}
}
