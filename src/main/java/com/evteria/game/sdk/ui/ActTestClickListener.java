/*
 * On each click, builds an empty DataAction and asks ActionTransfer to open the game-account
 * editor for the test activity's game entry.
 */
package com.evteria.game.sdk.ui;

import android.view.View;

import com.evteria.game.sdk.SdkStrings;

class ActTestClickListener implements View.OnClickListener {
	ActTestClickListener(ActTest act) {
		this.activity = act;
	}
	final ActTest activity;

	@Override
	public void onClick(View v) {
		ActionTransfer.DataAction da = new ActionTransfer.DataAction();
		// 构造da对象
		ActionTransfer.start(activity, SdkStrings.keyForGameAccountEditor, da,
				new ActTestActionCallback(this), true, activity.appEntry);
	}
}
