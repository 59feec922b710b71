/*
 * Carries the five strings of one password sign-in reply to the code that uses them. The
 * constructor is the only writer and there is no setter, so the values never change afterwards;
 * nothing is checked, so any of them may be null.
 */
package com.evteria.game.sdk;

/**
 * Reply of a password sign-in (AccountApi.login / verifyPassword). token is the session JSON text
 * that LoginSession.save parses; accountName is kept as the session's appId; sessionKey is what
 * the login dialog checks the card binding with; session is the pay authorisation ("auth").
 */
public final class LoginResult2 {
	private String userId;

	private String token;

	private String accountName;

	private String sessionKey;

	private String session;

	/**
	 * All five parameters are Strings in field order, so swapped arguments still compile.
	 */
	public LoginResult2(String userId, String token, String accountName, String sessionKey,
			String session) {
		this.userId = userId;
		this.token = token;
		this.accountName = accountName;
		this.sessionKey = sessionKey;
		this.session = session;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getSession() {
		return session;
	}
}
