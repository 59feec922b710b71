/*
 * Works like CreateAccountCallback but serves EditAccountThread. It copies the edit screen's
 * returned DataAction into the waiting thread's action, then calls notifyAll on the shared lock so
 * that thread can read the result.
 */
package com.evteria.sdk.ui.actlayout;

import com.evteria.game.sdk.ui.ActionCallback;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

class EditAccountCallback implements ActionCallback
{
    final DataAction action;
    final EditAccountThread owner;
    final Object lock;
    
    EditAccountCallback(EditAccountThread owner, DataAction action, Object lock)
    {
        this.owner = owner;
        this.action = action;
        this.lock = lock;
    }
    
    @Override
    public void onResult(DataAction retAction)
    {
        action.copyFrom(retAction);
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }
    
}
