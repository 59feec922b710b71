/*
 * Form request that sends one userId parameter to the URL stored under its ResourceManager id.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

public class UserIdRequest extends FormRequest {

	public UserIdRequest(Context activity, Signer signer,
			MessageMethod method, String userId, MiAppEntry miAppEntry) {
		super(activity, signer, method, miAppEntry);
		putParam("userId", userId);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(1246483330);
	}

}
