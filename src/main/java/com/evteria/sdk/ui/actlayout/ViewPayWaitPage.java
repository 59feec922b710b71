/*
 * Shows an empty full-screen page over a translucent backdrop while an online purchase runs on a
 * PayTask thread, then ends the page with the outcome. The constructor reads the purchase from the
 * action request's extras under "BuyInfo" and queues MSG_LOADING_UI. The post methods only send a
 * handler message, so worker threads can call them. The on methods dismiss the progress dialog and
 * finish with OK and 0 or FAIL and -18003.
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
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;

/**
 * 在线购买的等待界面
 * **/
public class ViewPayWaitPage extends BaseActView
{
	private final static int MSG_LOADING_UI = 10000;
	private final static int MSG_SUCCEEDED = 10002;
	private final static int MSG_FAILED = 10003;

	private WaBuyInfoOnline buyInfo;
	private PayTask waitTask;
	private ProgressDialog progressDialog;

	String statusText;

	public ViewPayWaitPage(Context context, Intent intent)
	{
		super(context, intent);
		ActionTransfer.DataAction dataAction = getActionRequest();
		if(dataAction != null)
		{
			Bundle extras = dataAction.extras;
			// The class loader must be set before getParcelable so the custom Parcelable can be
			// rebuilt; with no action request, buyInfo stays null.
			extras.setClassLoader(WaBuyInfoOnline.class.getClassLoader());
			buyInfo = extras.getParcelable("BuyInfo");
		}

		handler.sendEmptyMessage(MSG_LOADING_UI);
	}

	/**
	 * Field initializers run right after super() and before the constructor body, so handler is
	 * already set when the constructor sends MSG_LOADING_UI.
	 */
	private Handler handler = new WaitPageHandler(this);

	final void startWaitTask()
	{
		waitTask = new PayTask(this, buyInfo);
		// Each call makes a new task and thread; waitTask keeps only the latest, which
		// onResumeView checks.
		new Thread(waitTask).start();
	}

	final void postWaitFailed()
	{
		handler.sendEmptyMessage(MSG_FAILED);
	}

	final void onWaitFailed()
	{
		dismissProgress();
		finishWithResult(ActionTransfer.ActionResult.ACTION_FAIL, -18003);
		finishActivity(getContext());
	}

	final void postWaitSucceeded()
	{
		handler.sendEmptyMessage(MSG_SUCCEEDED);
	}

	final void onWaitSucceeded()
	{
		dismissProgress();
		finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
		finishActivity(getContext());
	}

	/**
	 * Shows one non-cancelable dialog; later calls do nothing until dismissProgress clears the
	 * field.
	 */
	final void showProgress()
	{
		if (progressDialog == null)
		{
			String message = ResourceManager.getInstance().getString(-1821407246);
			progressDialog = ProgressDialog.show(getContext(), null, message);
			progressDialog.setCancelable(false);
		}
	}

	private void dismissProgress()
	{
		try
		{
			// The field is cleared only if the dialog was showing; any exception from dismiss is
			// printed and ignored.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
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

		if (waitTask != null)
		{
			// When the page resumes while the task's counter is 1, this wakes any thread waiting
			// on resultLock; notifyAll has to be called while holding that lock.
			if (waitTask.resultLock != null && waitTask.counter == 1)
			{
				try
				{
					synchronized (waitTask.resultLock)
					{
						waitTask.resultLock.notifyAll();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			if (waitTask.alipayLock != null)
			{

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false for every key, so the back key is not consumed here.
		return false;
	}
}
