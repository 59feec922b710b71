/*
 * Collects request parameters and turns them into a JSON body, leaving the URL and signing key to
 * subclasses, which may also override buildBody for another format. putParam keeps one entry per
 * key, and buildBody records the JSON it made so that getRequestJson can return it afterwards.
 */
package com.evteria.game.sdk.protocol;

import com.evteria.g.sdk.entry.MiAppEntry;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Base for protocol requests. It holds ordered parameters, the HTTP method, the signer and the app
 * entry. Subclasses supply the URL and signing key.
 */
abstract class BaseRequest {

	protected ArrayList<RequestParam> params;

	protected MessageMethod method;

	/**
	 * Stays false until setSigned is called, and that setter is visible only inside this package.
	 */
	private boolean signed;

	protected Signer signer;

	protected MiAppEntry entry;

	String requestJson;

	public BaseRequest(Signer signer, MessageMethod messageMethod,
			MiAppEntry appEntry) {
		this.signer = signer;
		params = new ArrayList(5);
		// A null method falls back to GET.
		if (messageMethod != null) {
			method = messageMethod;
		} else {
			method = MessageMethod.GET;
		}
		entry = appEntry;
	}

	protected void putParam(String key, String value) {
		// An existing key keeps its position and only gets the new value; the key must not be null
		// once any parameter exists, since equals is called on it.
		for (Iterator i = params.iterator(); i.hasNext(); ) {
			RequestParam param = (RequestParam) i.next();
			if (key.equals(param.getKeyString())) {
				param.replaceValue(value);
				return;
			}
		}
		try {
			RequestParam param = new RequestParam(key, value);
			params.add(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void setSigned(boolean signed) {
		this.signed = signed;
	}

	protected boolean isSigned() {
		return signed;
	}

	protected abstract String getUrl();

	protected abstract String getSigningKey();

	protected String buildBody() {
		String body = null;
		try {
			JSONObject object = new JSONObject();
			for (Iterator i = params.iterator(); i.hasNext(); ) {
				RequestParam param = (RequestParam) i.next();
				object.put(param.getKeyString(), param.getValueString());
			}
			// getRequestJson returns null until this has run once.
			requestJson = object.toString();
			body = requestJson;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

	public String getRequestJson() {
		return requestJson;
	}

	public MiAppEntry getEntry() {
		return entry;
	}
}
