/*
 * Runnable that shows a long toast made by formatting a resource string with the session's mobile
 * number, using the context of loginThread.dialog; since it creates a Toast it has to run on a
 * thread with a looper, such as the main thread.
 */
package com.evteria.sdk.ui.actlayout;

import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.LoginSession;

class LoginToastTask implements Runnable {
	final PayLoginResultThread loginThread;
	final LoginSession session;

	LoginToastTask(PayLoginResultThread loginThread, LoginSession session) {
		this.loginThread = loginThread;
		this.session = session;
	}

	@Override
	public void run() {
		String hint = ResourceManager.getInstance().getString(
				-1655221111);
		Toast.makeText(
				loginThread.dialog.getContext(),
				String.format(hint, session.getMobile()),
				Toast.LENGTH_LONG).show();
	}
}
