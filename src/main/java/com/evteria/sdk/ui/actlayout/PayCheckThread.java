/*
 * Pays from the balance in the background. auth stays null unless page.confirmed is set. In that
 * case the typed password is checked against the restored session's mobile, and page.requestOrder
 * then runs with the session that comes back.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;

import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.account.utils.AccountException;
import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.LoginSession;

/**
 * Pays the order of ViewPubPayWaitPage from the balance. When the order asks for the password
 * (confirmed), it is verified first, as in PayInputPassAuthThread, and its session goes to the pay
 * request as the auth token. Empty password 30000, rejected 60000, no session or no answer 70000.
 */
class PayCheckThread extends Thread {

	final ViewPubPayWaitPage page;

	PayCheckThread(ViewPubPayWaitPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		String auth = null;
		if (page.confirmed) {
			String pass = page.waitView.getPassword();
			if (TextUtils.isEmpty(pass)) {
				page.handler.sendEmptyMessage(30000);
				return;
			}
			LoginSession session = LoginSession.restore();
			if (session == null) {
				page.handler.sendEmptyMessage(70000);
				return;
			}
			LoginResult2 result;
			try {
				// An AccountException means the password was refused; any other exception is
				// treated as no answer.
				result = AccountApi.verifyPassword(session.getMobile(), pass,
						ResourceManager.getInstance().getString(360082052));
			} catch (AccountException e) {
				page.handler.sendEmptyMessage(60000);
				return;
			} catch (Exception e) {
				page.handler.sendEmptyMessage(70000);
				return;
			}
			if (result == null) {
				page.handler.sendEmptyMessage(70000);
				return;
			}
			auth = result.getSession();
		}
		// Reached with a null auth when confirmation is off. Every failed check returns early, so
		// requestOrder never runs after an error message has been posted.
		page.requestOrder(page.getOrderId(), auth);
	}
}
