/*
 * Turns codes posted by the card worker threads into outcomes on ViewPayForCard. 20000 to 80000
 * and 90001 each end with ACTION_FAIL and their own negative code. 90000 starts the order query
 * for the charge order id in obj. 90002 ends with ACTION_OK, and 90003 shows a toast and ends with
 * ACTION_FAIL 20012.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;

class CardHandler extends Handler {

	private final ViewPayForCard payView;

	CardHandler(ViewPayForCard payView) {
		this.payView = payView;
	}

	public void handleMessage(Message msg) {
		final int what = msg.what;
		switch (what) {
		case 10000:
			payView.hideLoading();
			break;
		case 20000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20000);
			break;
		case 30000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20001);
			break;
		case 40000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20002);
			break;
		case 50000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20003);
			break;
		case 60000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20004);
			break;
		case 70000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20005);
			break;
		case 80000:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-20006);
			break;
		case 90000:
			final String chargeorderId = (String) msg.obj;
			payView.startOrderQuery(chargeorderId);
			break;
		case 90001:
			payView.finishWithResult(ActionResult.ACTION_FAIL,
					-18003);
			break;
		case 90002:
			// arg1 holds the overpaid amount in hundredths, so 1000 is shown as "10.0"; the toast
			// appears only when obj is true, that is, when the card charged more than the price.
			final int diff = msg.arg1;
			if((Boolean)msg.obj){
				String diffMsg = String.format(ResourceManager
						.getInstance().getString(1338272444),String.valueOf(diff / 100.0));
				Toast.makeText(payView.getContext(), diffMsg, Toast.LENGTH_LONG)
						.show();
			}
			payView.finishWithResult(ActionResult.ACTION_OK, 0);
			break;
		case 90003:
			// arg1 is the amount the card actually paid, in hundredths: 3000 is shown as "30.0"
			// before the failure result.
			final int realPayAmount = msg.arg1;
			String tip = String.format(ResourceManager
					.getInstance().getString(1338272443),String.valueOf(realPayAmount / 100.0));
			Toast.makeText(payView.getContext(), tip, Toast.LENGTH_LONG).show();
			payView.finishWithResult(ActionResult.ACTION_FAIL, 20012);
			break;
		}
	}
}
