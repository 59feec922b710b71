/*
 * Request base that sends its parameters as a key=value form string instead of JSON and supplies
 * no signing key.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.g.sdk.entry.MiAppEntry;

import java.util.Iterator;

abstract class FormRequest extends BaseProtocolRequest {

	public FormRequest(Context context,
			Signer signer, MessageMethod messageMethod, MiAppEntry appEntry) {
		super(context, signer, messageMethod, false, appEntry);
	}

	@Override
	protected String getSigningKey() {
		return null;
	}

	@Override
	protected String buildBody() {
		// Entries a=1 and b=2 give a=1&b=2; values are appended as stored, with no encoding in
		// this method.
		StringBuffer sb = new StringBuffer();
		for (Iterator i = params.iterator(); i.hasNext(); ) {
			RequestParam pair = (RequestParam) i.next();
			sb.append(pair.getKeyString());
			sb.append('=');
			sb.append(pair.getValueString());
			sb.append('&');
		}
		// Removes the trailing '&'; with no parameters the result is empty.
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
