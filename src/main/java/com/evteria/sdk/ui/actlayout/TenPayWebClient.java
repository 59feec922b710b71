/*
 * Keeps navigation inside the Tenpay WebView and resets the owner's loading bar to 0 when a page
 * finishes, leaving the bar visible, unlike the agreement client. It also cancels any load that
 * reports an SSL error.
 */
package com.evteria.sdk.ui.actlayout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TenPayWebClient extends WebViewClient {

	final ViewTenPayWeb outer;
	
	TenPayWebClient(ViewTenPayWeb outer) {
		this.outer = outer;
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	public void onPageFinished(WebView view, String url) {
		if (outer.loadingBar != null) {
			outer.loadingBar.setProgress(0);
		}
		super.onPageFinished(view, url);
	}
	
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}
	
}
