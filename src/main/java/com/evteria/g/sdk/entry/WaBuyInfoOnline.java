/*
 * Parcelable request for an online payment: order id, free-form user info and an amount. It is
 * built only from a Parcel through CREATOR, and isValid screens it before use.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 线上支付信息：游戏的订单号、附带的用户信息和金额（米币）
 */
public class WaBuyInfoOnline implements Parcelable {
	private String cpOrderId;
	private String cpUserInfo;
	private int mili;

	private WaBuyInfoOnline(Parcel source) {
		cpOrderId = source.readString();
		cpUserInfo = source.readString();
		mili = source.readInt();
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getCpUserInfo() {
		return cpUserInfo;
	}

	public int getMili() {
		return mili;
	}

	// 订单号不能为空，金额必须大于 0
	public boolean isValid() {
		// cpUserInfo is not checked, so order "o1" with mili 10 and null user info passes, while
		// mili 0 fails.
		return !TextUtils.isEmpty(cpOrderId) && mili > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cpOrderId);
		dest.writeString(cpUserInfo);
		dest.writeInt(mili);
	}

	public static final Parcelable.Creator<WaBuyInfoOnline> CREATOR = new Parcelable.Creator<WaBuyInfoOnline>() {
		@Override
		public WaBuyInfoOnline createFromParcel(Parcel source) {
			return new WaBuyInfoOnline(source);
		}

		@Override
		public WaBuyInfoOnline[] newArray(int size) {
			return new WaBuyInfoOnline[size];
		}
	};
}
