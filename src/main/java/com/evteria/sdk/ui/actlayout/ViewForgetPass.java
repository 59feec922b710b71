/*
 * Shows the password recovery web page inside a scroll view, with a thin progress strip above it.
 * The body is built during super(...), and then the constructor posts message 0 to
 * ForgetPassHandler. loadForgetPassPage loads the page address from a resource string and attaches
 * the page client and the chrome client, each given this screen. The title back button and the
 * Back key both finish the activity without setting a result.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.ProgressTextView;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.BaseActView;

public class ViewForgetPass extends BaseActView implements View.OnClickListener {
	private TitleBarView titleBarView;
	private WebView webView;
	/**
	 * Package-visible rather than private, so other classes of this package can reach it. It is 4
	 * scaled units high and spans the full width.
	 */
	ProgressTextView progressBar;
	/**
	 * This initializer runs after super(...) returns and before the constructor body, so the
	 * handler exists by the time message 0 is posted.
	 */
	private Handler handler = new ForgetPassHandler(this);
	
	public ViewForgetPass(Context context, Intent intent) {
		super(context, intent);
		// Posted rather than run here, so message 0 is handled only after construction returns.
		handler.sendEmptyMessage(0);
	}
	
	final void loadForgetPassPage() {
		// webView is set in createBody, which runs inside super(...), so it is already present for
		// any call made after construction.
		String key = ResourceManager.getInstance().getString(183042184);
		webView.loadUrl(key);
		// The clients are attached in the same call, right after loadUrl.
		webView.setWebViewClient(new ForgetPassWebViewClient(this));
		webView.setWebChromeClient(new ForgetPassChromeClient(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigChanged(Configuration newConfig) {
	}

	/**
	 * titleBarView is this screen's bar; titleBar is the inherited container it is placed in.
	 */
	@Override
	protected void buildTitleBar()
	{
		titleBarView = new TitleBarView(getContext(), this);
		// A title text key in opaque black over a light grey bar, with a bottom image shown.
		titleBarView.setTitleTextAndColor(1597067652, 0xff000000);
		titleBarView.setBackButtonStyle(-966555247, -1575181264);
		titleBarView.setBottomImageVisible(true);
		titleBar.setBackgroundColor(0xffededed);
		titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected View createBody() {
		// Only horizontal entries force landscape; otherwise the orientation is left unchanged.
		if(appEntry.getOrientation() == ScreenOrientation.horizontal){
			((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ScrollView scrollView = new ScrollView(getContext());
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The vertical column fills the scroll view and stacks the progress strip above the page.
		scrollView.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		progressBar = new ProgressTextView(getContext());
		LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(4));
		linearLayout.addView(progressBar, progressParam);

		webView = new WebView(getContext());
		// hashCode gives a non-default id but is not guaranteed unique among views.
		webView.setId(webView.hashCode());
		WebSettings settings = webView.getSettings();
		// JavaScript and zoom are enabled for whatever page is loaded.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		webView.requestFocus();
		webView.setVerticalFadingEdgeEnabled(false);
		// Twice the screen height, so the outer ScrollView does the scrolling rather than the page
		// sizing itself.
		LinearLayout.LayoutParams webViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseActView.getScreenHeight() * 2);
		linearLayout.addView(webView, webViewParam);
		// The scroll view, not the inner column, is the body handed back to the base class.
		return scrollView;
	}

	@Override
	protected void onResumeView() {
	}
	
	@Override
	protected void onDestroyView() {
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; other clicks are ignored.
		if(v.getId() == titleBarView.getBackButtonId()){
			finishActivity(getContext());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and closes the activity; other keys fall through with false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ret = true;
			finishActivity(getContext());
		}
		return ret;
	}
}
