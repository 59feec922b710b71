// Stand-in for the Alipay SDK's install check (the SDK is not available here).
package com.evteria.g.sdk.alipay;

import android.content.Context;

import com.evteria.game.sdk.protocol.ChargeTypeManager;

/**
 * Tells whether the Alipay secure-pay service is installed on the device. It asks the package
 * manager through the project's own check, ChargeTypeManager.isAlipayInstalled.
 */
public class AliPayInstallChecker {
	private final Context context;

	public AliPayInstallChecker(Context context) {
		this.context = context;
	}

	public boolean isInstalled() {
		return ChargeTypeManager.isAlipayInstalled(context);
	}
}
