/*
 * Runs owner.loginWithAccount off the calling thread, with the verifyToken the owner holds when
 * the thread runs.
 */
package com.evteria.sdk.ui.actlayout;

class LoginThread extends Thread {
	final ViewForLogin owner;

	LoginThread(ViewForLogin owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loginWithAccount(owner.verifyToken);
	}
}
