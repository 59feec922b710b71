package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.evteria.game.sdk.IServiceCallback;
import com.evteria.game.sdk.IServiceCallback$Stub;

/**
 * 服务端保存的调用方游戏信息：WaAppInfo 的内容，加上调用方的 uid/pid、包名、应用名和回调。
 * 随 Intent 传给 MiActivity，所以 uid/pid 和回调也要写入 Parcel。
 */
public class MiAppEntry implements Parcelable {
	private int appId;
	private String appKey;
	private WaGameType appType;
	private String channelId;
	private ScreenOrientation orientation;
	private PayMode payMode;
	private boolean weakAccount;
	private WaAccountInfo account;
	private int pid;
	private int uid;
	private String pkgName;
	private String pkgLabel;
	private IServiceCallback callback;

	public MiAppEntry(WaAppInfo appInfo) {
		appId = appInfo.appId;
		appKey = appInfo.appKey;
		appType = appInfo.appType;
		channelId = appInfo.channelId;
		orientation = appInfo.orientation;
		payMode = appInfo.payMode;
		weakAccount = appInfo.weakAccount;
		account = appInfo.account;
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

	public void setAccount(WaAccountInfo account) {
		this.account = account;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPkgLabel() {
		return pkgLabel;
	}

	public void setPkgLabel(String pkgLabel) {
		this.pkgLabel = pkgLabel;
	}

	public IServiceCallback getCallback() {
		return callback;
	}

	public void setCallback(IServiceCallback callback) {
		this.callback = callback;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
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
		dest.writeInt(pid);
		dest.writeInt(uid);
		dest.writeString(pkgName);
		dest.writeString(pkgLabel);
		dest.writeStrongBinder(callback == null ? null : callback.asBinder());
	}

	private MiAppEntry(Parcel source) {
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
		pid = source.readInt();
		uid = source.readInt();
		pkgName = source.readString();
		pkgLabel = source.readString();
		callback = IServiceCallback$Stub.asInterface(source.readStrongBinder());
	}

	public static final Parcelable.Creator<MiAppEntry> CREATOR = new Parcelable.Creator<MiAppEntry>() {
		@Override
		public MiAppEntry createFromParcel(Parcel source) {
			return new MiAppEntry(source);
		}

		@Override
		public MiAppEntry[] newArray(int size) {
			return new MiAppEntry[size];
		}
	};
}
