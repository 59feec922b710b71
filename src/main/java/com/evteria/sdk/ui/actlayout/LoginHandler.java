package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ui.ActionTransfor.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class LoginHandler extends Handler {
	final ViewForLogin owner;

	LoginHandler(ViewForLogin owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int resultCode = msg.what;
		owner.finishWithResult(ActionResult.ACTION_OK, resultCode);
		BaseActView.finishActivity(owner.context);
	}
}
