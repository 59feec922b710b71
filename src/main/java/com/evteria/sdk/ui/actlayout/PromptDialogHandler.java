/*
 * Main-looper handler that, on message 50000 from PayTask.showAckDialog, builds and shows the
 * acknowledgement dialog. Its view is a vertical layout with a message label above a row holding a
 * checkbox and its label; the checkbox writes the "showDialog" setting through
 * PromptCheckListener, and the single button, wired to PromptConfirmListener, releases the worker
 * waiting on dialogLock. The dialog is not cancelable, so the confirm button is what ends that
 * wait.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.service.AppEnvironment;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;

class PromptDialogHandler extends Handler {
	final PayTask payTask;

	PromptDialogHandler(PayTask payTask, Looper looper) {
		super(looper);
		this.payTask = payTask;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Other codes are ignored, and without super.dispatchMessage, posted Runnables never run.
		if (msg.what == 50000) {
			ConfigLoader config = ConfigLoader.getInstance();
			LinearLayout layout = new LinearLayout(this.payTask.waitPage.getContext());
	        layout.setOrientation(LinearLayout.VERTICAL);
	        LabelTextView messageText = new LabelTextView(this.payTask.waitPage.getContext());
	        // Text colour follows AppEnvironment.isMiuiSupported(): black when true, white
	        // otherwise; the checkbox label uses the same rule.
	        if (AppEnvironment.isMiuiSupported()) {
	            messageText.setTextColor(Color.BLACK);
	        } else {
	            messageText.setTextColor(Color.WHITE);
	        }
	        messageText.setTextResId(67385654);
	        LinearLayout.LayoutParams ll =
	                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	                        LinearLayout.LayoutParams.WRAP_CONTENT);
	        // scaleByRatio converts base sizes for this screen, giving the message a margin of 10
	        // on every side and, below, the checkbox and its label left margins of 20 and 5.
	        ll.setMargins(
	                BaseActView.scaleByRatio(10), BaseActView.scaleByRatio(10),
	                BaseActView.scaleByRatio(10), BaseActView.scaleByRatio(10));
	        layout.addView(messageText, ll);
	        
	        LinearLayout checkRow = new LinearLayout(this.payTask.waitPage.getContext());
	        ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
	        layout.addView(checkRow, ll);
	        
	        CheckBox checkBox = new CheckBox(this.payTask.waitPage.getContext());
	        LinearLayout.LayoutParams lpa;
	        lpa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
	        lpa.leftMargin = BaseActView.scaleByRatio(20);
	        checkRow.addView(checkBox, lpa);
	        // The listener saves to the settings that showAckDialog reads through
	        // ConfigLoader.getInstance(), so a change applies from the next acknowledgement.
	        checkBox.setOnCheckedChangeListener(new PromptCheckListener(this, config));
	        
	        LabelTextView checkText = new LabelTextView(this.payTask.waitPage.getContext());
	        if (AppEnvironment.isMiuiSupported()) {
	            checkText.setTextColor(Color.BLACK);
	        } else {
	            checkText.setTextColor(Color.WHITE);
	        }
	        checkText.setTextResId(67385655);
	        lpa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
	        lpa.leftMargin = BaseActView.scaleByRatio(5);
	        checkRow.addView(checkText, lpa);
			AlertDialog.Builder builder = new AlertDialog.Builder(this.payTask.waitPage.getContext());
			// Title and button text use the same resource ids as the PayMessageHandler dialog.
			builder.setTitle(ResourceManager.getInstance().getString(524717180));
			builder.setView(layout);
			builder.setPositiveButton(ResourceManager.getInstance().getString(-1378810209), new PromptConfirmListener(this));
			builder.setCancelable(false);
			builder.create().show();
		}
	}
}
