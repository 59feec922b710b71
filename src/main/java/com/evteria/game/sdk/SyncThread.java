/*
 * Runs ProtocolApi.checkStatus off the main thread, using the context and app entry of the login
 * task that owns the handler.
 */
package com.evteria.game.sdk;

import com.evteria.game.sdk.protocol.ProtocolApi;

class SyncThread extends Thread {
	final LoginHandler handler;

	SyncThread(LoginHandler h) {
		handler = h;
	}

	@Override
	public void run() {
		ProtocolApi.checkStatus(handler.owner.context, handler.owner.appEntry);
	}

}
