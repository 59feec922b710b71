/*
 * Form request that asks the server to send a code to a phone number. Its only parameter is
 * msisdn. The body is built by hand so that the number goes out encrypted while every other key
 * and value stays as given.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.UrlSafeCipher;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

public class RegisterCodeRequest extends FormRequest {
	public RegisterCodeRequest(Context activity, Signer signer,
			MessageMethod method, String msisdn, MiAppEntry entry) {
		super(activity, signer, method, entry);
		putParam("msisdn",msisdn);
	}

	@Override
	protected String getUrl() {
		return ResourceManager.getInstance().getString(-1512571528);
	}

	/**
	 * Only the msisdn value is encrypted with KEY. Other values are appended as given.
	 */
	@Override
	protected String buildBody() {
		StringBuffer buffer = new StringBuffer();
		// The key text is read from a string resource on every build.
		final String KEY = ResourceManager.getInstance().getString(333011733);

		for (RequestParam param : params) {
			buffer.append(param.getKeyString());
			buffer.append('=');
			try {
				// the phone number is sent encrypted
				if(param.getKeyString().equals("msisdn")) {
					buffer.append(UrlSafeCipher.encrypt(param.getValueString(), KEY));
				}else {
					buffer.append(param.getValueString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			buffer.append('&');
		}
		// Drops the trailing '&'. Example: a=1 and msisdn give "a=1&msisdn=<cipher>". With no
		// params the buffer is empty.
		if (buffer.length() > 1) {
			buffer.deleteCharAt(buffer.length() - 1);
		}

		return buffer.toString();
	}

}
