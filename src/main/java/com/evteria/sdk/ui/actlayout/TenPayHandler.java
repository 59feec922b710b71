/*
 * Handles two codes for ViewTenPayWeb and ignores all others. 30000 reports ACTION_OK with code 0
 * and finishes the activity, and 40000 reloads the page.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class TenPayHandler extends Handler {

	final ViewTenPayWeb outer;

	TenPayHandler(ViewTenPayWeb outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 30000: {
			outer.finishWithResult(
					ActionResult.ACTION_OK,
					0);
			BaseActView.finishActivity(outer.getContext());
			break;
		}
		
		case 40000: {
			outer.loadPage();
			break;
		}
		
		}
	}
	
}
