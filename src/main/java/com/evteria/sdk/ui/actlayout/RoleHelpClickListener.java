/*
 * Shows a fixed informational dialog saying that several game roles can be created on this screen
 * to play one game with. The confirm button is given no listener.
 */
package com.evteria.sdk.ui.actlayout;

import android.view.View;

import com.evteria.game.sdk.ui.DialogBuilders;

class RoleHelpClickListener implements View.OnClickListener
{
    final AccountCenterView owner;
    
    RoleHelpClickListener(AccountCenterView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        DialogBuilders.createBuilder(owner.getContext()).setTitle("关于游戏角色")
                .setMessage("若您需要在一款游戏中使用多个角色同时玩游戏," + "可以通过此界面创建游戏角色")
                .setPositiveButton("确定", null).show();
    }
}
