/*
 * Confirm button of the server-name editor. An empty name gets a toast and the editor stays open.
 * Any other text is handed back in the action request's extras as "suggest_name", and the editor
 * closes with ACTION_OK.
 */
package com.evteria.sdk.ui.actlayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class ServerNameConfirmListener implements View.OnClickListener {
    final ServerNameEditLayout layout;

    ServerNameConfirmListener(ServerNameEditLayout serverNameEditLayout) {
        this.layout = serverNameEditLayout;
    }

    @Override
    public void onClick(View v) {
        // Only a zero-length name is rejected. Spaces alone pass, since nothing is trimmed.
        if (TextUtils.isEmpty(layout.nameInput.getText().toString())) {
            Toast.makeText(layout.getContext(), "名称不可为空", Toast.LENGTH_SHORT).show();
        } else {
            // The name must be in the request extras before finishing, because result 0 marks a
            // rename.
            layout.editor.getActionRequest().extras.putString("suggest_name", layout.nameInput.getText().toString());
            layout.editor.finishWithResult(ActionResult.ACTION_OK, 0);
            // The result is recorded before the activity closes, so the caller receives it.
            BaseActView.finishActivity(layout.editor.context);
        }
    }
}
