/*
 * Queries the balance away from the main thread and passes it to the page's handler as the obj of
 * 90002, so the view is updated on the main thread.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.ProtocolApi;

class TenPayBalanceThread extends Thread {

	private final ViewPayComForTen payView;

	TenPayBalanceThread(ViewPayComForTen payView) {
		this.payView = payView;
	}

	public void run() {
		Double balance = ProtocolApi.queryBalance(payView.getContext(), payView.appEntry);
		// The balance may be null, and the handler then shows nothing.
		payView.handler.sendMessage(payView.handler.obtainMessage(90002, balance));
	}
}
