/*
 * Checks the password typed in ViewPayInputPassProps against the account of the saved login
 * session on a background thread, and reports through the view's handler. It posts 50000 for an
 * empty entry, 60000 when the account service rejects it, and 40000 with the LoginResult2 on
 * success. No session, an I/O or other error, or a null result gives 30000.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.account.utils.AccountException;
import com.evteria.game.sdk.protocol.LoginSession;

import java.io.IOException;

class PayInputPassPropsAuthThread extends Thread {

	final ViewPayInputPassProps propsView;

	PayInputPassPropsAuthThread(ViewPayInputPassProps propsView) {
		this.propsView = propsView;
	}

	@Override
	public void run() {
		String pass = propsView.passView.getPassword();
		if (TextUtils.isEmpty(pass)) {
			propsView.handler.sendEmptyMessage(50000);
			return;
		}

		LoginSession session = LoginSession.restore();
		if (session == null) {
			propsView.handler.sendEmptyMessage(30000);
			return;
		}

		String loginParam = ResourceManager.getInstance().getString(360082052);
		LoginResult2 loginResult;
		try {
			loginResult = AccountApi.verifyPassword(session.getMobile(), pass,
					loginParam);
		} catch (AccountException e1) {
			propsView.handler.sendEmptyMessage(60000);
			return;
		} catch (IOException e1) {
			propsView.handler.sendEmptyMessage(30000);
			return;
		} catch (Exception e) {
			propsView.handler.sendEmptyMessage(30000);
			return;
		}

		if (loginResult != null) {
			propsView.handler.sendMessage(propsView.handler
					.obtainMessage(40000, loginResult));
		} else {
			propsView.handler.sendEmptyMessage(30000);
		}
	}
}
