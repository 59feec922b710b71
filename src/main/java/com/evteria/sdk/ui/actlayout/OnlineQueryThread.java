/*
 * Looks up the order once in the background and posts exactly one message to the page handler.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.OrderInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;

/**
 * Queries the online order of ViewPubPayWaitPage, the same request PayTask makes. The order goes
 * to the page as 20000 (first query); no reply ends the page through 70000.
 */
class OnlineQueryThread extends Thread {

	final ViewPubPayWaitPage page;

	OnlineQueryThread(ViewPubPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		OrderInfo order = ProtocolApi.queryOrderDetail(page.getContext(),
				page.onlineBuyInfo.getCpOrderId(), page.onlineBuyInfo.getCpUserInfo(),
				page.onlineBuyInfo.getMili(), page.appEntry);
		if (order == null) {
			page.handler.sendEmptyMessage(70000);
		} else {
			// arg1 is always 1 and arg2 is always 0 here, and obj carries the OrderInfo.
			page.handler.sendMessage(page.handler.obtainMessage(20000, 1, 0, order));
		}
	}
}
