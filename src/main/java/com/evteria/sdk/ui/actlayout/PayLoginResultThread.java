/*
 * Completes a login in the background. It stores the token fields in the dialog's result bundle
 * and saves the session, reloads the account, and picks the session key for verifyAccount. It then
 * queries options to decide between closing the activity with a result and handing an update
 * prompt to the handler. accountInfo and showDialog on the dialog are written from this thread.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.SdkLogin;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.ProtocolKeys;
import com.evteria.game.sdk.protocol.UpdateInfo;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

/**
 * Runs the post-login steps off the UI thread. Every path except the update path (message 90004)
 * ends with finishWithResult and closes the activity.
 */
class PayLoginResultThread extends Thread {
	final ViewPayLoginDialog dialog;
	final LoginResult2 loginResult;

	PayLoginResultThread(ViewPayLoginDialog dialog, LoginResult2 loginResult) {
		this.dialog = dialog;
		this.loginResult = loginResult;
	}

	@Override
	public void run() {
		String sessionKey;
		LoginSession loginSession;

		// A null loginResult skips the saved bundle fields, the session and the toast, but the
		// account lookup below still runs.
		if (loginResult != null) {
			// 如果登录成功, 保存登录信息.
			dialog.resultBundle.putString(ProtocolKeys.paramKeyUserId,
					loginResult.getUserId());
			dialog.resultBundle.putString(ProtocolKeys.paramKeyToken,
					loginResult.getToken());
			dialog.resultBundle.putString(ProtocolKeys.paramKeyAccountName,
					loginResult.getAccountName());
			// The login account name is the name typed in the panel, separate from the server
			// account name stored just above.
			dialog.resultBundle.putString(ProtocolKeys.paramKeyLoginAccountName,
					dialog.buttonPanel.getAccount());

			loginSession = LoginSession.save(loginResult.getToken(),
					loginResult.getAccountName(),
					dialog.buttonPanel.getAccount());
			// The toast is posted through the dialog handler so it is made on that handler's
			// thread. Nothing is shown when save returns null.
			if (loginSession != null) {
				dialog.handler.post(new LoginToastTask(this, loginSession));
			}
		}

		// Cleared first, so a failed lookup leaves null rather than an earlier account.
		dialog.accountInfo = null;
		// SdkLogin.getAccount runs whether or not loginResult was null, so the account is always
		// reloaded.
		dialog.accountInfo = SdkLogin.getAccount(dialog.getContext(),
				dialog.appEntry);
		// With no account, finish as cancelled with code -12 and close the activity before the
		// session or options steps run.
		if (dialog.accountInfo == null) {
			dialog.finishWithResult(ActionResult.ACTION_CANCEL, -12);
			BaseActView.finishActivity(dialog.getContext());
			return;
		}

		sessionKey = null;
		// An unchanged account takes its key from this login, if any. A changed one uses the stored
		// session's mobile value. If the key stays null, showDialog keeps its earlier value.
		if (!dialog.accountChanged) {
			// For an unchanged account with a null loginResult, the key stays null and
			// verifyAccount is skipped.
			sessionKey = loginResult != null ? loginResult.getSessionKey() : null;
		} else {
			loginSession = LoginSession.restore();
			if (loginSession != null) {
				sessionKey = loginSession.getMobile();
			}
		}
		if (sessionKey != null) {
			// The result of verifyAccount replaces showDialog, which every finishing path below
			// copies into the result bundle.
			dialog.showDialog = dialog.verifyAccount(sessionKey);
		}

		UpdateInfo updateInfo = ProtocolApi
				.queryOptions(dialog.getContext(), dialog.appEntry);
		// A null options reply is handled like "no forced update": the OK result with code 0 is
		// returned even when accountChanged is true, so -107 is reported only when the options
		// query succeeds.
		if (updateInfo != null) {
			// A value of 1 hands the update info to the handler as message 90004 and leaves the
			// activity open without a result.
			if (updateInfo.getExitNewVersion() == 1) {
				dialog.handler.sendMessage(dialog.handler.obtainMessage(
						90004, updateInfo));
			} else {
				// Both branches store the same account and showDialog; only the result code
				// differs, 0 for the same account and -107 for a changed one.
				if (!dialog.accountChanged) {
					dialog.getActionRequest().extras.putParcelable("account",
							dialog.accountInfo);
					dialog.resultBundle.putBoolean("showDialog",
							dialog.showDialog);
					dialog.finishWithResult(ActionResult.ACTION_OK, 0);
				} else {
					dialog.getActionRequest().extras.putParcelable("account",
							dialog.accountInfo);
					dialog.resultBundle.putBoolean("showDialog",
							dialog.showDialog);
					dialog.finishWithResult(ActionResult.ACTION_OK,
							-107 /* account changed */);
				}
				BaseActView.finishActivity(dialog.getContext());
			}
		} else {
			dialog.getActionRequest().extras.putParcelable("account",
					dialog.accountInfo);
			dialog.resultBundle.putBoolean("showDialog", dialog.showDialog);
			dialog.finishWithResult(ActionResult.ACTION_OK, 0);
			BaseActView.finishActivity(dialog.getContext());
		}
	}
}
