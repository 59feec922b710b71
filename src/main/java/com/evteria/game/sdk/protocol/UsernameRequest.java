/*
 * Form request that sends one username parameter to the URL stored under its ResourceManager id.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

public class UsernameRequest extends FormRequest {

	public UsernameRequest(Context activity, Signer signer,
			MessageMethod method, String username, MiAppEntry entry) {
		super(activity, signer, method, entry);
		putParam("username", username);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(320747447);
	}

}
