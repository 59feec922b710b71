/*
 * Turns result codes into UI changes on ViewBindingResult, on the handler's own thread: it
 * dismisses the progress indicator, toggles the resend button and countdown text, shows toasts and
 * launches the next screen. These are the same codes that BindingQueryThread and
 * BindingSubmitThread post to the view's handler. Send-code failures arrive as 20000 and submit
 * failures as 60000, each with an optional server message in obj. Codes 10000 and 40000 start a
 * new request on the view instead of reporting one.
 */
package com.evteria.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;

class BindingHandler extends Handler {

	final ViewBindingResult outer;
	
	BindingHandler(ViewBindingResult outer) {
		this.outer = outer;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		// Code sent. Setting firstShow keeps the ResendCountdownThread loop running, and resend stays
		// disabled meanwhile.
		case 30000: {
			outer.dismissProgress();
			
			outer.firstShow = true;
			
			outer.resultView.setResendEnabled(false);
			
			outer.startResendCountdown();
			
			String toast = ResourceManager.getInstance().getString(-328933975);
			Toast.makeText(outer.getContext(), toast, Toast.LENGTH_SHORT).show();
			
			break;
		}
		case 10000: {
			outer.requestSendCode();
			break;
		}
		case 20000: {
			outer.dismissProgress();
			
			outer.resultView.setResendEnabled(true);
			
			// This is the same reset that 40000 and 70000 use; only 80000 passes text with true.
			outer.resultView.setCountdown(null, false);
			
			String msgString = (String)msg.obj;
			// A null obj means the sender used sendEmptyMessage, as the exception and null-result
			// paths do, so a bundled fallback text is shown instead.
			if (msgString == null) {
				msgString = ResourceManager.getInstance().getString(-1342207176);
			}
			Toast.makeText(outer.getContext(),
					msgString, Toast.LENGTH_SHORT).show();
			
			break;
		}
		case 40000: {
			// Clearing firstShow ends the ResendCountdownThread loop, and resend is enabled again.
			outer.firstShow = false;
			
			outer.resultView.setResendEnabled(true);
			
			outer.resultView.setCountdown(null, false);
			
			outer.requestVerifyCode();
			break;
		}
		case 50000: {
			// 获取必要的参数失败!
			outer.dismissProgress();
			String toast = ResourceManager.getInstance().getString(141121632);
			Toast.makeText(outer.getContext(), toast, Toast.LENGTH_SHORT).show();
			break;
		}
		case 60000: {
			// 提交表单失败!
			// 适用于: 3.10 1.10
			outer.dismissProgress();
			String msgString = (String)msg.obj;
			if (msgString == null) {
				msgString = ResourceManager.getInstance().getString(394325407);
			}
			Toast.makeText(outer.getContext(),
					msgString, Toast.LENGTH_SHORT).show();
			break;
		}
		case 70000: {
			// This does the same reset as 40000 but starts no verification request.
			outer.firstShow = false;
			
			outer.resultView.setResendEnabled(true);
			
			outer.resultView.setCountdown(null, false);
			break;
		}
		case 80000: {
			// arg1 carries the remaining seconds posted by ResendCountdownThread.
			int counter = msg.arg1;
			outer.resultView.setCountdown(String.valueOf(counter), true);
			break;
		}
		case 90000: {
			// 提交表单成功!
			// 适用于: 1.10
			outer.dismissProgress();
			// obj is the account array that the submit thread attached; any other type would throw
			// ClassCastException here.
			String[] params = (String[])msg.obj;
			outer.launchRegistResult(params);
			break;
		}
		case 90001: {
			// 提交表单成功!
			// 适用于: 3.10
			outer.dismissProgress();
			outer.launchBindingSuccess();
			break;
		}
		}
	}
	
}
