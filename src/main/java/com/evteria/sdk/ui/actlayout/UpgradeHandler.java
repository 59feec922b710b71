/*
 * Runs ViewUpgrade's steps on the handler's thread, keyed by code. 10000 shows the dialog and
 * 50000 starts the upgrade. 40000 updates progress from an Integer in obj, and 60000 installs the
 * APK at the path string in obj. 20000 cancels, and 30000 reports failure -18003 and finishes the
 * activity.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

import java.io.File;

class UpgradeHandler extends Handler {

	final ViewUpgrade outer;
	
	UpgradeHandler(ViewUpgrade outer) {
		this.outer = outer;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 10000: {
			outer.showUpgradeDialog();
			break;
		}
		case 20000: {
			// 取消本次更新
			outer.onDialogCancel();
			break;
		}
		case 30000: {
			outer.finishWithResult(
					ActionResult.ACTION_FAIL,
					-18003);
			BaseActView.finishActivity(outer.getContext());
			break;
		}
		case 40000: {
			int percent = (Integer) msg.obj;
			outer.updateProgress(percent);
			break;
		}
		case 50000: {
			// 开始更新
			outer.startUpgrade();
			break;
		}
		case 60000: {
			File apkFile = new File((String)msg.obj);
			outer.installApk(apkFile);
			break;
		}
		}
	}

}
