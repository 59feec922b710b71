/*
 * GridView subclass adding nothing beyond the single context constructor.
 */
package com.evteria.game.sdk.ui;

import android.content.Context;
import android.widget.GridView;

public class CustomGridView extends GridView 
{
	public CustomGridView(Context context) 
	{
		super(context);
	}

}
