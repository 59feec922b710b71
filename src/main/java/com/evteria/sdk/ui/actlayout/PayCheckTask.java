/*
 * Runs on a background thread, asking first the user and then the Tenpay service client whether a
 * payment went through, and posts 60000 or 70000 to the owner's handler.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;

import com.tenpay.android.service.c;
import com.evteria.game.sdk.PayLogger;

/**
 * 流程:
 * 1: 弹框提示是否已经进行支付, 点击确定后继续执行查询流程
 * 2: 检测财付通快捷支付app存在, 才执行查询流程
 * 3: app的返回值, 为true, 则认为此次操作成功.
 * 
 */
final class PayCheckTask implements Runnable {

	final ViewSelectPay owner;
	
	Object lock;
	int dialogResult; // 1:resume, 2:cancel
	
	PayCheckTask(ViewSelectPay owner) {
		this.owner = owner;
	}
	
	boolean queryPayResult() {
		lock = new Object();
		dialogResult = 0;
		// The dialog is shown on the main looper while this thread blocks on lock, until a
		// listener sets dialogResult and calls notifyAll.
		Handler handler = new PayDialogHandler(this, Looper.getMainLooper());
		handler.sendEmptyMessage(0);
		try {
			synchronized (lock) {
				lock.wait();
			}
		} catch (Exception e) {
		}
		// Any value other than 1, including 0 when the wait ends without a click, counts as a
		// failed query.
		if (dialogResult != 1) {
			lock = null;
			return false;
		}
		
		// Without the plugin the query fails at once, before the second wait.
		if (!PayLogger.installTenpayPlugin(owner.getContext())) {
			return false;
		}
		
		try {
			synchronized (lock) {
				// Waits up to 60 seconds (1000 * 60 ms) before asking the client, and returns
				// earlier if lock is notified.
				lock.wait(1000 * 60);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lock = null;
		
		c client = new c(owner.getContext());
		return client.a();
	}

	public void run() {
		if (queryPayResult()) {
			owner.handler.sendEmptyMessage(60000); // 查询成功
		} else {
			owner.handler.sendEmptyMessage(70000); // 查询失败
		}
	}

}
