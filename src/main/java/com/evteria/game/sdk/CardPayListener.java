/*
 * Callback for CardPayTask. It copies the finished screen's result into the action the paying
 * thread holds, then wakes every thread waiting on the shared lock so pay can read it.
 */
package com.evteria.game.sdk;

import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer;

class CardPayListener implements ActionCallback {
    final CardPayTask owner;
    final ActionTransfer.DataAction action;
    final Object lock;

    CardPayListener(CardPayTask own,ActionTransfer.DataAction a,Object lock) {
        owner = own;
        action = a;
        this.lock = lock;
    }

    @Override
    public void onResult(ActionTransfer.DataAction act) {
        action.copyFrom(act);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
