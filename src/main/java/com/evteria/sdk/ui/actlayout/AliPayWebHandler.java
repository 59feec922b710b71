/*
 * Handles messages for ViewAliPayWeb on the handler's looper thread: 30000 finishes the view with
 * ACTION_OK and code 0 and then closes its activity, and 40000 sets up the web view again.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.BaseActView;

class AliPayWebHandler extends Handler{
	final ViewAliPayWeb  webView;
	
	AliPayWebHandler(ViewAliPayWeb  webView){
		this.webView = webView;
	}
	
	@Override
	public void handleMessage(Message msg){
		int msgType = msg.what ;
		switch (msgType) {
		case 30000:// 支付成功
			webView.finishWithResult(ActionResult.ACTION_OK,0);
			BaseActView.finishActivity(webView.getContext());
			break;
		case 40000:
			webView.initWebView();
			break;
		}
	}
}
