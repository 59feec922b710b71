/*
 * Completes AccountLoginTask.startAndWait from the screen's side. The copy has to come before the
 * notify, because the waiting loop leaves only once the result is no longer ACTION_NONE.
 */
package com.evteria.game.sdk;

import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;

class LoginActionListener implements ActionCallback {
	/**
	 * 结果通过 copyFrom 复制到等待线程持有的 action 对象上。
	 */
	final ActionTransfer.DataAction action;
	final Object lock;
	final AccountLoginTask owner;

	LoginActionListener(AccountLoginTask owner, ActionTransfer.DataAction action, Object lock) {
		this.owner = owner;
		this.action = action;
		this.lock = lock;
	}

	@Override
	public void onResult(ActionTransfer.DataAction param) {
		this.action.copyFrom(param);
		synchronized (lock)
		{
		    // 唤醒发起登录的线程。
			lock.notifyAll();
		}
	}
}
