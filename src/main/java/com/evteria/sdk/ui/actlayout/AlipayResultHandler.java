/*
 * Parses the Alipay payment result string delivered on the main looper and wakes the worker thread
 * that PayTask.payWithAlipaySdk blocks on alipayLock. It takes the text between "resultStatus="
 * and ";memo=", stores it in waitPage.statusText and sets alipaySuccess when that text equals
 * "{9000}".
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AlipayResultHandler extends Handler {
	final PayTask payTask;

	AlipayResultHandler(PayTask payTask, Looper looper) {
		super(looper);
		this.payTask = payTask;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.what == 1) {
			String payResultResponse = (String) msg.obj;
			try {
				String alipayStatusCodeText = "resultStatus=";
				payTask.waitPage.statusText = alipayStatusCodeText;
				// start skips past the marker: for "resultStatus={9000};memo=x" start points at
				// "{" and end at ";", so statusText becomes "{9000}".
				int start = payResultResponse.indexOf(alipayStatusCodeText)
						+ payTask.waitPage.statusText.length();
				int end = payResultResponse.indexOf(";memo=");
				payTask.waitPage.statusText = payResultResponse.substring(
						start, end);
				payTask.alipaySuccess = "{9000}"
						.equals(payTask.waitPage.statusText);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Notifying in finally wakes the waiting worker even when parsing throws, for
				// example when ";memo=" is absent and end is -1; alipaySuccess then keeps whatever
				// value it had.
				synchronized (payTask.alipayLock) {
					try {
						payTask.alipayLock.notifyAll();
					} catch (Exception ex) {
					}
				}
			}
		}
		// Calling super keeps any callback and handleMessage processing for the message.
		super.dispatchMessage(msg);
	}
}
