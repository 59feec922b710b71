/*
 * Maps integer drawable ids to image files bundled as classpath resources and decodes them into
 * drawables scaled for the screen. The constructor reads an id-to-name index once. getDrawable
 * looks up the name, builds decode options that scale from the default density to the device
 * density, and passes the stream to decodeDrawable. decodeDrawable yields a NinePatchDrawable when
 * the bitmap has a valid nine-patch chunk, and a plain BitmapDrawable otherwise.
 */
package com.evteria.game.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

class DrawableLoader {
	private HashMap drawableNames;
	final ResourceManager owner;
	
	public DrawableLoader(ResourceManager _refOwner) {
		owner = _refOwner;
		drawableNames = new HashMap();
		
		try {
			InputStream is = FileUtil.class.getResourceAsStream("/com/evteria/g/sdk/resource/mimage.bin");
			DataInputStream dis = new DataInputStream(is);
			
			// The index is a short count followed by that many (int id, UTF name) records; if a
			// read fails, the entries already read stay in the map.
			short count = dis.readShort();
			for (int index = 0; index < count; ++index) {
				drawableNames.put(dis.readInt(), dis.readUTF());
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Drawable createDrawable(Resources res, Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
		return chunk != null ? new NinePatchDrawable(res, bitmap, chunk, padding, srcName) : new BitmapDrawable(res, bitmap);
	}
	
	private Drawable decodeDrawable(Resources res, TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts) {
		Drawable d = null;
		if (is != null) {
			Rect padding = new Rect();
			if (opts == null)
				opts = new BitmapFactory.Options();
			opts.inScreenDensity = getScreenDensity();
			Bitmap bitmap = BitmapFactory.decodeResourceStream(res, value, is, padding, opts);
			try {
				is.close();
			} catch (Exception e) { }
			if (bitmap != null) {
				byte[] chunk = bitmap.getNinePatchChunk();
				// Padding is kept only with a valid chunk, so plain bitmaps carry no padding.
				if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
				} else {
					chunk = null;
					padding = null;
				}
				d = createDrawable(res, bitmap, chunk, padding, srcName);
			}
		}
		return d;
	}
	
	int getScreenDensity() {
		// Uses the ro.sf.lcd_density system property when it is non-empty, and high density (240
		// dpi) otherwise.
		return TextUtils.isEmpty(DeviceInfo.getSystemProperty("ro.sf.lcd_density")) ? DisplayMetrics.DENSITY_HIGH : Integer.parseInt(DeviceInfo.getSystemProperty("ro.sf.lcd_density"));
	}
	
	Drawable getDrawable(final int id) {
		String name = (String)drawableNames.get(id);
		Drawable d = null;
		if (name != null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			String path = "/com/evteria/g/sdk/resource/" + name;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Sources are treated as 160 dpi, so on a 480 dpi screen a 10-pixel-wide image decodes
			// 30 pixels wide.
			opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			opts.inTargetDensity = metrics.densityDpi;
			opts.inScaled = true;
			opts.inScreenDensity = getScreenDensity();
			d = decodeDrawable(null, null, FileUtil.class.getResourceAsStream(path), name, opts);
		}
		return d;
	}
}
