/*
 * Negative-button handler of the Alipay install prompt. It stores the cancel result and wakes the
 * task blocked on its lock, so installPlugin returns false.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.evteria.game.sdk.PayLogger;

/**
 * 取消查询
 * 
 */
class AliPayInstallCancelListener implements android.content.DialogInterface.OnClickListener {

	final AliPayInstallDialogHandler outer;
	
	AliPayInstallCancelListener(AliPayInstallDialogHandler outer) {
		this.outer = outer;
	}
	
	/**
	 * Marks the check cancelled (2), wakes any thread waiting on installTask.lock, then logs the
	 * cancel.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// This is written before the notify, so the woken thread sees 2 once it reacquires the
		// lock.
		outer.installTask.dialogResult = 2;
		try {
			synchronized (outer.installTask.lock) {
				outer.installTask.lock.notifyAll();
			}
			PayLogger.startPayRequest(outer.installTask.owner.getContext(),
					null, "7", null, null,
					outer.installTask.owner.appEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
