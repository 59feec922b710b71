/*
 * Runs on the looper it is bound to and turns codes posted by the Alipay worker threads into
 * actions on ViewPayForAli. Validation and server errors become toasts, and 20000 starts the apk
 * or wap flow. 30000 starts polling, 80000 opens the pay link, and 90004/90005 finish the payment.
 * Case 1 parses the result string from the Alipay client and either starts polling or reports
 * failure.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.KeyValuePair;

class AliHandler extends Handler {

	private final ViewPayForAli payView;

	AliHandler(ViewPayForAli payView) {
		this.payView = payView;
	}

	public void handleMessage(Message msg) {
		final int what = msg.what;

		switch (what) {
		case 10000:
			payView.resetPayPage();
			break;
		case 20000:
			payView.showProgressDialog();
			// "aliapk" goes to startAliApkPay; any other payType builds an AliWapChargeOnlyTask,
			// whose constructor starts its own thread, so the instance need not be kept.
			if (payView.payType.equals("aliapk")) {
				payView.startAliApkPay();
			} else {
				new AliWapChargeOnlyTask(payView);
			}
			break;
		case 30000:
			// Relies on payOrder having been stored by AliApkChargeOnlyThread before the client
			// result arrived.
			payView.startOrderPoll(payView.payOrder.getKey());
			break;
		case 40000:
			payView.dismissProgressDialog();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance()
							.getString(1338272409),
					Toast.LENGTH_LONG).show();
			break;
		case 50000:
			payView.dismissProgressDialog();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance()
							.getString(1011003063),
					Toast.LENGTH_LONG).show();
			break;
		case 60000:
			payView.dismissProgressDialog();
			// Whoever posts 60000 must put a KeyValuePair in obj; its key and value are passed on
			// as the form's two arguments.
			KeyValuePair retVal = (KeyValuePair) msg.obj;
			payView.submitPayForm(retVal.getKey(), retVal.getValue());
			break;
		case 70000:
			payView.dismissProgressDialog();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance()
							.getString(-1433609351),
					Toast.LENGTH_LONG).show();
			break;
		case 80000:
			final String url = (String) msg.obj;
			payView.openPayUrl(url);
			break;
		case 90004: // alipay error
			payView.onPayFinished(false);
			break;
		case 90005: // pay success
			payView.onPayFinished(true);
			break;
		case 90002:
			payView.dismissProgressDialog();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance().getString(-2072414002),
					Toast.LENGTH_SHORT).show();
			break;
		case 90003:
			payView.dismissProgressDialog();
			Toast.makeText(payView.getContext(),
					ResourceManager.getInstance().getString(1379573962),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			String resultInfo = (String) msg.obj;
			try {
				payView.resultStatus = "resultStatus=";
				// Example: "resultStatus={9000};memo={}" gives index 0 + 13 = 13 and index1 19, so
				// resultStatus becomes "{9000}", braces included, which is why the check below
				// compares with "{9000}". If a marker is absent, substring throws; the catch only
				// prints, and nothing further is posted.
				int index = resultInfo.indexOf("resultStatus=")
						+ payView.resultStatus.length();
				int index1 = resultInfo.indexOf(";memo=");
				payView.resultStatus = resultInfo.substring(index, index1);
				payView.getRequestIntent().getStringExtra(
						"orderId");
				// 判断resultStatus 为非“9000”则代表可能交易失败
				// “9000”代表支付成功
				if (payView.resultStatus.equals("{9000}")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					payView.handler.sendEmptyMessage(30000);
				} else {
					// The log carries "3" and the parsed status; the 90004 that follows carries
					// true in obj, which case 90004 does not read.
					PayLogger.startPayRequest(payView.getContext(), ChargeType.alipayapk, "3",
							payView.payOrder.getKey(), payView.resultStatus, payView.appEntry);
					payView.handler.sendMessage(payView.handler.obtainMessage(
							90004, true));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
		}
	}
}
