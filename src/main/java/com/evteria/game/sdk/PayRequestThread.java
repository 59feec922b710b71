/*
 * Background thread that reports a payment event. It builds a GET URL from a base address and
 * version taken from ResourceManager, plus app, user, payment and device fields. It requests that
 * URL once through PayLogger.checkUrlReachable. Optional fields are left out when null, and any
 * exception ends the thread quietly.
 */
package com.evteria.game.sdk;

import android.content.Context;

import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.LoginSession;

import java.net.URLEncoder;

final class PayRequestThread extends Thread {

	final MiAppEntry entry;
	final ChargeType chargeType;
	final String value;
	final String order;
	final String code;
	final Context context;

	PayRequestThread(MiAppEntry appInfo, ChargeType chargeType, String value, String order, String code, Context ctx) {
		this.entry = appInfo;
		this.chargeType = chargeType;
		this.value = value;
		this.order = order;
		this.code = code;
		this.context = ctx;
	}

	@Override
	public void run() {
		StringBuffer buffer = new StringBuffer();
		try {
			String url = ResourceManager.getInstance().getString(2082995253);
			buffer.append(url);
			buffer.append("?ac=sdkpay");
			buffer.append("&ver=" + URLEncoder.encode(ResourceManager.getInstance().getString(1382771929), "UTF-8"));
			buffer.append("&appid=" + entry.getAppId());
			String uid = null;
			// uid is sent only when a session is restored and has a non-null account name.
			if (LoginSession.restore() != null){
				uid = LoginSession.restore().getAccountName();
			}
			if (uid != null){
				buffer.append("&uid=" + URLEncoder.encode(uid, "UTF-8"));
			}
			if(chargeType!=null){
				// paytype uses the enum's toString, and, like appid and channel, it is not
				// URL-encoded.
				buffer.append("&paytype="+chargeType.toString());
			}
			if (value != null)
				buffer.append("&value=" + URLEncoder.encode(value, "UTF-8"));
			if (order != null)
				buffer.append("&order=" + URLEncoder.encode(order, "UTF-8"));
			if (code != null){
				buffer.append("&code=" + URLEncoder.encode(code, "UTF-8"));
			}
			buffer.append("&channel=" + entry.getChannelId());
			String imei = DeviceIds.getImei(context);
			if (imei != null)
				buffer.append("&imei=" + URLEncoder.encode(imei, "UTF-8"));
			// The response status is ignored; the report is sent once and not retried.
			PayLogger.checkUrlReachable(buffer.toString());
		} catch (Exception e) {

		}
	}

}
