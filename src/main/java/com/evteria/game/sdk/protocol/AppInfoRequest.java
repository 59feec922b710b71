/*
 * Form request that sends the app id, app key and package name from the given MiAppEntry. It posts
 * to the URL that ResourceManager returns for its string id and signs with no key.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class AppInfoRequest extends FormRequest {
	public AppInfoRequest(Context activity, Signer signer,
			MessageMethod method, MiAppEntry entry) {
		super(activity, signer, method, entry);
		// The numeric app id is sent as its decimal text.
		putParam(ProtocolKeys.paramKeyAppId, String.valueOf(entry.getAppId()));
		putParam("appKey", String.valueOf(entry.getAppKey()));
		putParam("packageName", entry.getPkgName());
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(1052491475);
	}

	/**
	 * Returns null for the signing key.
	 */
	@Override
	protected String getSigningKey() {
		return null;
	}
}
