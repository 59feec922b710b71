// Stand-in for the exception of the outside sign-in client library (not available here).
package com.evteria.g.sdk.account.utils;

/**
 * Thrown when the account server refuses a request (wrong password, unknown account, expired
 * session). Transport failures are reported as IOException instead.
 */
public class AccountException extends Exception {

	public AccountException(String message) {
		super(message);
	}
}
