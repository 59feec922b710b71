package com.evteria.game.sdk;

/**
 * Keys of the login dialog's own launches. ACTION_LOGIN is the registration page, whose chain
 * returns the new "account" (not SdkStrings.ACTION_LOGIN, which is the login dialog itself).
 */
public final class SdkEnv {
	public static final String EXTRA_ACTION = SdkStrings.extraClassKey;
	public static final String ACTION_LOGIN = SdkStrings.keyRegistPage;
	// Must not be 3: that request code carries a registered account back to the dialog.
	public static final int REQUEST_CODE_LOGINORREG = 6;
}
