/*
 * Service-token request that changes a game account of the current app; the app id is always sent,
 * and the other parameters depend on which optional arguments are set.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class GameAccountUpdateRequest extends ServiceTokenRequest {

	/**
	 * Optional fields: an empty name or a null time or uid leaves that parameter out.
	 */
	public GameAccountUpdateRequest(Context activity, Signer signer,
			MessageMethod method, MiAppEntry miAppEntry, String name,
			Long deleteUid, Long loginTime, Long uid) {
		super(activity, signer, method, miAppEntry);
		putParam(ProtocolKeys.paramKeyAppId , String.valueOf(miAppEntry.getAppId()));
		if (!TextUtils.isEmpty(name)) {
			putParam(ProtocolKeys.paramKeyMsisdn, name);
		}
		if (loginTime != null) {
			// Sent as the Long's decimal text; for example 123 becomes "123".
			putParam(ProtocolKeys.paramKeyTime, loginTime.toString());
		}
		// A delete uid also adds the mode parameter, set to 0.
		if (deleteUid != null) {
			putParam(ProtocolKeys.paramKeyMode, String.valueOf(0));
			putParam(ProtocolKeys.paramKeyUserId, deleteUid.toString());
		}
		// When both are given, uid is added after deleteUid under the same paramKeyUserId key.
		if (uid != null) {
			putParam(ProtocolKeys.paramKeyUserId, uid.toString());
		}
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-558750447);
	}

}
