/*
 * Waits on an AliPayOfflineTask thread for an offline purchase and ends the page with its outcome,
 * showing only an empty translucent screen meanwhile. The constructor takes the purchase from the
 * action extras under "BuyInfo" and queues MSG_LOADING_UI. Worker code reports through the three
 * post methods, which only send a handler message. The on methods dismiss the progress dialog and
 * finish with FAIL -18003, OK -18005 or OK 0. onResumeView wakes the task's waiting thread when
 * its state is 1.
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
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

public class ViewPayWaitPageProps extends BaseActView
{
	private final static int MSG_LOADING_UI = 10000;
	private final static int MSG_SUCCEEDED = 10002;
	private final static int MSG_FAILED = 10003;
	private final static int MSG_FINISHED = 10004;
	
	private WaBuyInfoOffline buyInfo;
	private AliPayOfflineTask waitTask;
	private ProgressDialog progressDialog;
	String resultStatus;
	String productName;
	
	public ViewPayWaitPageProps(Context context, Intent intent)
	{
		super(context, intent);
		ActionTransfer.DataAction dataAction =getActionRequest();
		if(dataAction != null)
		{
			Bundle extras = dataAction.extras;
			// The class loader is set before reading so getParcelable can rebuild the stored
			// purchase; with no action request, buyInfo stays null.
			extras.setClassLoader(WaBuyInfoOnline.class.getClassLoader());
			buyInfo = extras.getParcelable("BuyInfo");
		}

		handler.sendEmptyMessage(MSG_LOADING_UI);
	}
	
	/**
	 * Field initializers run after super() and before the constructor body, so handler is ready
	 * when the constructor sends MSG_LOADING_UI.
	 */
	private Handler handler = new PropsWaitPageHandler(this);
	
	final void startWaitTask(){
		
		waitTask = new AliPayOfflineTask(this ,buyInfo);
		// waitTask keeps the latest task so onResumeView can reach its lock and state.
		new Thread(waitTask).start();
	}

	
	final void postWaitFailed(){
		handler.sendEmptyMessage(MSG_FAILED);
	}
	
	final void onWaitFailed(){
		dismissProgress();
        finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
        finishActivity(getContext());
	}
	
	final void postWaitFinished(){
		// The handler ends the page through onWaitFinished, with ACTION_OK and -18005.
		handler.sendEmptyMessage(MSG_FINISHED);
	}

	
	final void onWaitFinished(){
		dismissProgress();
		// Ends with OK like onWaitSucceeded, and only the code -18005 instead of 0 tells the
		// caller which outcome it was.
		finishWithResult(ActionTransfer.ActionResult.ACTION_OK, -18005);
		finishActivity(getContext());
	}
	
	final void postWaitSucceeded(){
		
		handler.sendEmptyMessage(MSG_SUCCEEDED);
	}
	
	final void onWaitSucceeded(){
		
		dismissProgress();
        finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
        finishActivity(getContext());
	}
	
	final void showProgress(){
        // Only one non-cancelable dialog exists at a time; repeated calls are ignored until
        // dismissProgress clears the field.
        if (progressDialog == null) {
            String message = ResourceManager.getInstance().getString(
                    -1821407246);
            progressDialog = ProgressDialog.show(getContext(), null, message);
            progressDialog.setCancelable(false);
        }
    }
	
	private void dismissProgress(){
        try {
            // The field is cleared only when the dialog was showing; exceptions from dismiss are
            // printed and ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onConfigChanged(Configuration conf)
	{
	}

	@Override
	protected LayoutParams createContentParams()
	{
		contentLayout.setBackgroundColor(0x50000000);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return params;
	}

	@Override
	protected void buildTitleBar()
	{
		titleBar.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View createBody()
	{
		if (appEntry.getOrientation() == ScreenOrientation.horizontal)
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		RelativeLayout root = new RelativeLayout(getContext());
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return root;
	}

	@Override
	protected void onResumeView()
	{
		
		if (waitTask != null) {
            // Wakes threads waiting on lockObj only while the task's state is 1; the notify
            // happens under the lock, as Java requires, and any exception is dropped without a
            // trace.
            if (waitTask.lockObj != null && waitTask.state == 1) {
                try {
                    synchronized (waitTask.lockObj) {
                    	waitTask.lockObj.notifyAll();
                    }
                } catch (Exception e) {
                }

            }
            if (waitTask.alipayLock != null) {

            }
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// No key is consumed, so back is not handled by this page.
		return false;
	}
}
