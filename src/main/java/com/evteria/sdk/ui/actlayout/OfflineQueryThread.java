/*
 * Looks up the offline product once in the background and always sends exactly one message to the
 * page handler.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.ProductInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;

/**
 * Queries the offline product of ViewPubPayWaitPage, the same request AliPayOfflineTask makes.
 * Like there, a quantity of 1 means it is already bought (80000). The product goes to the page as
 * 20000 (first query); no reply ends the page through 70000.
 */
class OfflineQueryThread extends Thread {

	final ViewPubPayWaitPage page;

	OfflineQueryThread(ViewPubPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		ProductInfo product = ProtocolApi.queryProductInfo(page.getContext(),
				page.offlineBuyInfo.getProductCode(), page.offlineBuyInfo.getCpOrderId(),
				page.offlineBuyInfo.getCount(), page.appEntry);
		// The null check comes before the quantity read, so a missing reply never reaches
		// getQuantity.
		if (product == null) {
			page.handler.sendEmptyMessage(70000);
		} else if (product.getQuantity() == 1) {
			page.handler.sendEmptyMessage(80000);
		} else {
			// arg1 is 1 and arg2 is 0 on every call from this class, including when
			// PayPollingThread runs it. obj carries the ProductInfo.
			page.handler.sendMessage(page.handler.obtainMessage(20000, 1, 0, product));
		}
	}
}
