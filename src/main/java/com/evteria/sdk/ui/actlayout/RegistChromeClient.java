/*
 * Chrome client of the web registration page: it shows load progress, 0 to 100, on the owner's
 * progress bar and skips the update once that bar is null.
 */
package com.evteria.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RegistChromeClient extends WebChromeClient {
    final ViewRegistForWeb owner;

    RegistChromeClient(ViewRegistForWeb owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (owner.progressBar != null) {
            owner.progressBar.setProgress(newProgress);
        }
    }
}
