/*
 * Runs the pay view's charge flow as a state machine on the handler's thread, where worker threads
 * post message codes and each case updates the view. 20000 starts a request. The apk path ends in
 * 80000 with a token map, and the wap task and the order poll end in 90004 or 90005. 30000
 * requests payment for the stored payRequest key, and the error cases dismiss the progress
 * indicator and show a resource string.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.KeyValuePair;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewPayForTen 的消息处理
 */
class PayForTenHandler extends Handler {

	final ViewPayForTen payView;

	PayForTenHandler(ViewPayForTen payView) {
		this.payView = payView;
	}

	@Override
	public void handleMessage(Message msg) {

		int msgType = msg.what;
		switch (msgType) {
		case 10000:
			payView.loadAmounts();
			break;
		case 20000:
			payView.showProgress();
			// fromPage must be non-null here. "tenapk" takes the apk path through the view; any
			// other value builds a TenPayWapChargeTask, whose constructor starts its own thread,
			// so no reference to it is kept.
			if (payView.fromPage.equals("tenapk")) {
				payView.startPayRequest();
			} else {
				new TenPayWapChargeTask(payView);

			}
			break;
		case 30000:
			payView.requestPayment(payView.payRequest.getKey());
			break;
		case 40000:
			payView.dismissProgress();
			Toast.makeText(
					payView.getContext(),
					ResourceManager.getInstance().getString(1338272409),
					Toast.LENGTH_LONG).show();
			break;
		case 50000:
			payView.dismissProgress();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance().getString(1011003063),
					Toast.LENGTH_LONG).show();
			break;
		case 60000: {
			payView.dismissProgress();
			// msg.obj must be a KeyValuePair here, and its key and value go to openWebPayPage.
			KeyValuePair pair = (KeyValuePair) msg.obj;
			payView.openWebPayPage(pair.getKey(), pair.getValue());
		}
			break;
		case 70000:
			payView.dismissProgress();
			Toast.makeText(
					payView.getContext(),
					ResourceManager.getInstance().getString(-1433609351),
					Toast.LENGTH_LONG).show();
			break;
		case 80000:
			HashMap<String, String> map = (HashMap<String, String>) msg.obj;
			payView.payWithTenpay(map);
			break;
		case 90002:
			payView.dismissProgress();
			Toast.makeText(
					payView.getContext(),
					ResourceManager.getInstance().getString(-2072414002),
					Toast.LENGTH_SHORT).show();
			break;
		case 90003:
			payView.dismissProgress();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance().getString(1379573962),
					Toast.LENGTH_SHORT).show();
			break;
		case 90004:
			payView.finishPay(false);
			break;
		case 90005:
			payView.finishPay(true);
			break;
		case 90006:
			String response = (String) msg.obj;
			try {
				try {
					JSONObject json = new JSONObject(response);
					if (json != null) {
						// statusCode is kept as pendingOrderId. info and result are read only so
						// that a missing key throws. A parse error clears pendingOrderId, which
						// then counts as a failure.
						payView.pendingOrderId = json.getString("statusCode");
						json.getString("info");
						json.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					payView.pendingOrderId = null;
				}

				payView.getRequestIntent().getStringExtra("orderId");
				// Only a statusCode of "0" goes on to request payment. Any other value, or null
				// after a parse error, ends the pay flow as failed through 90004.
				if ("0".equals(payView.pendingOrderId)) {
					payView.handler.sendEmptyMessage(30000);
				} else {
					payView.handler.sendMessage(payView.handler
							.obtainMessage(90004, Boolean.valueOf(true)));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}
}
