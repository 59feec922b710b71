/*
 * Requests a verification code off the UI thread, and the intent's "from" extra picks the request.
 * "getCode" or "registResult" sends a bind code to the "number" extra, and any other non-empty
 * value sends a register code to the first "account" entry. Each outcome goes to the view's
 * handler: 30000 when the result code is 200, and 20000 otherwise, carrying the server message
 * when a result came back. Failures are logged through PayLogger with reason "0" for an exception,
 * "1" for a null result, or else the result code.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.protocol.ApiResult;
import com.evteria.game.sdk.protocol.ProtocolApi;

class BindingQueryThread extends Thread {
	
	final ViewBindingResult outer;

	BindingQueryThread(ViewBindingResult outer) {
		this.outer = outer;
	}
	
	public void run() {
		String type = outer.getRequestIntent().getStringExtra("from");
		if (TextUtils.isEmpty(type)) {
			// A missing or empty "from" ends the thread without posting anything, so the view
			// receives no result.
			return;
		}

		if (type.equals("getCode") || type.equals("registResult")) {
			PayLogger.startRegisterRequest(outer.getContext(),
					"2.9", null, outer.appEntry);

			String number = outer.getRequestIntent().getStringExtra("number");
			if (TextUtils.isEmpty(number)) {
				// An empty number also returns without a message, even though the start of the
				// request was already logged.
				return;
			}

			ApiResult result;
			try {
				result = ProtocolApi.sendBindCode(outer.getContext(), number,
						outer.appEntry);
			} catch (Exception e) {
				e.printStackTrace();
				PayLogger.startRegisterRequest(outer.getContext(),
						"2.9", "0", outer.appEntry);
				outer.handler.sendEmptyMessage(20000);
				return;
			}
			
			if (result == null) {
				PayLogger.startRegisterRequest(outer.getContext(),
						"2.9", "1", outer.appEntry);
				outer.handler.sendEmptyMessage(20000);
			} else if (result.getCode() == 200) {
				outer.handler.sendEmptyMessage(30000);
			} else {
				PayLogger.startRegisterRequest(outer.getContext(),
						"2.9", String.valueOf(result.getCode()), outer.appEntry);
				outer.handler.sendMessage(outer.handler.obtainMessage(20000,
						result.getMessage()));
			}
			
			return;
		}

		PayLogger.startRegisterRequest(outer.getContext(),
				"6.9", null, outer.appEntry);

		String[] params = outer.getRequestIntent().getStringArrayExtra(
				"account");
		// An empty first account entry skips the request entirely and posts nothing.
		if (!TextUtils.isEmpty(params[0])) {
			ApiResult result;
			try {
				result = ProtocolApi.sendRegisterCode(outer.context, params[0],
						outer.appEntry);
			} catch (Exception e) {
				e.printStackTrace();
				PayLogger.startRegisterRequest(outer.getContext(),
						"6.9", "0", outer.appEntry);
				outer.handler.sendEmptyMessage(20000);
				return;
			}
			
			if (result == null) {
				PayLogger.startRegisterRequest(outer.getContext(),
						"6.9", "1", outer.appEntry);
				outer.handler.sendEmptyMessage(20000);
			} else if (result.getCode() == 200) {
				outer.handler.sendEmptyMessage(30000);
			} else {
				PayLogger.startRegisterRequest(outer.getContext(),
						"6.9", String.valueOf(result.getCode()), outer.appEntry);
				outer.handler.sendMessage(outer.handler.obtainMessage(20000,
						result.getMessage()));
			}
		}
		
	}
	
}
