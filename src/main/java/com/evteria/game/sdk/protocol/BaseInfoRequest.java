package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

/**
 * Adds no parameters of its own. The signing key is just the session key.
 */
final class BaseInfoRequest extends ServiceTokenRequest {
	public BaseInfoRequest(Context activity, Signer signer,
			MessageMethod method, MiAppEntry miAppEntry) {
		super(activity, signer, method, miAppEntry);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-41808145);
	}

	@Override
	protected String getSigningKey() {
		return serviceToken.sessionKey;
	}

}
