/*
 * Writes the dialog checkbox state to the "showDialog" setting and saves it at once, so a checked
 * box stops PayTask.showAckDialog from showing the dialog next time and unchecking brings it back.
 */
package com.evteria.sdk.ui.actlayout;

import android.widget.CompoundButton;

import com.evteria.game.sdk.ConfigLoader;

class PromptCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PromptDialogHandler handler;
	final ConfigLoader settings;

	PromptCheckListener(PromptDialogHandler handler, ConfigLoader settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox,
			boolean isCheckedNow) {
		if (isCheckedNow) {
			// 不再提醒提示框.
			this.settings.put("showDialog", "true");
		} else {
			this.settings.put("showDialog", "false");
		}
		this.settings.save();
	}
}
