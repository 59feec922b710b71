/*
 * Main-looper handler that turns any message from AliPayInstallTask into a modal install prompt,
 * so the worker thread never touches the UI itself.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.game.sdk.ResourceManager;

/**
 * 提示用户安装支付宝插件
 */
class AliPayInstallDialogHandler extends Handler {

	/** String id of the install prompt. */
	private static final int alipayInstallText = 1270310078;

	final AliPayInstallTask installTask;

	AliPayInstallDialogHandler(AliPayInstallTask installTask, Looper looper) {
		super(looper);
		this.installTask = installTask;
	}

	/**
	 * Every message shows the modal dialog. Its buttons set installTask.dialogResult and release the
	 * waiting task.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		// Overriding dispatchMessage instead of handleMessage means the what code is ignored and
		// neither callbacks nor handleMessage run. Because setCancelable is false, the two buttons
		// are the only way to release the waiting task.
		new AlertDialog.Builder(installTask.owner.context)
		.setTitle(ResourceManager.getInstance().getString(-1092923408))
		.setCancelable(false)
		.setMessage(ResourceManager.getInstance().getString(alipayInstallText))
		.setPositiveButton(ResourceManager.getInstance().getString(-1378810209), new ResumeClickListener(this))
		.setNegativeButton(ResourceManager.getInstance().getString(-1513419331), new AliPayInstallCancelListener(this))
		.show();
	}
}
