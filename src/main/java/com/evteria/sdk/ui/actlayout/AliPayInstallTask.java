/*
 * Drives the Alipay plugin install from a background thread and reports the outcome to the owner's
 * handler. installPlugin must not run on the main thread, because it blocks while the main looper
 * shows the prompt. lock and dialogResult are the state shared with the dialog listeners.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ChargeTypeManager;

/**
 * 流程:
 * 1: 弹框提示是否安装支付宝插件, 点击确定后安装
 * 2: 安装界面返回后(或最多 60 秒), 检测支付宝插件是否已安装
 * 
 * The Alipay twin of PayCheckTask; it runs off the main looper and reports 60000 (installed) or
 * 70000 to the owner's handler.
 */
final class AliPayInstallTask implements Runnable {

	final ViewSelectPay owner;

	Object lock;
	int dialogResult; // 1:resume, 2:cancel

	AliPayInstallTask(ViewSelectPay owner) {
		this.owner = owner;
	}

	/**
	 * Blocks the calling thread while AliPayInstallDialogHandler shows its dialog on the main looper, and
	 * again while the installer runs; owner.onResumeView wakes it when the screen is back.
	 */
	boolean installPlugin() {
		// A new lock is created for each call and published before the dialog is requested, so the
		// listeners always notify the lock this call waits on.
		lock = new Object();
		dialogResult = 0;
		Handler handler = new AliPayInstallDialogHandler(this, Looper.getMainLooper());
		handler.sendEmptyMessage(0);
		try {
			synchronized (lock) {
				lock.wait();
			}
		} catch (Exception e) {
		}
		// Anything other than a resume click (1), or a failed installer launch, ends here without
		// the second wait.
		if (dialogResult != 1 || !PayLogger.installAlipayPlugin(owner.getContext())) {
			lock = null;
			return false;
		}
		try {
			synchronized (lock) {
				lock.wait(1000 * 60);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lock = null;
		return ChargeTypeManager.isAlipayInstalled(owner.getContext());
	}

	public void run() {
		if (installPlugin()) {
			owner.handler.sendEmptyMessage(60000);
		} else {
			owner.handler.sendEmptyMessage(70000);
		}
	}
}
