/*
 * Callback type ActTestClickListener passes to ActionTransfer.start; onResult takes a DataAction.
 */
package com.evteria.game.sdk.ui;

public interface ActionCallback {
    public abstract void onResult(ActionTransfer.DataAction action);
}
