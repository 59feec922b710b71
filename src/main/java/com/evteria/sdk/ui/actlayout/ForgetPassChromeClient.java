/*
 * Copies the WebView's loading progress into the owning ViewForgetPass's progress bar, and skips
 * the update while that bar is still null.
 */
package com.evteria.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ForgetPassChromeClient extends WebChromeClient {
    final ViewForgetPass owner;

    ForgetPassChromeClient(ViewForgetPass owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (owner.progressBar != null) {
            owner.progressBar.setProgress(newProgress);
        }
    }
}
