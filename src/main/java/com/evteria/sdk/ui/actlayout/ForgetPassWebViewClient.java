/*
 * Keeps every navigation inside the owner's WebView. Once a page finishes, it resets the owner's
 * progress bar and hides it. Any load that hits an SSL certificate error is cancelled.
 */
package com.evteria.sdk.ui.actlayout;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ForgetPassWebViewClient extends WebViewClient {
    final ViewForgetPass owner;

    ForgetPassWebViewClient(ViewForgetPass owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps link clicks in this same WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (owner.progressBar != null) {
            owner.progressBar.setProgress(0);
            owner.progressBar.setVisibility(View.INVISIBLE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the connection, so no page from a certificate error is shown and the
        // user is never asked to proceed.
        handler.cancel();
    }
}
