/*
 * Web client for the Alipay page: a finished page sets its loading view's progress to 0, every
 * link is loaded in the same WebView rather than handed off, and any SSL error cancels the load.
 */
package com.evteria.sdk.ui.actlayout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AliPayWebViewClient extends WebViewClient
{
    
    final ViewAliPayWeb web;
    
    AliPayWebViewClient(final ViewAliPayWeb web)
    {
        super();
        this.web = web;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (web.loadingView != null)
        {
            web.loadingView.setProgress(0);
        }
        super.onPageFinished(view, url);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        handler.cancel();
    }
}
