/*
 * Builds a thin loading bar above a WebView for a web payment. The constructor only captures the
 * request extras and posts 40000; initWebView then either loads the URL and attaches
 * AliPayWebViewClient and AliPayChromeClient, or closes the page. Both clients receive this page
 * and can reach the package-private loadingView. onDestroyView destroys the WebView and clears the
 * view fields.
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

/**
 * Alipay web payment page, the twin of ViewTenPayWeb: it loads the "url" of its action request.
 * The title bar's right button ends it with ACTION_OK; whether the charge went through is checked
 * afterwards by the caller.
 */
public class ViewAliPayWeb extends BaseActView implements View.OnClickListener {
    private TitleBarView webTitleBar;
    ProgressTextView loadingView;
    private WebView webView;

    /**
     * AliPayWebHandler receives this page, so the messages posted to it can call back into the
     * view.
     */
    Handler handler = new AliPayWebHandler(this);
    private Bundle params;

    public ViewAliPayWeb(Context context, Intent intent) {
        super(context, intent);
        ActionTransfer.DataAction action = getActionRequest();
        if (action != null) {
            // params stays null when there is no action request, and initWebView reports that as a
            // failure.
            params = action.extras;
        }
        // Posted instead of run here, so it is handled after the constructor returns.
        handler.sendEmptyMessage(40000);
    }

    /**
     * Without request data the page reports ACTION_FAIL (-18003) and closes.
     */
    final void initWebView() {
        if (params == null) {
            // The result is recorded before the activity closes, so the caller receives -18003.
            finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
            finishActivity(getContext());
        } else {
            webView.loadUrl(params.getString("url"));
            webView.setWebViewClient(new AliPayWebViewClient(this));
            webView.setWebChromeClient(new AliPayChromeClient(this));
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
        webTitleBar = new TitleBarView(getContext(), this);
        webTitleBar.setRightButtonStyle(1002169475, 1002158802);
        webTitleBar.setTitle(2102234028);
        titleBar.addView(webTitleBar, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        // Only horizontal apps force landscape; otherwise the activity's orientation is left as it
        // is.
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        loadingView = new ProgressTextView(getContext());
        // The bar takes the full width and a fixed height of scaleByRatio(4).
        content.addView(loadingView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(4)));

        webView = new WebView(getContext());
        // JavaScript is enabled so the loaded page's scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();
        content.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return content;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    protected void onDestroyView() {
        loadingView = null;
        // The field is cleared after destroy, so later code sees null instead of a destroyed view.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the right button acts; other clicks are ignored.
        if (v.getId() == webTitleBar.getRightButtonId()) {
            finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
            finishActivity(getContext());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed; the page is left through the title bar's button.
        return false;
    }
}
