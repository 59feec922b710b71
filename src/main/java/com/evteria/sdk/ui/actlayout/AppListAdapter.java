/*
 * Adapts a list of ListItem entries to ItemCardView rows. Each row shows the title, subtitle and
 * URL of its item, with an icon read from the application info of one fixed package name.
 */
package com.evteria.sdk.ui.actlayout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evteria.sdk.component.ItemCardView;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public AppListAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// A new card is built only when there is no recycled view; a recycled view is reused
			// as it is and refilled below.
			view = new ItemCardView(this.context);
		} else {
			convertView.getTag();
			view = convertView;
		}

		if (items != null && items.size() > 0) {
			PackageManager pManager = context.getPackageManager();
			Drawable icon = null;
			try {
				ApplicationInfo appinfo = pManager.getApplicationInfo(
						"com.xiaomi.gamecenter.sdk.ui",
						PackageManager.GET_META_DATA);
				// If that package is not installed, the exception is printed and icon stays null,
				// so the card is given a null icon.
				icon = pManager.getApplicationIcon(appinfo);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ItemCardView card = (ItemCardView) view;
			card.setIcon(icon);
			// Each item is cast to ListItem, so the list must hold only ListItem objects.
			card.setTitle(((ListItem) items.get(position)).getTitle());
			card.setLeftText(((ListItem) items.get(position)).getSubtitle());
			card.setRightText(((ListItem) items.get(position)).getUrl());
		}

		return view;

	}

}
