/*
 * Checks an upgrade APK off the UI thread and calls copyAndInstall when its size and MD5 match the
 * values on ViewUpgrade. A missing file, a mismatch or an exception posts 20000 instead. Either
 * way the thread then waits on a fresh upgrade.lock, deletes the file for the download method,
 * reports a cancel or a failure, and finishes the activity.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.FileDigest;
import com.evteria.g.sdk.service.UpgradeInfo.UpgradeMethod;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

import java.io.File;

class UpgradeFileThread extends Thread {

	final ViewUpgrade upgrade;
	final File apkFile;
	
	UpgradeFileThread(ViewUpgrade upgrade, File apkFile) {
		this.upgrade = upgrade;
		this.apkFile = apkFile;
	}
	
	public void run() {
		try {
			if (!apkFile.exists()) {
				upgrade.handler.sendEmptyMessage(20000);
				return;
			}
			
			// upgrade.length is turned into a String and parsed back to long, so it must print as
			// a plain integer, or NumberFormatException goes to the catch.
			if (apkFile.length() != Long.parseLong(upgrade.length + "")
					|| !upgrade.fileMd5.equals(FileDigest.md5Of(apkFile))) {
				if (upgrade.method == UpgradeMethod.download) {
					// Only downloaded files are removed; a file kept for another method stays on
					// disk.
					apkFile.delete();
				}
				
				upgrade.handler.sendEmptyMessage(20000);
				return;
			}
			
			upgrade.copyAndInstall(upgrade.getContext(), apkFile);
		} catch (Exception e) {
			if (upgrade.method == UpgradeMethod.download) {
				apkFile.delete();
			}
			
			upgrade.handler.sendEmptyMessage(20000);
			e.printStackTrace();
		}
		
		// The wait ends after 60 seconds or when upgrade.lock is notified; the field is cleared
		// afterwards.
		upgrade.lock = new Object();
		try {
			synchronized (upgrade.lock) {
				upgrade.lock.wait(1000 * 60);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		upgrade.lock = null;
		
		if (upgrade.method == UpgradeMethod.download) {
			apkFile.delete();
		}
		
		// A cancelable upgrade reports ACTION_CANCEL with -12, and a forced one reports
		// ACTION_FAIL with -18003.
		if (upgrade.cancelable) {
			upgrade.finishWithResult(ActionResult.ACTION_CANCEL,
					-12);
		} else {
			upgrade.finishWithResult(ActionResult.ACTION_FAIL,
					-18003);
		}
		BaseActView.finishActivity(upgrade.getContext());
	}
	
}
