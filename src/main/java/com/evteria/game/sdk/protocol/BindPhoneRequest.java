/*
 * Service-token request that asks to bind an msisdn to the current user. The user id is taken from
 * serviceToken, so the superclass constructor must set that field before these putParam calls.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

public class BindPhoneRequest extends ServiceTokenRequest {

	public BindPhoneRequest(Context activity, Signer signer,
			MessageMethod method, String msisdn, MiAppEntry miAppEntry) {
		super(activity, signer, method, miAppEntry);
		putParam(ProtocolKeys.paramKeyAppId,String.valueOf(miAppEntry.getAppId()));
		putParam("msisdn", msisdn);
		// serviceToken is the inherited field that the super call prepared.
		putParam("userId", serviceToken.getUserId());
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(1834362966);
	}

	/**
	 * The signing key is the session key.
	 */
	@Override
	protected String getSigningKey() {
		return serviceToken.sessionKey;
	}

}
