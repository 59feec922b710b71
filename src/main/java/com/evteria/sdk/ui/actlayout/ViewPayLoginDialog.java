/*
 * Shows a centered login dialog over a translucent backdrop and returns the outcome through the
 * action request's extras bundle. The constructor creates the handler, takes resultBundle from the
 * action request, sets the status button's visibility and queues message 90002. createBody fills
 * the form from a saved LoginSession. Clicks and the registration result move the flow on by
 * sending message 20000 to PayLoginDialogHandler, and the login and result work runs on
 * PayLoginDialogLoginThread and PayLoginResultThread. The page ends with finishWithResult plus
 * finishActivity: OK with 0 or -107, or cancel with -106 or -12.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.sdk.component.AccountFormView;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaGameType;
import com.evteria.game.sdk.protocol.ApiResult;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.protocol.UpdateInfo;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;

public class ViewPayLoginDialog extends BaseActView implements View.OnClickListener
{
	/**
	 * Holds the account and password fields and four buttons; onClick tells the buttons apart by
	 * the ids this form reports.
	 */
	AccountFormView buttonPanel;

	boolean showDialog;

	/**
	 * Result flags are written into this bundle before finishing, so it must be non-null by the
	 * time initButtons and the finish methods run.
	 */
	Bundle resultBundle;

	/**
	 * When false, onKeyDown lets the back key through instead of cancelling.
	 */
	boolean backEnabled = true;

	private ActionTransfer.DataAction dataAction;
	private ProgressDialog progressDialog;

	boolean accountResultReceived = false;

	/**
	 * Parcelled into the action request's extras under "account" by finishWithAccount.
	 */
	WaAccountInfo accountInfo;
	LoginResult2 loginResult;

	/**
	 * Chooses the result code in finishWithAccount: 0 when false, -107 when true.
	 */
	boolean accountChanged;

	Handler handler;
	
	public ViewPayLoginDialog(Context context, Intent intent)
	{
		super(context, intent);
		// Created first because initButtons and the message below need it; sendEmptyMessage only
		// queues 90002, so it is handled later and not inside this constructor.
		handler = new PayLoginDialogHandler(this);
		dataAction = getActionRequest();
		if(dataAction != null)
			resultBundle = dataAction.extras;
		initButtons();	
		handler.sendEmptyMessage(90002);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 3, the registration page opened by the left button, is handled here;
		// other results are ignored.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null)
		{
			accountResultReceived = true;
			// Index 0 holds the account and index 1 the password; a null entry leaves that form
			// field unchanged.
			String[] accountInfo = data.getStringArrayExtra("account");
			if (accountInfo[0] != null)
				buttonPanel.setAccount(accountInfo[0]);
			if (accountInfo[1] != null)
				buttonPanel.setPassword(accountInfo[1]);
			buttonPanel.focusAccount();
			// Sends the same message as the main button, so a finished registration continues
			// straight into that step.
			handler.sendEmptyMessage(20000);
		}
	}
	
	@Override
	public void onConfigChanged(Configuration conf)
	{
	}

	@Override
	protected LayoutParams createContentParams()
	{

		// Semi-transparent black backdrop (alpha 0x50) behind the centered dialog box.
		contentLayout.setBackgroundColor(0x50000000);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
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
		RelativeLayout dialogContent = new RelativeLayout(getContext());
		dialogContent.setBackgroundColor(0xff898989);
		// setBackgroundDrawable replaces the grey colour set on the line above.
		dialogContent.setBackgroundDrawable(ResourceManager.getInstance()
				.getDrawable(1340804764));
		// The box is 690 by 670 design units scaled to the screen; the form gets the same size so
		// it fills the box.
		LayoutParams params = new LayoutParams(scaleAdaptive(690), scaleAdaptive(670));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		root.addView(dialogContent, params);
		buttonPanel = new AccountFormView(getContext(), this);
		LayoutParams lparams = new LayoutParams(scaleAdaptive(690), scaleAdaptive(670));
		dialogContent.addView(buttonPanel, lparams);

		// The stored session's channel value becomes the account and a resource string the
		// password, but only when that value is non-empty.
		LoginSession loginSession = LoginSession.restore();
		if (loginSession != null)
		{
			String userName = loginSession.getChannel();
			String passwd = ResourceManager.getInstance().getString(1757377801);
			if (!TextUtils.isEmpty(userName))
			{
				buttonPanel.setAccount(userName);
				buttonPanel.setPassword(passwd);
				buttonPanel.focusAccount();
			}
		}
		return root;
	}

	@Override
	protected void onResumeView()
	{
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == buttonPanel.getMainButtonId())
		{
			if (handler.hasMessages(20000))
				;
			// Removing any pending 20000 before sending keeps repeated taps from stacking up extra
			// messages.
			handler.removeMessages(20000);
			handler.sendEmptyMessage(20000);

		}
		else if (id == buttonPanel.getLeftButtonId())
		{
			if (handler.hasMessages(20000))
				;
			// Drops a pending 20000 so that step does not fire while the registration page is
			// open.
			handler.removeMessages(20000);
			Intent intent = new Intent(getContext(), MiActivity.class);
			intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyRegistPage);
			intent.putExtra("action_request", getActionRequest());
			intent.putExtra("app", appEntry);
			startForResult(getContext(), intent, 3);
			PayLogger.startRegisterRequest(getContext(), "2", null, appEntry);

		}
		else if (id == buttonPanel.getRightButtonId())
		{
			// Logs type "3" before opening the forget-password page; the left button logs type
			// "2".
			PayLogger.startRegisterRequest(getContext(), "3", null, appEntry);
			Intent intent = new Intent(getContext(), MiActivity.class);
			intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyForgetPass);
			intent.putExtra("app", appEntry);
			startForResult(getContext(), intent, SdkStrings.REQUEST_CODE_LOGINORREG);
		}
		// 取消
		else if (id == buttonPanel.getStatusId())
		{
			// Cancel with code -106; initButtons only makes this button visible for weak accounts
			// in online games.
			finishWithResult(ActionTransfer.ActionResult.ACTION_CANCEL, -106);
			finishActivity(getContext());
		}

	}

	/**
	 * 显示升级提示框
	 * */
	void showUpgradeDialog(final UpdateInfo info)
	{
		// The dialog cannot be cancelled, so the user must press one of its buttons: the positive
		// one passes info to PayLoginDialogLinkListener and the negative one goes to
		// PayLoginDialogCancelListener.
		ResourceManager resManager = ResourceManager.getInstance();
		String appName = (String) context.getApplicationInfo()
				.loadLabel(context.getPackageManager());
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(appName + "升级提示");
		builder.setCancelable(false)
				.setMessage(info.getVersionDesc())
				.setPositiveButton("升级", new PayLoginDialogLinkListener(this, info))
				.setNegativeButton(resManager.getString(-1513419331), new PayLoginDialogCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	void loginInBackground(LoginResult2 result2)
	{
		Thread thread = new PayLoginResultThread(this, result2);
		thread.start();
	}

	/**
	 * 根据是否显示充值面板，结束当前页面
	 * 
	 * @param mShowDialog
	 *            是否显示充值面板
	 */
	void finishWithResult(boolean mShowDialog)
	{
		// showDialog is written before finishing so the caller can read it; the result is always
		// OK with -107.
		resultBundle.putBoolean("showDialog", mShowDialog);
		finishWithResult(ActionTransfer.ActionResult.ACTION_OK, -107);
		finishActivity(getContext());
	}

	/**
	 * @param account
	 *            要验证登陆状态的账号
	 * @return true 登陆态有效
	 */
	boolean verifyAccount(String account)
	{
		// Returns true only when checkPhoneBound answers with code 200 and isHandled() is true; a
		// null result, any other code or any exception gives false.
		boolean ret = false;
		ApiResult apiResult = null;
		try
		{
			apiResult = ProtocolApi.checkPhoneBound(getContext(), account, appEntry);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (apiResult != null)
		{
			if (200 == apiResult.getCode())
				ret = apiResult.isHandled();
		}

		return ret;
	}

	/**
	 * 设置按钮可用状态
	 */
	void setPayButtonEnabled(boolean en)
	{
		buttonPanel.setButtonsEnabled(en);
	}

	/**
	 * 设置状态按钮的显示
	 */
	private void initButtons()
	{
		// The status button is shown only when "isButtonShow" is set and the app is a weak-account
		// online game; with the flag set but appEntry null, visibility is left as it was.
		if (resultBundle.getBoolean("isButtonShow"))
		{
			if (appEntry != null)
			{
				if (appEntry.isWeakAccount() && (appEntry.getAppType() == WaGameType.online))
					buttonPanel.setStatusVisible(true);
				else buttonPanel.setStatusVisible(false);
			}
		}
		else buttonPanel.setStatusVisible(false);
	}

	final void startLoginTask()
	{
		// The progress dialog is shown on the calling thread before the worker starts;
		// dismissProgress hides it.
		showProgress();
		PayLoginDialogLoginThread loginthread = new PayLoginDialogLoginThread(this);
		loginthread.start();
	}

	/**
	 * 结束当前页面并返回登陆结果
	 */
	final void finishWithAccount(){
		// Both branches store accountInfo in the request extras and showDialog in resultBundle;
		// accountChanged only switches the result code from 0 to -107.
		if(!accountChanged){
			getActionRequest().extras.putParcelable("account", accountInfo);
			resultBundle.putBoolean("showDialog", showDialog);
			finishWithResult(ActionTransfer.ActionResult.ACTION_OK, 0);
			finishActivity(getContext());
		}else{
			getActionRequest().extras.putParcelable("account", accountInfo);
			resultBundle.putBoolean("showDialog", showDialog);
			finishWithResult(ActionTransfer.ActionResult.ACTION_OK, -107);
			finishActivity(getContext());
		}
	}

	/**
	 * Keeps a pending 90000 message from being delivered; nothing happens if none is queued.
	 */
	final void cancelTimeoutMessage(){
		if (handler.hasMessages(90000))
		    handler.removeMessages(90000);
	}

	private void showProgress()
	{
		// Only one dialog at a time: a second call while the field is set does nothing, and the
		// user cannot cancel it.
		if (progressDialog == null)
		{
			String message = ResourceManager.getInstance().getString(-1008732472);
			progressDialog = ProgressDialog.show(getContext(), null, message);
			progressDialog.setCancelable(false);
		}
	}

	final void dismissProgress()
	{
		try
		{
			// The field is cleared only when the dialog was showing, so a dialog that exists but
			// is hidden keeps showProgress from creating a new one; dismiss errors are printed and
			// ignored.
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
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back cancels with code -12 and is consumed; other keys, and back while backEnabled is
		// false, return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && backEnabled)
		{
			finishWithResult(ActionTransfer.ActionResult.ACTION_CANCEL, -12);
			finishActivity(getContext());
			ret = true;
		}
		return ret;
	}
}
