/*
 * Parcelable carrier of a prepaid-card payment request from a game: card data, amount, order id
 * and user info. Its only constructor reads a Parcel, so instances come from CREATOR.
 * writeToParcel and that constructor must keep exactly the same field order.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值卡支付信息：卡号、密码、卡类型、面额，以及游戏的订单号和用户信息
 */
public class CardBuyInfo implements Parcelable {
	private String cardNumber;
	private String cardPass;
	private CardType cardType;
	private int money;
	private String cpOrderId;
	private String cpUserInfo;

	/**
	 * Fields are read in the order writeToParcel writes them; the card type travels as its enum
	 * name, with a null string meaning no type, and a name that is not a CardType constant makes
	 * valueOf throw.
	 */
	private CardBuyInfo(Parcel source) {
		cardNumber = source.readString();
		cardPass = source.readString();
		String type = source.readString();
		cardType = type == null ? null : CardType.valueOf(type);
		money = source.readInt();
		cpOrderId = source.readString();
		cpUserInfo = source.readString();
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardPass() {
		return cardPass;
	}

	public CardType getCardType() {
		return cardType;
	}

	public int getMoney() {
		return money;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getCpUserInfo() {
		return cpUserInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNumber);
		dest.writeString(cardPass);
		// Writing the enum by name rather than by ordinal keeps parcels readable if constants are
		// reordered, but renaming one breaks reading.
		dest.writeString(cardType == null ? null : cardType.name());
		dest.writeInt(money);
		dest.writeString(cpOrderId);
		dest.writeString(cpUserInfo);
	}

	public static final Parcelable.Creator<CardBuyInfo> CREATOR = new Parcelable.Creator<CardBuyInfo>() {
		@Override
		public CardBuyInfo createFromParcel(Parcel source) {
			return new CardBuyInfo(source);
		}

		@Override
		public CardBuyInfo[] newArray(int size) {
			return new CardBuyInfo[size];
		}
	};
}
