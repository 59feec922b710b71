/*
 * Handles a tap on the delete button by showing a warning dialog that deleting this role makes it
 * unusable for logging in and loses all its in-game data; only the confirm button acts, through
 * DeleteConfirmListener, while cancel has no listener and just closes the dialog.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.view.View;

import com.evteria.game.sdk.ui.DialogBuilders;

class DeleteClickListener implements View.OnClickListener {
    final ServerNameEditLayout layout;

    DeleteClickListener(ServerNameEditLayout serverNameEditLayout) {
        this.layout = serverNameEditLayout;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = DialogBuilders.createBuilder(layout.getContext());
        builder.setTitle("警告!");
        builder.setMessage("删除将导致无法使用此角色登录游戏,游戏内数据将全部丢失,确认删除?");
        builder.setPositiveButton("确认", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
