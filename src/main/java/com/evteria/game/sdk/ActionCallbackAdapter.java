/*
 * Hands an asynchronous UI action result to a thread blocked on a shared lock: onResult copies the
 * result into the waiter's action object, then wakes every waiter.
 */
package com.evteria.game.sdk;

import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;

final class ActionCallbackAdapter implements ActionCallback {
	final Object lock;
	final ActionTransfer.DataAction action;
	
	ActionCallbackAdapter(final Object _lock, final ActionTransfer.DataAction _action) {
		lock = _lock;
		action = _action;
	}
	
	@Override
	public void onResult(final ActionTransfer.DataAction _result) {
		synchronized (lock) {
			action.copyFrom(_result);
			lock.notifyAll();
		}
	}
}
