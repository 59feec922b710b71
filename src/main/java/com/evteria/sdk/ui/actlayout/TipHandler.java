/*
 * Closes the tip view and finishes its activity when it receives 10000; any other code does
 * nothing.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ui.BaseActView;

class TipHandler extends Handler {

	final ViewTipWindow outer;
	
	TipHandler(ViewTipWindow outer) {
		this.outer = outer;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 10000: {
			outer.tipView.close();
			BaseActView.finishActivity(outer.getContext());
			break;
		}
		}
	}

}
