/*
 * Payment screen that hosts a PayComLayout in a scroll view, with a right-hand close button in its
 * title bar. The constructor posts 90000 to a ViewPayComForTenHandler when the request or its
 * extras are missing, and 20000 otherwise. submitPayTen and startBalanceQuery each show a single
 * non-cancellable progress dialog and start ChargeOrderQueryThread or TenPayBalanceThread, while
 * startCountdown starts TenPayCountdownThread without a dialog. Closing reports ACTION_OK with 0
 * when paySuccess is set, otherwise ACTION_FAIL with -18003, and then finishes the activity.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.sdk.component.PayComLayout;
import com.evteria.sdk.component.TitleBarView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

public class ViewPayComForTen extends BaseActView implements View.OnClickListener {
	PayComLayout payLayout;
	TitleBarView titleBarView;
	Bundle dataBundle;
	private ProgressDialog progressDialog;
	/**
	 * These fields are package-private for code in the same package; this class only clears
	 * resultPending and reads paySuccess.
	 */
	boolean resultPending = true;
	boolean showLoading = true;
	/**
	 * The counter starts at 4 and is not changed within this class.
	 */
	int retryCount = 4;
	boolean paySuccess = false;
	
	Handler handler = new ViewPayComForTenHandler(this);
	
	public ViewPayComForTen(Context context, Intent intent) {
		super(context, intent);
		ActionTransfer.DataAction action = getActionRequest();
		if(action!=null){
			dataBundle = action.extras;
			if(dataBundle==null){
				handler.sendEmptyMessage(90000);
			}
			else{
				handler.sendEmptyMessage(20000);
			}
		}
		else{
			handler.sendEmptyMessage(90000);
		}
	}
	
	final void setupPayLayout(){
		// Enables the submit button and hides the cancel button.
		payLayout.setSubmitEnabled(true);
		payLayout.setCancelVisible(false);
	}
	
	final void submitPayTen(){
		// The dialog appears before the query thread starts and stays up until
		// dismissProgressDialog runs.
		showProgressDialog();
		new ChargeOrderQueryThread(this).start();
	}
	
	final void startBalanceQuery(){
		showProgressDialog();
		new TenPayBalanceThread(this).start();
	}

	final void startCountdown(){
		new TenPayCountdownThread(this).start();
	}
	
	private void closeWithResult() {
		if(paySuccess){
			finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
		}
		else{
			finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
		}
		// The result is recorded before the activity is finished.
		finishActivity(getContext());
	}
	
	private void showProgressDialog(){
		// Reuses an existing dialog, so repeated calls never stack dialogs.
		if(progressDialog==null){
			String res = ResourceManager.getInstance().getString(1338272438);
			progressDialog = ProgressDialog.show(getContext(), null, res);
			progressDialog.setCancelable(false);
		}
	}
	
	final void dismissProgressDialog(){
		try{
			// A null dialog throws here, and the exception is caught and printed. A dialog that is
			// held but no longer showing keeps the field set, so no new dialog will appear.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onConfigChanged(Configuration newConfig) {
	}

	@Override
	protected void buildTitleBar()
	{
		titleBarView = new TitleBarView(getContext(), this);
		titleBarView.setRightButtonStyle(1332752865, 500673665);
		titleBarView.setTitle(2102252075);
		titleBar.addView(titleBarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected View createBody() {
		if(appEntry.getOrientation() == ScreenOrientation.horizontal){
			((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ScrollView scrollView = new ScrollView(getContext());
		// Unlike the other pay screen, the fading edge is left at its default; the layout is sized
		// to the screen height minus 76 scaled units.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - BaseActView.scaleByRatio(76));
		payLayout = new PayComLayout(getContext(), this);
		scrollView.addView(payLayout, layoutParams);
		return scrollView;
	}

	@Override
	protected void onResumeView() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The secondary button and the title bar's right button both report the current paySuccess
		// result and close.
		if(id==payLayout.getSecondaryButtonId()){
			resultPending = false;
			closeWithResult();
		}
		else if(id==titleBarView.getRightButtonId()){
			resultPending = false;
			closeWithResult();
		}
		else if(id==payLayout.getPrimaryButtonId()){
			// The primary button only posts 70000; the handler decides what follows.
			handler.sendEmptyMessage(70000);
		}
	}
}
