/*
 * Shows a payment web page in a WebView, with a thin progress bar above it and a single right-hand
 * title button. The constructor takes the extras Bundle from the action request and posts 40000 to
 * TenPayHandler. loadPage reads "url" from those extras and installs the web client, chrome client
 * and a JavaScript bridge named "result". Missing extras end the page with ACTION_FAIL, and the
 * right button ends it with ACTION_OK.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.sdk.component.ProgressTextView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

public class ViewTenPayWeb extends BaseActView implements View.OnClickListener {
    private TitleBarView titleBarView;
    ProgressTextView loadingBar;
    private WebView webView;

    private Handler handler = new TenPayHandler(this);
    private Bundle params;

    public ViewTenPayWeb(Context context, Intent intent) {
        super(context, intent);
        ActionTransfer.DataAction action = getActionRequest();
        if (action != null) {
            // params stays null when there is no action request, and loadPage then fails the page.
            params = action.extras;
        }
        // Posting the message, rather than doing the work here, means nothing runs until the
        // constructor has returned.
        handler.sendEmptyMessage(40000);
    }

    final void loadPage() {
        if (params == null) {
            // The failure is reported with code -18003 before the activity is closed, so the
            // caller receives it.
            finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
            finishActivity(getContext());
        } else {
            // Bundle.getString returns null when the "url" key is missing.
            String url = params.getString("url");
            webView.loadUrl(url);
            webView.setWebViewClient(new TenPayWebClient(this));
            webView.setWebChromeClient(new TenPayChromeClient(this));
            // Pages in the WebView can reach TenPayHolder as window.result. This needs the
            // JavaScript support turned on in createBody.
            webView.addJavascriptInterface(new TenPayHolder(this), "result");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setRightButtonStyle(1002169475, 1002158802);
        titleBarView.setTitle(2102252075);
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        loadingBar = new ProgressTextView(getContext());
        // The progress strip is 4 units high through scaleByRatio and sits above the page.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(4));
        content.addView(loadingBar, progressParams);

        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content.addView(webView, webViewParams);
        return content;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected void onDestroyView() {
        loadingBar = null;
        // destroy releases the WebView's resources. The field is then cleared, so a later call on
        // it here would fail.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right button always reports ACTION_OK with code 0, whatever state the page is in.
        if (id == titleBarView.getRightButtonId()) {
            finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
            finishActivity(getContext());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, so this view consumes no key presses.
        return false;
    }
}
