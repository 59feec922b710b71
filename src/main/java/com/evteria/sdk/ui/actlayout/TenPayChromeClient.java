/*
 * Mirrors the WebView's load progress into the owning ViewTenPayWeb's loading bar, skipping the
 * update while that bar is null.
 */
package com.evteria.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TenPayChromeClient extends WebChromeClient {

	final ViewTenPayWeb outer;

	TenPayChromeClient(ViewTenPayWeb outer) {
		this.outer = outer;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (outer.loadingBar != null) {
			outer.loadingBar.setProgress(newProgress);
		}
	}

}
