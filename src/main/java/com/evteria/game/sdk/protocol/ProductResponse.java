/*
 * Parses an order reply into an OrderInfo, taking each field from the protocol key named beside
 * it. Any missing or mistyped field makes the whole product null.
 */
package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

final class ProductResponse extends BaseResponse {
	private OrderInfo product;

	public ProductResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			product = new OrderInfo();
			product.orderId = json.getString(ProtocolKeys.paramKeyProductId);
			product.amountType = json.getInt(ProtocolKeys.paramKeyAmountType);
			product.description = json.getString(ProtocolKeys.paramKeyCurrency);
			product.amount = json.getDouble(ProtocolKeys.paramKeyAmount);
			// A flag of 1 means paid.
			product.paid = json.getInt(ProtocolKeys.paramKeyFlag) == 1;
			product.status = json.getInt(ProtocolKeys.paramKeyStatus);
			product.payCode = json.getString(ProtocolKeys.paramKeyPayCode);

			String title = json.getString(ProtocolKeys.paramKeyTitle);
			// An empty title is skipped, so product.title keeps whatever OrderInfo starts with.
			if (!TextUtils.isEmpty(title)) {
				product.title = title;
			}
		} catch (Exception e) {
			e.printStackTrace();
			product = null;
		}
	}

	public OrderInfo getProduct() {
		return product;
	}
}
