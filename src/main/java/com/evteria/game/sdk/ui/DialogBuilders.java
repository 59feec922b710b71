/*
 * Static helper returning a new AlertDialog.Builder for the given context on each call.
 */
package com.evteria.game.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogBuilders 
{	
	
	public static AlertDialog.Builder createBuilder(Context context) 
	{
		return new AlertDialog.Builder(context);
	}
}
