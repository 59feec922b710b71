/*
 * Mutable holder for one list entry's URL, title, subtitle and icon. The icon can be set but has
 * no getter, and any field never set stays null.
 */
package com.evteria.sdk.ui.actlayout;

import android.graphics.drawable.Drawable;

public class ListItem {
	private String url, title, subtitle;

	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
