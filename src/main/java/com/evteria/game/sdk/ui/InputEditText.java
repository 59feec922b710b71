/*
 * EditText that takes its own hash code as id, so RelativeLayout rules can reference it.
 */
package com.evteria.game.sdk.ui;

import android.content.Context;
import android.widget.EditText;

public class InputEditText extends EditText
{
	public InputEditText(Context context)
	{
		super(context);
		initId(context);
	}
	
	private void initId(Context context)
	{
		this.setId(this.hashCode());
	}
	
}
