/*
 * Turns a login result code, sent as msg.what, into the owner's finish result and then closes the
 * owner's activity. This runs for every code, success or failure.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class LoginHandler extends Handler {
	final ViewForLogin owner;

	LoginHandler(ViewForLogin owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int resultCode = msg.what;
		// 0 is a login; -102/-105 are failures, which AccountLoginTask passes on as their code
		owner.finishWithResult(resultCode == 0 ? ActionResult.ACTION_OK : ActionResult.ACTION_FAIL, resultCode);
		// The activity is closed only after finishWithResult, so the result is set first.
		BaseActView.finishActivity(owner.context);
	}
}
