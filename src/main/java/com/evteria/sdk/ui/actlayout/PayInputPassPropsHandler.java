/*
 * Reacts to the codes posted by PayInputPassPropsAuthThread and by the view. 10000 and 20000 call
 * into the view, and 30000 and 40000 finish it and close its activity. 50000 and 60000 mark the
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

class PayInputPassPropsHandler extends Handler {

	final ViewPayInputPassProps propsView;

	PayInputPassPropsHandler(ViewPayInputPassProps propsView) {
		this.propsView = propsView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		int msgType = msg.what;

		switch (msgType) {
		case 10000:
			propsView.loadPassInfo();
			break;
		case 20000:
			propsView.submitPass();
			break;
		case 30000: {
			propsView.finishWithResult(ActionResult.ACTION_FAIL,
					-18003);
			BaseActView.finishActivity(propsView.getContext());
		}
			break;
		case 40000: {
			LoginResult2 loginResult = (LoginResult2) msg.obj;
			String session = loginResult.getSession();
			// "auth" is put into extras only for a non-null session, but the view finishes with
			// ACTION_OK in both cases.
			if (session != null)
				propsView.extras.putString("auth",
						session);

			propsView.finishWithResult(ActionResult.ACTION_OK,
					0);
			BaseActView.finishActivity(propsView.getContext());
		}
			break;
		case 50000:
			propsView.passView.setErrorState(true);
			Toast.makeText(
					propsView.getContext(),
					ResourceManager.getInstance().getString(-629049882),
					Toast.LENGTH_LONG).show();
			break;
		case 60000:
			propsView.passView.setErrorState(true);
			Toast.makeText(
					propsView.getContext(),
					ResourceManager.getInstance().getString(798744236),
					Toast.LENGTH_LONG).show();
			break;
		}

		// The switch runs before the default dispatch, which still runs a callback or
		// handleMessage afterwards.
		super.dispatchMessage(msg);
	}
}
