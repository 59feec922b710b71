// Stand-in for the Alipay SDK's pay call and the Alipay app behind it (neither is available here).
// It answers "unpaid" unless a test has called setPaid(true).
package com.evteria.g.sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Hands a signed order to the Alipay service. The service answers later on the given handler with
 * message what and obj "resultStatus={NNNN};memo={...};result={...}", where only {9000} means
 * paid.
 */
public class AliPayLauncher {
	/** Whether the stand-in service answers paid ({9000}) or unpaid ({4000}, payment failed). */
	private static volatile boolean paid = false;

	/**
	 * For tests only: makes the stand-in service answer the next calls as paid (true) or unpaid.
	 */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * Returns false (and posts nothing) when the order is empty or the Alipay service is not
	 * installed; otherwise posts the service's answer and returns true.
	 */
	public boolean pay(String order, Handler handler, int what, Activity activity) {
		if (TextUtils.isEmpty(order) || !new AliPayInstallChecker(activity).isInstalled()) {
			return false;
		}
		String status = paid ? "9000" : "4000";
		String reply = "resultStatus={" + status + "};memo={};result={" + order + "}";
		handler.sendMessage(handler.obtainMessage(what, reply));
		return true;
	}
}
