/*
 * Parcelable request for buying a product offline: product code, order id and quantity. It is
 * built only from a Parcel through CREATOR. isValid lets callers reject a request before acting on
 * it.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 线下（道具）支付信息：商品代码、游戏的订单号和购买数量
 */
public class WaBuyInfoOffline implements Parcelable {
	private String productCode;
	private String cpOrderId;
	private int count;

	/**
	 * Order is productCode, cpOrderId, count, matching writeToParcel; a sender using another order
	 * would mix the fields up.
	 */
	private WaBuyInfoOffline(Parcel source) {
		productCode = source.readString();
		cpOrderId = source.readString();
		count = source.readInt();
	}

	public String getProductCode() {
		return productCode;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public int getCount() {
		return count;
	}

	// 商品代码和订单号不能为空，数量必须大于 0
	public boolean isValid() {
		// Example: code "p1", order "o1" and count 0 fail on the count, and a null or empty string
		// fails the same way.
		return !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(cpOrderId) && count > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productCode);
		dest.writeString(cpOrderId);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<WaBuyInfoOffline> CREATOR = new Parcelable.Creator<WaBuyInfoOffline>() {
		@Override
		public WaBuyInfoOffline createFromParcel(Parcel source) {
			return new WaBuyInfoOffline(source);
		}

		@Override
		public WaBuyInfoOffline[] newArray(int size) {
			return new WaBuyInfoOffline[size];
		}
	};
}
