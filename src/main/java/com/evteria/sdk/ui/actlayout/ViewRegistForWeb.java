/*
 * Hosts a registration web page under a title bar whose right button closes the page. The
 * constructor keeps the action's extras and posts message 20000. loadRegistPage ends the view with
 * ACTION_FAIL -18003 when there were no extras. Otherwise it loads a URL from the resource manager
 * into the WebView and attaches a view client and a chrome client, each of which receives this
 * view. A thin progress strip sits above the WebView, and onDestroyView clears both of them.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.ProgressTextView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

public class ViewRegistForWeb extends BaseActView implements View.OnClickListener {
    private Bundle extras;

    ProgressTextView progressBar;

    private WebView webView;

    private TitleBarView titleBarView;

    private Handler handler = new RegistWebHandler(this);

    public ViewRegistForWeb(Context context, Intent intent) {
        super(context, intent);
        ActionTransfer.DataAction action = getActionRequest();
        if (action != null) {
            this.extras = action.extras;
        }
        handler.sendEmptyMessage(20000);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected void buildTitleBar() {
        titleBarView = new TitleBarView(getContext(), this);
        titleBarView.setRightButtonStyle(1002169475, 1002158802);
        titleBarView.setTitle(2102234028);
        titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createBody() {
        if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
            ((Activity) getContext()).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);

        progressBar = new ProgressTextView(getContext());
        // A strip four scaled units high runs across the full width, above the web content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                scaleByRatio(4));
        body.addView(progressBar, params);

        webView = new WebView(getContext());
        // JavaScript runs in the loaded page, and zoom support is enabled as well.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocus();

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        body.addView(webView, params1);

        return body;
    }

    @Override
    protected void onResumeView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    final void loadRegistPage() {
        // Only the presence of the extras is tested. A missing action request ends here with a
        // failure result.
        if (extras == null) {
            finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
            finishActivity(getContext());
        } else {
            String transUrl = ResourceManager.getInstance().getString(1306899921);
            webView.loadUrl(transUrl);
            webView.setWebViewClient(new RegistWebViewClient(this));

            // 加载进度及标题
            webView.setWebChromeClient(new RegistChromeClient(this));
        }
    }

    @Override
    protected void onDestroyView() {
        progressBar = null;
        // The WebView is destroyed and its field cleared before the base teardown, so nothing may
        // use webView after this point.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button finishes the page without setting a result.
        if (id == titleBarView.getRightButtonId()) {
            finishActivity(getContext());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This always returns false, so no key, the back key included, is consumed by this view.
        boolean flag = false;
        return flag;
    }
}
