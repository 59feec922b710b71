/*
 * Shows a web page whose URL comes from ResourceManager. The page sits in a scrolling layout, with
 * a thin progress bar above it and a title bar with a back button. createBody builds the WebView
 * and the progress bar. The constructor posts message 0 to AgreementHandler, after construction.
 * loadAgreement loads the URL and attaches AgreementWebClient and AgreementChromeClient. The back
 * button and the back key both finish the activity.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.ProgressTextView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;

/**
 * 服务协议页面
 */
public class ViewWaliAgreement extends BaseActView implements View.OnClickListener {

	/**
	 * A bar 4 scaled units high above the WebView. It is created in createBody and is null before
	 * then.
	 */
	ProgressTextView progressBar;
	/** 顶部按钮栏 */
	private TitleBarView titleBarView;

	private WebView webView;

	private Handler handler = new AgreementHandler(this);

	/**
	 * 构造函数
	 */
	public ViewWaliAgreement(Context context, Intent data) {
		super(context, data);

		// loadAgreement uses the webView from createBody, so the load is posted instead of run
		// inside the constructor.
		handler.sendEmptyMessage(0);
	}

	void loadAgreement() {
		String url = ResourceManager.getInstance().getString(
				928210746);
		webView.loadUrl(url);

		webView.setWebViewClient(new AgreementWebClient(this));
		webView.setWebChromeClient(new AgreementChromeClient(this));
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
		titleBarView.setTitleTextAndColor(
				1719299610, -16777216);
		titleBarView.setBackButtonStyle(-966555247,
				-1575181264);
		titleBar.setBackgroundColor(-1184275);
		titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	protected View createBody() {

		if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
			((Activity) getContext())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The WebView wraps its content inside a vertical layout in a ScrollView, so the page and
		// the progress bar scroll together.
		ScrollView scrollView = new ScrollView(getContext());

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		progressBar = new ProgressTextView(getContext());
		linearLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, scaleByRatio(4)));

		webView = new WebView(getContext());
		// Using its hash code gives the WebView an id without a resource.
		webView.setId(webView.hashCode());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.requestFocus();
		webView.setVerticalFadingEdgeEnabled(false);
		linearLayout.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return scrollView;
	}

	@Override
	protected void onResumeView() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the title bar's back button is handled; other clicks are ignored.
		if (id == titleBarView.getBackButtonId()) {
			finishActivity(getContext());
		}

	}

	@Override
	protected void onDestroyView() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is reported as handled. Every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity(getContext());
			return true;
		}

		return false;
	}
}
