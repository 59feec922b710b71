package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.protocol.OrderInfo;
import com.evteria.game.sdk.protocol.ProductInfo;
import com.evteria.game.sdk.protocol.ProtocolApi;

/**
 * Runs after a top-up (ViewSelectPay returned "refui" true): queries the order or product again
 * and reads the new balance, which updateOrderInfo keeps from the first query only, then posts the
 * update as 20000 with arg1 0.
 */
class PayPollingThread extends Thread {

	final ViewPubPayWaitPage page;

	PayPollingThread(ViewPubPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		Object info;
		if (page.fromPage.equals("offline")) {
			ProductInfo product = ProtocolApi.queryProductInfo(page.getContext(),
					page.offlineBuyInfo.getProductCode(), page.offlineBuyInfo.getCpOrderId(),
					page.offlineBuyInfo.getCount(), page.appEntry);
			info = product;
		} else {
			OrderInfo order = ProtocolApi.queryOrderDetail(page.getContext(),
					page.onlineBuyInfo.getCpOrderId(), page.onlineBuyInfo.getCpUserInfo(),
					page.onlineBuyInfo.getMili(), page.appEntry);
			info = order;
		}
		if (info == null) {
			page.handler.sendEmptyMessage(70000);
			return;
		}
		Double balance = ProtocolApi.queryBalance(page.getContext(), page.appEntry);
		if (balance != null) {
			page.balance = balance.doubleValue();
		}
		page.handler.sendMessage(page.handler.obtainMessage(20000, 0, 0, info));
	}
}
