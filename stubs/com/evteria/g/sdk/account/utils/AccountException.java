// Stand-in for the exception of the outside sign-in client library (not available here).
package com.evteria.g.sdk.account.utils;

/**
 * Thrown when the account server refuses a request (wrong password, unknown account, expired
 * session). Transport failures are reported as IOException instead.
 */
public class AccountException extends Exception {

	private final int code;

	public AccountException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
