/*
 * Mirrors the WebView's load progress into the owning ViewWaliAgreement's progress bar, and does
 * nothing while that bar is null.
 */
package com.evteria.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AgreementChromeClient extends WebChromeClient {

	final ViewWaliAgreement outer;

	AgreementChromeClient(ViewWaliAgreement outer) {
		this.outer = outer;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (outer.progressBar != null) {
			outer.progressBar.setProgress(newProgress);
		}
	}

}
