/*
 * Builds a report URL and passes it to PayLogger.checkUrlReachable. The URL is a base string
 * resource followed by these query parameters: appid, the encoded version string, the encoded
 * account name when logged in, channelId, IMEI and IMSI when available, and encoded device info.
 * The app info comes from the triggering intent's "appInfo" parcelable extra.
 */
package com.evteria.g.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.evteria.game.sdk.DeviceInfo;
import com.evteria.game.sdk.DeviceIds;
import com.evteria.game.sdk.PayLogger;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.WaAppInfo;
import com.evteria.game.sdk.protocol.LoginSession;

import java.net.URLEncoder;

public class ReportTask extends BaseTask {

    public ReportTask(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    public void run() {
        // Without this extra, getAppId below throws NullPointerException inside the try; the error
        // is printed and nothing is reported.
        final WaAppInfo appInfo = intent.getParcelableExtra("appInfo");

        StringBuffer sb = new StringBuffer();

        try {
            sb.append(ResourceManager.getInstance().getString(2101254680));
            sb.append("?appid=" + appInfo.getAppId());
            sb.append("&ver=" + URLEncoder.encode(ResourceManager.getInstance().getString(1382771929), "UTF-8"));
            String uid = null;
            // mid is added only when a session is restored and its account name is non-null.
            if (LoginSession.restore() != null) {
                uid = LoginSession.restore().getAccountName();
            }
            if (uid != null) {
                sb.append("&mid=" + URLEncoder.encode(uid, "UTF-8"));
            }
            sb.append("&channelId=" + appInfo.getChannelId());
            String imei = DeviceIds.getImei(context);
            // IMEI and IMSI are appended without URL encoding, unlike mid and ua.
            if (imei != null) sb.append("&imei=" + imei);
            String imsi = DeviceIds.getImsi(context);
            if (imsi != null) sb.append("&imsi=" + imsi);
            String ua = DeviceInfo.getAppInfo(context);
            if (ua != null) sb.append("&ua=" + URLEncoder.encode(ua, "UTF-8"));
            // Any exception while building or sending is only printed, so run never throws.
            PayLogger.checkUrlReachable(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
