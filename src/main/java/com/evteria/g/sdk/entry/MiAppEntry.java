/*
 * Extends the app info a game sends with who the caller is, for use inside the service and when
 * passed to an activity. It reuses the WaAppInfo parcel layout and appends pid, uid, package name,
 * label and the callback binder. The Parcel constructor reads those fields back in the same order
 * after the parent's fields.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.evteria.game.sdk.IServiceCallback;

/**
 * 服务端保存的调用方游戏信息：WaAppInfo 的内容，加上调用方的 uid/pid、包名、应用名和回调。
 * 随 Intent 传给 MiActivity，所以 uid/pid 和回调也要写入 Parcel。
 */
public class MiAppEntry extends WaAppInfo {
	private int pid;
	private int uid;
	private String pkgName;
	private String pkgLabel;
	private IServiceCallback callback;

	public MiAppEntry(WaAppInfo appInfo) {
		super(appInfo);
	}

	/**
	 * account is package-private in WaAppInfo with no public setter there, so this is how the
	 * service updates an entry's logged-in account.
	 */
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
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(pid);
		dest.writeInt(uid);
		dest.writeString(pkgName);
		dest.writeString(pkgLabel);
		// Only the callback's binder is parcelled; the reading side rebuilds a callback object
		// from it with IServiceCallback.Stub.asInterface.
		dest.writeStrongBinder(callback == null ? null : callback.asBinder());
	}

	private MiAppEntry(Parcel source) {
		super(source);
		pid = source.readInt();
		uid = source.readInt();
		pkgName = source.readString();
		pkgLabel = source.readString();
		callback = IServiceCallback.Stub.asInterface(source.readStrongBinder());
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
