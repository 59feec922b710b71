/*
 * Clickable button with black 16 sp text, a default label from ResourceManager, and a background
 * that swaps drawables when pressed or focused.
 */
package com.evteria.game.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.Button;

import com.evteria.game.sdk.ResourceManager;

public class ThemedButton extends Button 
{
	private static final LightingColorFilter highlightFilter;
	static 
	{
		// Multiplying by white keeps each channel, and adding 0xFF raises blue to full.
		highlightFilter = new LightingColorFilter(0xFFFFFFFF, 0xFF);
	}

	public ThemedButton(Context context, View.OnClickListener listener)
	{
		super(context);
		this.setClickable(true);
		this.setEnabled(true);
		// The hash code serves as id, so RelativeLayout rules can reference the button.
		this.setId(this.hashCode());
		this.setTextSize(16);
		this.setTextColor(Color.BLACK);
		this.setText(ResourceManager.getInstance().getString(-490847380));
		this.setBackgroundDrawable(StateDrawables.createPressedDrawable(-1378810616, 455952273));
		this.setOnClickListener(listener);
	}
	
	public void setTextResId(int id)
	{
		ResourceManager res = ResourceManager.getInstance();
		this.setText(res.getString(id));
	}
}
