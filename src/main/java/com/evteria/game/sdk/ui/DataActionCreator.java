/*
 * Rebuilds a DataAction from a Parcel by reading requestId, the result enum name, the extras
 * bundle and resultCode in that order, which must match the writing order. An unknown or null
 * result name makes ActionResult.valueOf throw.
 */
package com.evteria.game.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

final class DataActionCreator implements Parcelable.Creator {

	public DataAction createFromParcelData(Parcel src) {
		DataAction da = new DataAction();

		da.requestId = src.readString();
		da.result = ActionResult.valueOf(src.readString());
		da.extras = src.readBundle();
		da.resultCode = src.readInt();
		return da;
	}

	public DataAction[] createArray(int size) {
		return new DataAction[size];
	}

	public Object createFromParcel(Parcel source) {
		return this.createFromParcelData(source);
	}

	public Object[] newArray(int size) {
		return createArray(size);
	}

	DataActionCreator() {
	}
}
