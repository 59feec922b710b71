/*
 * Process-wide holder that creates the string and drawable loaders once and forwards id lookups to
 * them.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class ResourceManager {
	private static ResourceManager instance;
	
	private Context context;
	private HashMap cache = new HashMap();
	private StringLoader stringLoader;
	private DrawableLoader drawableLoader;
	
	private ResourceManager(Context context) {
		this.context = context;
		stringLoader = new StringLoader(this);
		drawableLoader = new DrawableLoader(this);
	}
	
	/**
	 * Returns null until init has run. Later init calls keep the first context. The SdkStrings
	 * static initializer calls this, so init must run before SdkStrings is first used.
	 */
	public static ResourceManager getInstance() {
		return instance;
	}
	
	public static void init(Context context) {
		if (instance == null) {
			instance = new ResourceManager(context);
		}
	}
	
	public String getString(final int id) {
		return stringLoader.getString(id);
	}
	
	public Drawable getDrawable(final int id) {
		return drawableLoader.getDrawable(id);
	}
	
	public void collectGarbage() {
		System.gc();
	}
}
