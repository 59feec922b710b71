/*
 * Hands an asynchronous UI action result back to a thread blocked in UniPayTask.pay: onResult
 * copies the returned data into the shared DataAction, then wakes every thread waiting on the
 * shared lock.
 */
package com.evteria.game.sdk;

import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

class ActionWaiter implements ActionCallback {

    final UniPayTask outer;

    final DataAction action;

    final Object lock;

    ActionWaiter(UniPayTask out, DataAction act, Object lock) {
        outer = out;
        action = act;
        this.lock = lock;
    }

    @Override
    public void onResult(DataAction act) {
        action.copyFrom(act);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
