/*
 * Background thread that reports a registration. It requests, once, a URL built from the
 * ResourceManager base address, imei, version, value, an optional code and the channel, through
 * PayLogger.checkUrlReachable. The result and any exception are ignored.
 */
package com.evteria.game.sdk;

import android.content.Context;

import com.evteria.g.sdk.entry.MiAppEntry;

import java.net.URLEncoder;

final class RegisterThread extends Thread {

	final Context context;
	final String value;
	final String code;
	final MiAppEntry entry;

	RegisterThread(Context ctx, String v, String cd, MiAppEntry appInfo) {
		context = ctx;
		value = v;
		code = cd;
		entry = appInfo;
	}

	@Override
	public void run() {
		StringBuffer buffer = new StringBuffer();
		try {
			String url = ResourceManager.getInstance().getString(2082995253);
			buffer.append(url);
			buffer.append("?ac=sdkregister");
			String imei = DeviceIds.getImei(context);
			if (imei != null)
				buffer.append("&imei=" + URLEncoder.encode(imei, "UTF-8"));
			buffer.append("&ver=" + URLEncoder.encode(ResourceManager.getInstance().getString(1382771929), "UTF-8"));
			// Unlike in the pay report, value and code are appended here without URL encoding.
			buffer.append("&value=" + value);
			if (code != null)
				buffer.append("&code=" + code);
			buffer.append("&channel=" + entry.getChannelId());
			PayLogger.checkUrlReachable(buffer.toString());
		} catch (Exception e) {

		}
	}

}
