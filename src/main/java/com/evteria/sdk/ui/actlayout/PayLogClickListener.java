package com.evteria.sdk.ui.actlayout;

import android.view.View;

/**
 * 支付日志点击处理
 */
class PayLogClickListener implements View.OnClickListener {

	final ViewPayLog logView;

	PayLogClickListener(ViewPayLog logView) {
		this.logView = logView;
	}

	@Override
	public void onClick(View view) {
		// Every row closes the filter; there is only the default branch.
		switch (view.getId()) {
		default:
			logView.filterView.dismiss();
			break;
		}
	}
}
