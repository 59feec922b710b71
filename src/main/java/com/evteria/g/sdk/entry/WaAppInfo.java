/*
 * Parcelable description of a game connecting to the service: id, key, type, channel, orientation,
 * pay mode, weak-account flag and an optional logged-in account. Fields are package-private so
 * MiAppEntry can read and set them. Subclasses extend the parcel format by calling writeToParcel
 * and the Parcel constructor first, then appending their own fields.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏连接服务时传来的应用信息（ConnService 参数，上报任务的 "appInfo"）
 */
public class WaAppInfo implements Parcelable {
	int appId;
	String appKey;
	WaGameType appType;
	String channelId;
	ScreenOrientation orientation;
	PayMode payMode;
	boolean weakAccount;
	WaAccountInfo account;

	/** 复制另一份应用信息（MiAppEntry 由它建立） */
	WaAppInfo(WaAppInfo other) {
		appId = other.appId;
		appKey = other.appKey;
		appType = other.appType;
		channelId = other.channelId;
		orientation = other.orientation;
		payMode = other.payMode;
		weakAccount = other.weakAccount;
		// The account reference is shared rather than copied; WaAccountInfo has no setters, so
		// neither object can change the other's account contents.
		account = other.account;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public WaGameType getAppType() {
		return appType;
	}

	public String getChannelId() {
		return channelId;
	}

	public ScreenOrientation getOrientation() {
		return orientation;
	}

	public PayMode getPayMode() {
		return payMode;
	}

	public boolean isWeakAccount() {
		return weakAccount;
	}

	public WaAccountInfo getAccount() {
		return account;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 枚举按名字写入，账号按 AIDL 的方式先写存在标志
		dest.writeInt(appId);
		dest.writeString(appKey);
		dest.writeString(appType == null ? null : appType.name());
		dest.writeString(channelId);
		dest.writeString(orientation == null ? null : orientation.name());
		dest.writeString(payMode == null ? null : payMode.name());
		dest.writeInt(weakAccount ? 1 : 0);
		if (account != null) {
			dest.writeInt(1);
			account.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
	}

	/**
	 * Must read exactly what writeToParcel wrote, in order: a null enum string gives a null field,
	 * weakAccount is stored as 1 or 0, and the account follows only after a nonzero flag. Example:
	 * an app with no account ends its parcel with weakAccount's int and then flag 0, and nothing
	 * more is read.
	 */
	WaAppInfo(Parcel source) {
		appId = source.readInt();
		appKey = source.readString();
		String s = source.readString();
		appType = s == null ? null : WaGameType.valueOf(s);
		channelId = source.readString();
		s = source.readString();
		orientation = s == null ? null : ScreenOrientation.valueOf(s);
		s = source.readString();
		payMode = s == null ? null : PayMode.valueOf(s);
		weakAccount = source.readInt() != 0;
		account = source.readInt() != 0 ? WaAccountInfo.CREATOR.createFromParcel(source) : null;
	}

	public static final Parcelable.Creator<WaAppInfo> CREATOR = new Parcelable.Creator<WaAppInfo>() {
		@Override
		public WaAppInfo createFromParcel(Parcel source) {
			return new WaAppInfo(source);
		}

		@Override
		public WaAppInfo[] newArray(int size) {
			return new WaAppInfo[size];
		}
	};
}
