/*
 * Parcelable login result: an error code plus an optional account, written as the code, then a
 * presence flag, then the account's own fields.
 */
package com.evteria.g.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果：错误码（0 为成功）和登录的账号
 */
public class LoginResult implements Parcelable {
	private int errcode;
	private WaAccountInfo account;

	public LoginResult(int errcode, WaAccountInfo account) {
		this.errcode = errcode;
		this.account = account;
	}

	public int getErrcode() {
		return errcode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errcode);
		if (account != null) {
			dest.writeInt(1);
			account.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
	}

	public static final Parcelable.Creator<LoginResult> CREATOR = new Parcelable.Creator<LoginResult>() {
		@Override
		public LoginResult createFromParcel(Parcel source) {
			int errcode = source.readInt();
			// Read order matters: errcode first, then the flag; a nonzero flag means WaAccountInfo
			// fields follow, zero means the account is null.
			return new LoginResult(errcode, source.readInt() != 0 ? WaAccountInfo.CREATOR.createFromParcel(source) : null);
		}

		@Override
		public LoginResult[] newArray(int size) {
			return new LoginResult[size];
		}
	};
}
