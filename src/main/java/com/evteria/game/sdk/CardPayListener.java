package com.evteria.game.sdk;

import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfor;

class CardPayListener implements ActionCallback {
    final CardPayTask owner;
    final ActionTransfor.DataAction action;
    final Object lock;

    CardPayListener(CardPayTask own,ActionTransfor.DataAction a,Object lock) {
        owner = own;
        action = a;
        this.lock = lock;
    }

    @Override
    public void onResult(ActionTransfor.DataAction act) {
        action.copyFrom(act);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
