/*
 * Drives the login dialog from the codes posted by PayLoginDialogLoginThread and from its own
 * timeout. 20000 locks the back key and the pay button, starts the login task and arms a timeout.
 * The result cases 30000 to 80000 dismiss the progress, cancel that timeout and unlock back.
 * Errors re-enable the pay button and show a resource string, and most of them then post 90001.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.UpdateInfo;

class PayLoginDialogHandler extends Handler {

	final ViewPayLoginDialog loginDialog;

	PayLoginDialogHandler(ViewPayLoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 20000: {
			loginDialog.backEnabled = false;
			loginDialog.buttonPanel.focusDefault();
			loginDialog.startLoginTask();
			loginDialog.setPayButtonEnabled(false);
			// The 45 * 1000 ms = 45 s timeout posts 90000 unless cancelTimeoutMessage runs first,
			// as it does in each result case.
			loginDialog.handler.sendEmptyMessageDelayed(
					90000, 45 * 1000);
		}
			break;
		case 30000: {
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();

			loginDialog.backEnabled = true;
			loginDialog.setPayButtonEnabled(true);

			String msgLoginFail = ResourceManager.getInstance().getString(798744236);
			Toast.makeText(loginDialog.getContext(), msgLoginFail,
					Toast.LENGTH_LONG).show();
			loginDialog.handler.sendEmptyMessage(90001);
		}

			break;
		case 40000: { // 登录成功
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();
			loginDialog.backEnabled = true;
			LoginResult2 result = (LoginResult2) msg.obj;
			// msg.obj can be null here because the saved-session path of the login thread posts
			// 40000 without a result, so loginInBackground must accept null. The pay button stays
			// disabled on success.
			loginDialog.loginInBackground(result);
		}

			break;
		case 50000: {
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();
			loginDialog.backEnabled = true;
			loginDialog.setPayButtonEnabled(true);
			loginDialog.invalidate();

			String accountSubmitError = ResourceManager.getInstance()
					.getString(798744240);
			Toast.makeText(loginDialog.getContext(), accountSubmitError,
					Toast.LENGTH_LONG).show();
			loginDialog.handler.sendEmptyMessage(90001);
		}

			break;
		case 60000: {
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();
			loginDialog.backEnabled = true;
			loginDialog.setPayButtonEnabled(true);
			Toast.makeText(loginDialog.getContext(),
					ResourceManager.getInstance().getString(-1008732474),
					Toast.LENGTH_LONG).show();
			loginDialog.handler.sendEmptyMessage(90001);
		}
			break;
		case 70000: {
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();
			loginDialog.backEnabled = true;
			loginDialog.setPayButtonEnabled(true);
			// 70000 and 80000 come from the empty-account and empty-password checks and show the
			// same string. Only 70000 invalidates the dialog, and neither posts 90001.
			loginDialog.invalidate();

			String accountNameEmpty = ResourceManager.getInstance()
					.getString(798744237);
			Toast.makeText(loginDialog.getContext(), accountNameEmpty,
					Toast.LENGTH_LONG).show();
		}
			break;
		case 80000: {
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();
			loginDialog.backEnabled = true;
			loginDialog.setPayButtonEnabled(true);
			String accountNameEmpty = ResourceManager.getInstance()
					.getString(798744237);
			Toast.makeText(loginDialog.getContext(), accountNameEmpty,
					Toast.LENGTH_LONG).show();
		}
			break;

		case 90000: { // 超时
			// This is the timeout itself, so there is nothing to cancel here; the login thread may
			// still post its result later, and that result then runs its own case.
			loginDialog.dismissProgress();
			loginDialog.backEnabled = true;
			loginDialog.setPayButtonEnabled(true);
			Toast.makeText(loginDialog.getContext(),
					ResourceManager.getInstance().getString(-1008732473),
					Toast.LENGTH_LONG).show();
			loginDialog.handler.sendEmptyMessage(90001);
		}

			break;
		case 90003:
			loginDialog.dismissProgress();
			loginDialog.cancelTimeoutMessage();
			loginDialog.backEnabled = true;
			loginDialog.finishWithResult((Boolean) msg.obj);
			break;
		case 90004:
			UpdateInfo updateInfo = (UpdateInfo) msg.obj;
			loginDialog.showUpgradeDialog(updateInfo);
			break;
		}

	}
}
