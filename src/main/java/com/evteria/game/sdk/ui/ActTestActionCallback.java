/*
 * ActionCallback created on each test click, holding the ActTestClickListener that started the
 * editor view.
 */
package com.evteria.game.sdk.ui;

import com.evteria.game.sdk.ui.ActionTransfer.DataAction;

class ActTestActionCallback implements ActionCallback {
	ActTestActionCallback(ActTestClickListener listener) {
		this.listener = listener;
	}

	final ActTestClickListener listener;

	@Override
	public void onResult(DataAction action) {
	}
}
