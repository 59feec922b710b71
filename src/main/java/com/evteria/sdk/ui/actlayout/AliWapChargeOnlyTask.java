/*
 * Charges through the Alipay wap flow on a worker thread. It validates the amount, submits a
 * charge-only order and opens the returned URL through ActionTransfer. It then asks ActionTransfer
 * to query the order and posts 90005 or 90004 to the view's handler. openPayUrl and
 * queryChargeOrder share the dataAction field: each clears it, starts an action with this object
 * as callback, then waits on this until onResult fills it. So the two steps must run one after the
 * other, never at the same time.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Bundle;
import android.text.TextUtils;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ChargeOrder;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;
import com.evteria.g.sdk.entry.ChargeSubjectType;

/**
 * Runs the aliwap charge on a thread the constructor starts. Each step hands off to ActionTransfer
 * and blocks until onResult wakes it, so these steps must stay off the UI thread.
 */
final class AliWapChargeOnlyTask implements ActionCallback, Runnable {

	private final ViewPayForAli payView;
	/**
	 * Null means that no result has arrived for the current step; both waits loop on that, and
	 * onResult sets it.
	 */
	private DataAction dataAction;

	public AliWapChargeOnlyTask(ViewPayForAli payView) {
		this.payView = payView;
		// The field is assigned before start(), so the new thread sees payView; start()
		// happens-before everything run() does.
		new Thread(this).start();
	}

	@Override
	public void onResult(DataAction actionResult) {
		// Stored under the lock, so a result that comes before the wait is not lost.
		synchronized (this) {
			this.dataAction = actionResult;
			try {
				this.notifyAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	boolean openPayUrl(String url) {
		Bundle dataBundle = new Bundle();
		dataBundle.putString("url", url);
		DataAction dataAction = new DataAction(dataBundle);
		// Cleared before the action starts, so the previous step's result is not taken as this
		// step's answer.
		this.dataAction = null;
		ActionTransfer.start(payView.context, SdkStrings.payUrlAction, dataAction, this,
				false, payView.appEntry);
		synchronized (this) {
			try {
				while (this.dataAction == null) this.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An interrupt leaves the wait through the catch, possibly with dataAction still null, and
		// that counts as failure here.
		if (this.dataAction == null
				|| this.dataAction.result != ActionResult.ACTION_OK) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Uses the same wait-for-callback handshake as openPayUrl, with the query action and the order
	 * id; it returns true only for ACTION_OK.
	 */
	boolean queryChargeOrder(String chargeOrderId) {
		Bundle dataBundle = new Bundle();
		dataBundle.putString("chargeOrderId",
				chargeOrderId);
		DataAction dataAction = new DataAction(dataBundle);
		this.dataAction = null;
		ActionTransfer.start(payView.context, SdkStrings.chargeQueryAction, dataAction, this,
				false, payView.appEntry);
		synchronized (this) {
			try {
				while (this.dataAction == null) this.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.dataAction == null
				|| this.dataAction.result != ActionResult.ACTION_OK) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(payView.amountInput.getText().toString())) {
			payView.handler.sendEmptyMessage(40000);
			return;
		}
		String orderId = payView.getRequestIntent().getStringExtra(
				"orderId");

		// Unlike the apk path, the amount is parsed as a double and has no upper limit here. A
		// non-numeric one posts 40000 like an empty one.
		double amount;
		try {
			// For example, "12.5" becomes 12.5, which is passed unchanged to createOrder.
			amount = Double.valueOf(payView.amountInput.getText().toString()).doubleValue();
		} catch (NumberFormatException e) {
			payView.handler.sendEmptyMessage(40000);
			return;
		}
		ChargeOrder chargeOrder = ChargeOrder.createOrder(payView
				.getContext(), ChargeType.alipay,
				ChargeSubjectType.CHARGE_ONLY, orderId, amount, null,
				payView.appEntry);
		KeyValuePair payOrder = ProtocolApi.submitChargeOrder(payView
				.getContext(), chargeOrder, payView.appEntry);
		if (payOrder == null) {
			PayLogger.startPayRequest(payView.getContext(), ChargeType.alipay,
					"aliwap charge only create charge order fail", null, null,
					payView.appEntry);
			payView.handler.sendEmptyMessage(50000);
			return;
		}
		// The order's value is the page to open; its key is the charge order id used for logging
		// and for the query.
		String url = payOrder.getValue();
		boolean payRet = openPayUrl(url);
		if (payRet) {
			// The order is queried only after the pay page reported ACTION_OK; any other pay
			// result is logged and becomes 90004.
			boolean queryRet = queryChargeOrder(payOrder.getKey());
			if (queryRet) {
				payView.handler.sendEmptyMessage(90005);
			} else {
				PayLogger.startPayRequest(payView.getContext(), ChargeType.alipay,
						"aliwap charge only query charge result fail",
						payOrder.getKey(), null, payView.appEntry);
				payView.handler.sendEmptyMessage(90004);
			}
		} else {
			PayLogger.startPayRequest(payView.getContext(), ChargeType.alipay,
					"aliwap charge only pay fail", payOrder.getKey(), null,
					payView.appEntry);
			payView.handler.sendEmptyMessage(90004);
		}
	}
}
