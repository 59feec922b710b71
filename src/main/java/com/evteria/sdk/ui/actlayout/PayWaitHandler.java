/*
 * Main-thread handler that moves ViewPubPayWaitPage through its states: each code switches the
 * loading view and the submit button, then calls one page method. Worker threads only post codes,
 * so every view change happens here on the handler's thread. Codes not listed are ignored.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.OrderInfo;
import com.evteria.game.sdk.protocol.ProductInfo;
import com.evteria.game.sdk.protocol.StatusInfo;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;

/**
 * ViewPubPayWaitPage 的消息处理. The page posts 10000, 40000 and 90002; the query, check and
 * polling threads post the rest.
 */
class PayWaitHandler extends Handler {

	final ViewPubPayWaitPage page;

	PayWaitHandler(ViewPubPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			// The submit button waits for the order: getOrderId needs it.
			page.waitView.setSubmitEnabled(false);
			page.startQuery();
			break;
		case 20000:
			// obj is the queried OrderInfo (online) or ProductInfo (offline); arg1 is 1 on the first
			// query, whose balance the page keeps.
			page.waitView.showLoading(false);
			page.waitView.setSubmitEnabled(true);
			if (msg.obj instanceof OrderInfo) {
				// Only one of the two arguments is non-null, which tells updateOrderInfo which
				// kind of item was queried.
				page.updateOrderInfo((OrderInfo) msg.obj, null, msg.arg1 == 1);
			} else {
				page.updateOrderInfo(null, (ProductInfo) msg.obj, msg.arg1 == 1);
			}
			page.canCancel = true;
			break;
		case 30000:
			// Password left empty: the input comes back for another try.
			showPasswordError(-629049882);
			break;
		case 40000:
			// Submit is disabled before the check starts, so it cannot be pressed again while the
			// result is being checked.
			page.waitView.setSubmitEnabled(false);
			page.waitView.showLoading(true);
			page.startCheckResult();
			break;
		case 50000:
			page.handlePayResult(true, (StatusInfo) msg.obj);
			break;
		case 60000:
			// Password rejected.
			showPasswordError(798744236);
			break;
		case 70000:
			page.showPayFailure();
			break;
		case 80000:
			// The product was already bought (quantity 1), reported like the simple offline flow.
			page.finishWithResult(ActionResult.ACTION_OK, -18005);
			// The result is recorded before the activity is closed, so the caller receives it.
			ViewPubPayWaitPage.finishActivity(page.getContext());
			break;
		case 90002:
			page.waitView.showLoading(true);
			page.startPolling();
			break;
		}
	}

	/**
	 * Both password errors end the same way: the spinner goes away and submit comes back so the
	 * user can try again. markPaid runs in both cases, and only the toast text differs.
	 */
	private void showPasswordError(int textId) {
		page.waitView.showLoading(false);
		page.markPaid();
		page.waitView.setSubmitEnabled(true);
		Toast.makeText(page.getContext(), ResourceManager.getInstance().getString(textId),
				Toast.LENGTH_LONG).show();
	}
}
