/*
 * Immutable account value passed between the service and games over Binder: numeric uid, session
 * id and nickname. It is written to a parcel as long, string, string and read back in that order,
 * and equality compares all three fields by content.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 游戏账号：账号 id、登录会话 id 与昵称，在服务与游戏之间传递
 */
public class WaAccountInfo implements Parcelable {
	private long uid;
	private String sessionId;
	private String nikename;

	public WaAccountInfo(long uid, String sessionId, String nikename) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.nikename = nikename;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getNikename() {
		return nikename;
	}

	// 经 Binder 传来的副本要和保存的账号按内容比较
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WaAccountInfo)) {
			return false;
		}
		WaAccountInfo other = (WaAccountInfo) o;
		return uid == other.uid && TextUtils.equals(sessionId, other.sessionId)
				&& TextUtils.equals(nikename, other.nikename);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, folding the 64-bit uid into an int the way
		// Long.hashCode does, so equal accounts land in the same bucket; a null string counts as
		// 0.
		int h = (int) (uid ^ (uid >>> 32));
		h = 31 * h + (sessionId == null ? 0 : sessionId.hashCode());
		return 31 * h + (nikename == null ? 0 : nikename.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(uid);
		dest.writeString(sessionId);
		dest.writeString(nikename);
	}

	public static final Parcelable.Creator<WaAccountInfo> CREATOR = new Parcelable.Creator<WaAccountInfo>() {
		@Override
		public WaAccountInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the long and the two strings are read in
			// the order writeToParcel wrote them.
			return new WaAccountInfo(source.readLong(), source.readString(), source.readString());
		}

		@Override
		public WaAccountInfo[] newArray(int size) {
			return new WaAccountInfo[size];
		}
	};
}
