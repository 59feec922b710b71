/*
 * Performs the login for ViewPayLoginDialog on a background thread and posts the outcome to its
 * handler. It either rechecks the saved session, when the typed account and password match it, or
 * logs in with the typed credentials and stores the result in loginDialog.loginResult. Success
 * posts 40000, and failures post 30000, 50000, 60000, 70000 or 80000.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.account.utils.AccountException;
import com.evteria.game.sdk.protocol.LoginSession;

import java.io.IOException;

class PayLoginDialogLoginThread extends Thread {

	final ViewPayLoginDialog loginDialog;

	PayLoginDialogLoginThread(ViewPayLoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public void run() {
		LoginSession session = LoginSession.restore();
		String channel = loginDialog.buttonPanel.getAccount();
		String expected = ResourceManager.getInstance().getString(1757377801);
		// 有已保存的会话且输入与其一致时，校验已保存的会话
		if (session != null && session.getChannel().equals(channel)
				&& !loginDialog.accountResultReceived
				&& loginDialog.buttonPanel.getPassword().equals(expected)) {
			// accountChanged is set to true on this path and to false on the other. The check
			// succeeds when a non-null session id comes back; any exception or a null id posts
			// 50000, and 40000 here carries no LoginResult2.
			loginDialog.accountChanged = true;
			String sessionid = null;
			try {

				sessionid = AccountApi.checkSession(loginDialog.getContext(),
						session.getChannel(), session.getAppId(),
						loginDialog.appEntry.getChannelId());
			} catch (Exception e) {
				e.printStackTrace();
				loginDialog.handler.sendEmptyMessage(50000);
				return;

			}

			if (sessionid != null) {
				loginDialog.handler.sendMessage(loginDialog.handler
						.obtainMessage(40000, null));
			} else {

				loginDialog.handler.sendEmptyMessage(50000);
			}
		} else {
			loginDialog.accountChanged = false;
			String id = loginDialog.buttonPanel.getAccount();
			String password = loginDialog.buttonPanel.getPassword();
			// An empty account is checked before an empty password, so a form with both fields
			// empty posts 70000.
			if (TextUtils.isEmpty(id)) {
				loginDialog.handler.sendEmptyMessage(70000);
				return;
			} else if (TextUtils.isEmpty(password)) {
				loginDialog.handler.sendEmptyMessage(80000);
				return;
			}
			String loginParam = ResourceManager.getInstance().getString(360082052);

			// Cleared first, so a failed call leaves null rather than the previous result.
			loginDialog.loginResult = null;
			try {
				loginDialog.loginResult = AccountApi.login(
						loginDialog.getContext(), id, password, loginParam,
						loginDialog.appEntry.getChannelId());
			} catch (AccountException e1) {
				loginDialog.handler.sendEmptyMessage(30000);
				e1.printStackTrace();
				return;
			} catch (IOException e1) {
				loginDialog.handler.sendEmptyMessage(60000);
				return;
			} catch (Exception e) {
				loginDialog.handler.sendEmptyMessage(50000);
				return;
			}

			if (loginDialog.loginResult != null) {
				loginDialog.handler.sendMessage(loginDialog.handler
						.obtainMessage(40000,
								loginDialog.loginResult));
			} else {
				loginDialog.handler.sendEmptyMessage(50000);
			}
		}

	}
}
