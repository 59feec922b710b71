package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class GameAccountUpdateRequest extends ServiceTokenRequest {

	/**
	 * Optional filters: an empty orderId or a null time or page leaves that parameter out.
	 */
	public GameAccountUpdateRequest(Context activity, Signer signer,
			MessageMethod method, MiAppEntry miAppEntry, String orderId,
			Long beginTime, Long endTime, Long pageNum) {
		super(activity, signer, method, miAppEntry);
		putParam(ProtocolKeys.paramKeyAppId , String.valueOf(miAppEntry.getAppId()));
		if (!TextUtils.isEmpty(orderId)) {
			putParam(ProtocolKeys.paramKeyMsisdn, orderId);
		}
		if (endTime != null) {
			putParam(ProtocolKeys.paramKeyTime, endTime.toString());
		}
		// A begin time also adds the mode parameter, set to 0.
		if (beginTime != null) {
			putParam(ProtocolKeys.paramKeyMode, String.valueOf(0));
			putParam(ProtocolKeys.paramKeyUserId, beginTime.toString());
		}
		if (pageNum != null) {
			putParam(ProtocolKeys.paramKeyUserId, pageNum.toString());
		}
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-558750447);
	}

}
