/*
 * Submits the entered verification code off the UI thread, choosing the request from the intent's
 * "from" extra in the same way as BindingQueryThread. "getCode" and "registResult" bind the
 * "number" extra using the mobile of the restored LoginSession, and other values register the
 * first two "account" entries. On a result code of 200 it posts 90001 for a bind, or 90000 with
 * the account array for a register. It posts 50000 when no code was entered and 60000 with an
 * optional server message on other failures, logging each failure as "0", "1" or the result code.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ApiResult;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolApi;

class BindingSubmitThread extends Thread {

	final ViewBindingResult outer;
	
	BindingSubmitThread(ViewBindingResult outer) {
		this.outer = outer;
	}
	
	public void run() {
		
		String type = outer.getRequestIntent().getStringExtra("from");
		if (TextUtils.isEmpty(type)) {
			return;
		}
		
		if (type.equals("getCode") || type.equals("registResult")) {
			PayLogger.startRegisterRequest(outer.getContext(),
					"3.10", null, outer.appEntry);

			String number = outer.getRequestIntent().getStringExtra("number");
			if (TextUtils.isEmpty(number)) {
				return;
			}

			String verifyCode = outer.resultView.getVerifyCode();
			// Only null is rejected here; whether an empty code reaches this check depends on
			// getVerifyCode.
			if (verifyCode == null) {
				outer.handler.sendEmptyMessage(50000);
				return;
			}

			ApiResult result;
			try {
				LoginSession session = LoginSession.restore();
				// With no stored session no message is posted, so the handler never dismisses the
				// progress indicator for this attempt.
				if (session == null) {
					return;
				}
				String mobile = session.getMobile();
				result = ProtocolApi.bindPhone(
						outer.getContext(), mobile, verifyCode, number,
						outer.appEntry);
			} catch (Exception e) {
				e.printStackTrace();
				PayLogger.startRegisterRequest(outer.getContext(),
						"3.10", "0", outer.appEntry);
				outer.handler.sendEmptyMessage(60000);
				return;
			}

			if (result == null) {
				PayLogger.startRegisterRequest(outer.getContext(),
						"3.10", "1", outer.appEntry);
				outer.handler.sendEmptyMessage(60000);
			} else if (result.getCode() == 200) {
				outer.handler.sendEmptyMessage(90001);
			} else {
				PayLogger.startRegisterRequest(outer.getContext(),
						"3.10", String.valueOf(result.getCode()), outer.appEntry);
				outer.handler.sendMessage(outer.handler.obtainMessage(60000,
						result.getMessage()));
			}
			
			return;
		}

		PayLogger.startRegisterRequest(outer.getContext(),
				"1.10", null, outer.appEntry);

		String[] params = outer.getRequestIntent().getStringArrayExtra(
				"account");
		String verifyCode = outer.resultView.getVerifyCode();
		if (verifyCode == null) {
			outer.handler.sendEmptyMessage(50000);
			return;
		}

		ApiResult result;
		try {
			// The array needs at least two entries; an index or null error is thrown inside the
			// try and is reported as 60000.
			result = ProtocolApi.registerPhone(outer.getContext(),
					params[0], params[1], verifyCode, outer.appEntry);
		} catch (Exception e) {
			e.printStackTrace();
			PayLogger.startRegisterRequest(outer.getContext(),
					"1.10", "0", outer.appEntry);
			outer.handler.sendEmptyMessage(60000);
			return;
		}

		if (result == null) {
			PayLogger.startRegisterRequest(outer.getContext(),
					"1.10", "1", outer.appEntry);
			outer.handler.sendEmptyMessage(60000);
		} else if (result.getCode() == 200) {
			// The account array travels in obj so that the handler can pass it on to
			// launchRegistResult.
			outer.handler.sendMessage(outer.handler.obtainMessage(90000,
					params));
		} else {
			PayLogger.startRegisterRequest(outer.getContext(),
					"1.10", String.valueOf(result.getCode()), outer.appEntry);
			outer.handler.sendMessage(outer.handler.obtainMessage(60000,
					result.getMessage()));
		}
		
	}
	
}
