/*
 * Pairs a started view with its caller through requestId. start launches MiActivity with the
 * DataAction as an extra and stores the callback under the action's requestId. The view later
 * hands a DataAction with that same requestId to dispatchResult, which calls the callback and
 * removes it. The map is static, so start and dispatchResult share one table for the whole
 * process.
 */
package com.evteria.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.evteria.game.sdk.SdkStrings;
import com.evteria.g.sdk.entry.MiAppEntry;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sends a request to MiActivity and keeps its callback until the shown view reports back.
 */
public class ActionTransfer {
	/**
	 * Maps requestId to ActionCallback. Entries are removed on dispatch, so each callback fires at
	 * most once.
	 */
	private static HashMap pendingCallbacks;
	static {
		pendingCallbacks = new HashMap();
	}

	/**
	 * ACTION_NONE is the value a new DataAction starts with.
	 */
	public static enum ActionResult {
		ACTION_FAIL, ACTION_OK, ACTION_CANCEL, ACTION_NONE
	}

	public static class DataAction implements Parcelable {
		public String requestId; // 标识ID

		public ActionResult result; // 操作成功失败标志

		/**
		 * 0 for a new action; copyFrom(null) sets it to -1.
		 */
		public int resultCode;

		public Bundle extras; // 数据

		/**
		 * Every new action gets a fresh random requestId, which is also the key for its callback.
		 */
		public DataAction() {
			this.requestId = UUID.randomUUID().toString();
			this.result = ActionResult.ACTION_NONE;
			this.resultCode = 0;
			this.extras = new Bundle();
		}

		public DataAction(Bundle bundle) {
			this.requestId = UUID.randomUUID().toString();
			this.result = ActionResult.ACTION_NONE;
			this.resultCode = 0;
			// The caller's bundle is kept by reference, not copied.
			this.extras = bundle;
		}

		/**
		 * Takes over other's requestId, so dispatchResult on this object reaches the callback
		 * registered for other; extras become a new Bundle filled from other's.
		 */
		public void copyFrom(DataAction other) {
			if (other != null) {
				this.requestId = other.requestId;
				this.result = other.result;
				this.resultCode = other.resultCode;
				this.extras = new Bundle(other.extras);
			} else {
				// With null input, result keeps its old value while requestId and extras become
				// null.
				this.requestId = null;
				this.extras = null;
				this.resultCode = -1;
			}
		}

		public int describeContents() {
			return 0;
		}

		/**
		 * The field order must match DataActionCreator exactly. result is written by enum name, so
		 * it must not be null.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.requestId);
			dest.writeString(this.result.toString());
			dest.writeBundle(this.extras);
			dest.writeInt(this.resultCode);
		}

		/**
		 * Android finds the unparceling code through this static field, which must be named
		 * CREATOR.
		 */
		public static final Parcelable.Creator CREATOR = new DataActionCreator();

	}

	public ActionTransfer() {
	}

	// 启动目标界面，并登记结果回调
	public static void start(Context context, String classKey,
			DataAction action, ActionCallback callback, boolean isDialog,
			MiAppEntry app) {
		// Everything MiActivity needs travels as extras: the view key, the dialog flag, the action
		// and the app entry.
		Intent intent = new Intent(context, MiActivity.class);
		intent.putExtra(SdkStrings.EXTRA_VIEW, classKey); // view class key
		intent.putExtra("isDialog", isDialog); // 标示是否为dlg
		intent.putExtra("action_request", action);
		intent.putExtra("app", app);
		// setFlags replaces all earlier flags with this single one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// For a non-Activity context, only the extras go through the app's callback, so app must
		// be non-null here.
		if (!(context instanceof Activity)) {
			try {
				app.getCallback().startActivity(context.getPackageName(),
						MiActivity.class.getName(), intent.getExtras());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else
			context.startActivity(intent);

		// Registered after the view is started; the key is the requestId that the action carried
		// in its extra.
		pendingCallbacks.put(action.requestId, callback);
	}

	// 返回结果
	public static void dispatchResult(DataAction action) {
		// An unknown or already-dispatched requestId finds no callback and is ignored.
		ActionCallback callback = (ActionCallback) pendingCallbacks.get(action.requestId);
		if (callback != null)
			callback.onResult(action);
		// Example: after start with id X the map holds X; one dispatch calls that callback and
		// removes it, leaving the map empty.
		pendingCallbacks.remove(action.requestId);

	}

}
