/*
 * Background countdown for ViewPayComForTen. It reads and changes retryCount and showLoading,
 * which it shares with the page, and reaches the page only through its handler. It stops once
 * resultPending is false or the count falls below zero.
 */
package com.evteria.sdk.ui.actlayout;

class TenPayCountdownThread extends Thread {

	private final ViewPayComForTen payView;

	TenPayCountdownThread(ViewPayComForTen payView) {
		this.payView = payView;
	}

	/**
	 * Ticks once a second, posting retryCount down to 0, then posts 40000 one tick later and
	 * stops. A start of 3 gives 3, 2, 1, 0, then 40000.
	 */
	public void run() {
		while (payView.resultPending) {
			// Fires at most once per showLoading, and only once the count is 2 or less.
			if (payView.showLoading && payView.retryCount <= 2) {
				payView.handler.sendEmptyMessage(30000);
				payView.showLoading = false;
			}

			if (payView.retryCount < 0) {
				payView.handler.sendEmptyMessage(40000);
				break;
			} else {
				payView.handler.sendMessage(payView.handler.obtainMessage(
						50000, payView.retryCount, 0));
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Decremented after the sleep, so each posted value stays shown for a full second.
			payView.retryCount--;
		}
	}
}
