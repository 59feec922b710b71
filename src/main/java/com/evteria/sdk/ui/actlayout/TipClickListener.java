/*
 * On click, closes the tip view and finishes the hosting activity, the same steps that TipHandler
 * takes for 10000.
 */
package com.evteria.sdk.ui.actlayout;

import android.view.View;

import com.evteria.game.sdk.ui.BaseActView;

class TipClickListener implements View.OnClickListener {

	final ViewTipWindow outer;
	
	TipClickListener(ViewTipWindow outer) {
		this.outer = outer;
	}
	
	public void onClick(View v) {
		outer.tipView.close();
		BaseActView.finishActivity(outer.getContext());
	}
	
};
