/*
 * Form request that sends a userId, an SMS code and an msisdn to the URL held under its
 * ResourceManager id; the signing key is inherited.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

public class BindCodeRequest extends FormRequest {
	public BindCodeRequest(Context activity, Signer signer,
			MessageMethod method, String userId, String sms,String msisdn, MiAppEntry miAppEntry) {
		super(activity, signer, method, miAppEntry);
		putParam("userId", userId);
		putParam("code", sms);
		putParam("msisdn", msisdn);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(1633985697);
	}
}
