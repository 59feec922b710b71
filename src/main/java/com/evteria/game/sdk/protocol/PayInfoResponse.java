/*
 * Parses a product payment reply into a ProductInfo. If the product fields are missing or
 * malformed, info becomes null.
 */
package com.evteria.game.sdk.protocol;

import org.json.JSONObject;

final class PayInfoResponse extends BaseResponse {
	private ProductInfo info;

	public PayInfoResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			info = new ProductInfo();
			int quantity = json.getInt(ProtocolKeys.paramKeyQuantity);
			// Product fields are read only when quantity is 0. For any other quantity, only
			// quantity is set and the rest keep ProductInfo's defaults.
			if (quantity == 0) {
				info.productId = json.getString(ProtocolKeys.paramKeyProductId);
				info.description = json.getString(ProtocolKeys.paramKeyDescription);
				info.name = json.getString(ProtocolKeys.paramKeyName);
				info.type = json.getInt(ProtocolKeys.paramKeyType);
				info.price = json.getDouble(ProtocolKeys.paramKeyPrice);
				info.currency = json.getString(ProtocolKeys.paramKeyCurrency);
				info.originalPrice = json.getDouble(ProtocolKeys.paramKeyAmount);
				// A flag of 1 means discounted; any other value means not.
				info.discounted = json.getInt(ProtocolKeys.paramKeyFlag) == 1;
			}
			info.quantity = quantity;
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared so callers see null rather than a half-filled object.
			info = null;
		}
	}

	public ProductInfo getInfo() {
		return info;
	}
}
