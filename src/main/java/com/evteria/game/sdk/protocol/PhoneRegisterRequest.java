/*
 * Form request that registers an account by phone number. msisdn, passwd, from_gameid and code are
 * sent as form fields, and the URL comes from a string resource.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

/**
 * entry must be non-null, since its app id is sent as from_gameid.
 */
public class PhoneRegisterRequest extends FormRequest {
	public PhoneRegisterRequest(Context activity, Signer signer,
			MessageMethod method, String msisdn, String passwd, String code, MiAppEntry entry) {
		super(activity, signer, method, entry);
		putParam("msisdn", msisdn);
		putParam("passwd", passwd);
		putParam("from_gameid",String.valueOf(entry.getAppId()));
		putParam("code",code);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(1501178167);
	}

}
