/*
 * Parses an account-list reply into AccountInfo entries, one per element of the accounts array,
 * and marks the entry whose user id equals the reply's current user id. BaseResponse.parse calls
 * parseBody only after it has stripped the error fields.
 */
package com.evteria.game.sdk.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountListResponse extends BaseResponse {
	private long currentUserId;
	private ArrayList accounts = new ArrayList();

	public AccountListResponse(JSONObject json) {
		super(json);
	}

	@Override
	protected void parseBody(JSONObject json) {
		try {
			// Read before the loop so that each entry can be compared with it; if it is missing,
			// the catch ends parsing with an empty list.
			currentUserId = json.getLong(ProtocolKeys.paramKeyCurrentUserId);

			JSONArray array = json.getJSONArray("accounts");
			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject o = array.getJSONObject(i);
				long userId = o.getLong(ProtocolKeys.paramKeyUserId);
				accounts.add(new AccountInfo(userId,
						o.getString(ProtocolKeys.paramKeyMsisdn), o
								.getLong(ProtocolKeys.paramKeyTime), userId == currentUserId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList getAccounts() {
		return accounts;
	}
}
