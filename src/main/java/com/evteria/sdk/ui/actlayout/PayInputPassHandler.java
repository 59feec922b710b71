/*
 * Reacts to the codes posted by PayInputPassAuthThread and by the view. 10000 and 20000 call into
 * the view, and 30000 and 40000 finish the view and close its activity. 50000 and 60000 mark the
 * password field as wrong and show a message while the view stays open.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class PayInputPassHandler extends Handler {

	final ViewPayInputPass inputPassView;

	PayInputPassHandler(ViewPayInputPass inputPassView) {
		this.inputPassView = inputPassView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		int msgType = msg.what;

		switch (msgType) {
		case 10000:
			inputPassView.loadPassInfo();
			break;
		case 20000:
			inputPassView.submitPass();
			break;
		case 30000: {
			inputPassView.finishWithResult(ActionResult.ACTION_FAIL,
					-18003);
			BaseActView.finishActivity(inputPassView.getContext());
		}
			break;
		case 40000: {
			LoginResult2 loginResult = (LoginResult2) msg.obj;
			String session = loginResult.getSession();
			// The session string is stored under "auth" in extras only when it is present; the
			// result is ACTION_OK either way.
			if (session != null)
				inputPassView.extras.putString("auth",
						session);

			inputPassView.finishWithResult(ActionResult.ACTION_OK,
					0);
			BaseActView.finishActivity(inputPassView.getContext());
		}
			break;
		case 50000:
			inputPassView.passView.setErrorState(true);
			Toast.makeText(
					inputPassView.getContext(),
					ResourceManager.getInstance().getString(-629049882),
					Toast.LENGTH_LONG).show();
			break;
		case 60000:
			inputPassView.passView.setErrorState(true);
			Toast.makeText(
					inputPassView.getContext(),
					ResourceManager.getInstance().getString(798744236),
					Toast.LENGTH_LONG).show();
			break;
		}

		// dispatchMessage is overridden, so the switch runs first and the default dispatch after
		// it still runs a callback or handleMessage.
		super.dispatchMessage(msg);
	}
}
