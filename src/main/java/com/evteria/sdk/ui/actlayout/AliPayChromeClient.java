/*
 * Mirrors the WebView's load progress into the owning ViewAliPayWeb's loading view, skipping the
 * update while that view is null.
 */
package com.evteria.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AliPayChromeClient extends WebChromeClient {

	final ViewAliPayWeb outer;

	AliPayChromeClient(ViewAliPayWeb outer) {
		this.outer = outer;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (outer.loadingView != null) {
			outer.loadingView.setProgress(newProgress);
		}
	}

}
