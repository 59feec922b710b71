/*
 * Reuses the query thread classes by calling run() directly, so the query executes on this thread
 * rather than a new one. A fromPage of "offline" picks the product query, and any other value
 * picks the order query.
 */
package com.evteria.sdk.ui.actlayout;

/**
 * Runs after a top-up (ViewSelectPay returned "refui" true): the same order or product query as
 * the first one, so the page takes the new balance from its reply.
 */
class PayPollingThread extends Thread {

	final ViewPubPayWaitPage page;

	PayPollingThread(ViewPubPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		(page.fromPage.equals("offline") ? new OfflineQueryThread(page) : new OnlineQueryThread(page)).run();
	}
}
