/*
 * Starts the upgrade off the UI thread. For the apk method it posts 60000 with apkUrl for
 * installation; for other methods it downloads the package. Any exception is only printed.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.g.sdk.service.UpgradeInfo.UpgradeMethod;

class UpgradeStartThread extends Thread {

	final ViewUpgrade outer;
	
	UpgradeStartThread(ViewUpgrade outer) {
		this.outer = outer;
	}
	
	public void run() {
		try {
			if (outer.method == UpgradeMethod.apk) {
				outer.handler.sendMessage(outer.handler.obtainMessage(
						60000, outer.apkUrl));
			} else {
				outer.downloadPackage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
