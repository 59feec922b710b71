/*
 * Checks the password typed in ViewPayInputPass against the account of the saved login session on
 * a background thread, and reports through the view's handler. It posts 50000 for an empty entry,
 * 60000 when the account service rejects it, and 40000 with the LoginResult2 on success. No
 * session, an I/O or other error, or a null result gives 30000.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.account.utils.AccountException;
import com.evteria.game.sdk.protocol.LoginSession;

import java.io.IOException;

class PayInputPassAuthThread extends Thread {

	final ViewPayInputPass inputPassView;

	PayInputPassAuthThread(ViewPayInputPass inputPassView) {
		this.inputPassView = inputPassView;
	}

	@Override
	public void run() {
		String pass = inputPassView.passView.getPassword();
		if (TextUtils.isEmpty(pass)) {
			inputPassView.handler.sendEmptyMessage(50000);
			return;
		}

		LoginSession session = LoginSession.restore();
		if (session == null) {
			inputPassView.handler.sendEmptyMessage(30000);
			return;
		}

		String loginParam = ResourceManager.getInstance().getString(360082052);
		LoginResult2 loginResult;
		try {
			loginResult = AccountApi.verifyPassword(session.getMobile(), pass,
					loginParam);
		} catch (AccountException e1) {
			inputPassView.handler.sendEmptyMessage(60000);
			return;
		} catch (IOException e1) {
			inputPassView.handler.sendEmptyMessage(30000);
			return;
		} catch (Exception e) {
			inputPassView.handler.sendEmptyMessage(30000);
			return;
		}

		if (loginResult != null) {
			inputPassView.handler.sendMessage(inputPassView.handler
					.obtainMessage(40000, loginResult));
		} else {
			inputPassView.handler.sendEmptyMessage(30000);
		}
	}
}
