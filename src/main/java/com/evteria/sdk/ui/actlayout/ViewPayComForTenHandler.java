/*
 * Each result code moves the Tenpay page into one state. 20000 shows the waiting state and starts
 * the countdown, and 50000 updates the countdown text. 40000 ends the countdown and posts 70000,
 * which resubmits. 80000 and 90001 mark success, 90000 and 90003 mark failure, and 90002 fills in
 * the balance. paySuccess is set here and nowhere else in these workers.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.QueryChargeOrderResult.ChargeStatus;

/**
 * Runs on the looper it is bound to and applies worker-thread results to the view. The "what"
 * codes are shared with ChargeOrderQueryThread, TenPayBalanceThread and TenPayCountdownThread.
 */
class ViewPayComForTenHandler extends Handler {

	private final ViewPayComForTen payView;

	ViewPayComForTenHandler(ViewPayComForTen payView) {
		this.payView = payView;
	}

	public void handleMessage(Message msg) {
		final int what = msg.what;

		switch (what) {
		// The braces keep this text local, so it does not clash with the text declared at switch
		// scope in case 50000.
		case 20000: {
			payView.setupPayLayout();
			String text = ResourceManager.getInstance().getString(
					-1433823096);
			payView.payLayout.showResult(ChargeStatus.WAIT_BUYER_PAY, text,
					null);
			// Submit stays disabled until 30000 enables it again or 90003 reopens the page for
			// another try.
			payView.payLayout.setSubmitEnabled(false);
			payView.startCountdown();
		}
			break;
		case 30000:
			payView.payLayout.setSubmitEnabled(true);
			payView.invalidate();
			break;
		case 40000:
			payView.payLayout.setCountdownVisible(false);
			payView.payLayout.setProgressVisible(false);
			payView.payLayout.setCancelVisible(true);
			payView.invalidate();
			// Posted rather than called, so submitPayTen runs on a later pass of the looper, after
			// these layout changes.
			payView.handler.sendEmptyMessage(70000);
			break;
		case 50000:
			// arg1 is shown as is, for example 15 becomes "15".
			String text = String.valueOf(msg.arg1);
			payView.payLayout.setCountdownText(text);
			break;
		case 60000:
			payView.dismissProgressDialog();
			payView.payLayout.setProgressVisible(true);
			payView.payLayout.setCancelVisible(false);
			payView.payLayout.setCountdownVisible(false);
			payView.payLayout.showResult(ChargeStatus.TRADE_FAIL,
					ResourceManager.getInstance().getString(1011003066), null);
			break;
		case 70000:
			// Cleared before resubmitting so a running TenPayCountdownThread leaves its loop.
			payView.resultPending = false;
			payView.submitPayTen();
			break;
		case 80000:
			payView.paySuccess = true;
			payView.dismissProgressDialog();
			payView.titleBarView.setRightButtonVisible(false);
			payView.payLayout.setProgressVisible(false);
			payView.payLayout.setCancelVisible(true);
			payView.payLayout.setCountdownVisible(false);
			final int money = msg.arg1;
			final String balance = msg.obj != null ? String
					.valueOf(msg.obj) : null;
			// arg1 is in hundredths, so 1050 is shown as "10.5"; a non-null obj is turned into
			// text with String.valueOf and fills the detail template.
			final String moneyString = String.valueOf(money / 100.0);
			String detailTmp = ResourceManager.getInstance().getString(
					-1821407244);
			payView.payLayout
					.showResult(
							ChargeStatus.TRADE_SUCCESS,
							String.format(ResourceManager.getInstance()
									.getString(1011003067),
									moneyString),
							balance != null ? String.format(detailTmp, balance)
									: null);
			break;
		case 90000:
			payView.paySuccess = false;
			payView.titleBarView.setRightButtonVisible(false);
			payView.payLayout.setProgressVisible(false);
			payView.payLayout.setSubmitEnabled(false);
			payView.payLayout.setCancelVisible(true);
			String fail = ResourceManager.getInstance().getString(
					1011003064);
			payView.payLayout.showResult(ChargeStatus.TRADE_FAIL, fail, null);
			break;
		case 90001:
			payView.paySuccess = true;
			payView.titleBarView.setRightButtonVisible(false);
			payView.payLayout.setProgressVisible(false);
			payView.payLayout.setCancelVisible(true);
			payView.payLayout.setCountdownVisible(false);
			payView.payLayout.showResult(ChargeStatus.TRADE_SUCCESS,
					ResourceManager.getInstance().getString(1011003068), null);
			// Success is shown at once without a balance line; the balance is filled in later by
			// 90002.
			payView.startBalanceQuery();
			break;

		case 90002:
			payView.dismissProgressDialog();
			if(msg.obj != null){
				// obj is the balance from TenPayBalanceThread. Nothing is shown when it is null,
				// but the dialog is dismissed either way.
				double diffMoney = (Double)msg.obj;
				String diffMoneyDetailTmp = ResourceManager.getInstance().getString(
						-1821407244);
				payView.payLayout.showResult(
						ChargeStatus.TRADE_SUCCESS,
						ResourceManager.getInstance()
								.getString(1011003068),
						String.format(diffMoneyDetailTmp, diffMoney));
			}
			break;
		case 90003:
			payView.dismissProgressDialog();
			payView.paySuccess = false;
			payView.payLayout.setProgressVisible(true);
			payView.payLayout.setSubmitEnabled(true);
			payView.payLayout.setCancelVisible(false);
			payView.payLayout.setCountdownVisible(false);
			// Assigns to the text declared in case 50000, which is in scope across the whole
			// switch.
			text = ResourceManager.getInstance().getString(
					1011003069);
			payView.payLayout.showResult(ChargeStatus.WAIT_BUYER_PAY, text, null);
			break;
		default:
		}
	}
}
