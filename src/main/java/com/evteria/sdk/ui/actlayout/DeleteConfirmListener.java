/*
 * Runs when the delete warning is confirmed: it reaches the editor through the click listener's
 * layout, reports ACTION_OK with code -80000, and only after that call closes the hosting
 * activity.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.listener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.layout.editor.finishWithResult(ActionResult.ACTION_OK, -80000);
        BaseActView.finishActivity(listener.layout.editor.context);
    }
}
