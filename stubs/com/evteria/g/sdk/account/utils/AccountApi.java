// Stand-in for the outside sign-in client library (not available here). It talks to the
// project's own stand-in account server.
package com.evteria.g.sdk.account.utils;

import android.content.Context;

import com.evteria.game.sdk.LoginResult2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in calls, sent as HTTP form POSTs to the stand-in server
 * (default http://localhost:8088/account). Every route answers HTTP 200 with a JSON object:
 *
 * <pre>
 * POST {base}/login           account, password, param, channelId
 *     checks the account and password the server holds.
 *     ok: {"code":0, "userId", "token", "accountName", "sessionKey", "session"}
 * POST {base}/checkSession    account, appId, channelId
 *     checks that the account still has a live sign-in (appId is the "accountName" that
 *     login returned for it).
 *     ok: {"code":0, "session"}
 * POST {base}/verifyPassword  mobile, password, param
 *     checks the password of the signed-in user, whose "mobile" login returned in "token".
 *     ok: {"code":0, "userId", "token", "accountName", "sessionKey", "session"}
 * refused (any route): {"code":&lt;non-zero&gt;, "message":"..."} -&gt; AccountException
 * </pre>
 *
 * "token" is the session JSON text that the caller stores as it is (LoginSession.save): an object
 * whose key names are the ProtocolKeys values serviceToken, token, userId, sessionKey, mobile,
 * expireTime (a number) and, optionally, extraToken. "session" is the pay authorisation the pay
 * screens pass on as "auth". A status other than 200 or a reply that is no JSON object gives an
 * IOException.
 */
public final class AccountApi {

	private static final String BASE_URL = "http://localhost:8088/account";

	public static LoginResult2 login(Context context, String account, String password,
			String param, String channelId) throws AccountException, IOException {
		JSONObject reply = post("/login", new String[] { "account", account, "password", password,
				"param", param, "channelId", channelId });
		return toResult(reply);
	}

	/**
	 * Returns the live session id, or null when the reply carries none.
	 */
	public static String checkSession(Context context, String account, String appId,
			String channelId) throws AccountException, IOException {
		JSONObject reply = post("/checkSession", new String[] { "account", account, "appId", appId,
				"channelId", channelId });
		return reply.optString("session", null);
	}

	public static LoginResult2 verifyPassword(String mobile, String password, String param)
			throws AccountException, IOException {
		JSONObject reply = post("/verifyPassword", new String[] { "mobile", mobile,
				"password", password, "param", param });
		return toResult(reply);
	}

	private static LoginResult2 toResult(JSONObject reply) {
		return new LoginResult2(reply.optString("userId", null), reply.optString("token", null),
				reply.optString("accountName", null), reply.optString("sessionKey", null),
				reply.optString("session", null));
	}

	/**
	 * pairs holds name, value, name, value...; null values are left out.
	 */
	private static JSONObject post(String route, String[] pairs) throws AccountException,
			IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + route).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + route);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			JSONObject reply;
			try {
				reply = new JSONObject(new String(buf.toByteArray(), "UTF-8"));
			} catch (JSONException e) {
				throw new IOException("bad reply from " + route);
			}
			int code = reply.optInt("code", -1);
			if (code != 0) {
				throw new AccountException(reply.optString("message", ""));
			}
			return reply;
		} finally {
			conn.disconnect();
		}
	}
}
