/*
 * Keeps link navigation inside the agreement WebView, resets and hides the owner's progress bar
 * when a page finishes, and cancels any load that reports an SSL error.
 */
package com.evteria.sdk.ui.actlayout;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebClient extends WebViewClient {

	final ViewWaliAgreement outer;
	
	AgreementWebClient(ViewWaliAgreement outer) {
		this.outer = outer;
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps the page out of any external
		// browser.
		view.loadUrl(url);
		return true;
	}
	
	public void onPageFinished(WebView view, String url) {
		if (outer.progressBar != null) {
			outer.progressBar.setProgress(0);
			outer.progressBar.setVisibility(View.INVISIBLE);
		}
		super.onPageFinished(view, url);
	}
	
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// cancel() aborts the load instead of proceeding past the certificate error.
		handler.cancel();
	}
	
}
