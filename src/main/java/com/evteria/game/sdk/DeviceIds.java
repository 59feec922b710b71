/*
 * Static readers for device and SIM identifiers, each turning an empty result into null.
 * TelephonyManager and WifiManager calls sit inside catch-all handlers, so a missing permission or
 * service returns null instead of throwing. getDeviceId combines two sources and prefers the IMEI.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 读取设备和 SIM 卡的标识。读不到（无权限、无此硬件）时返回 null。
 */
public class DeviceIds {

    private static TelephonyManager telephony(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Maps both null and empty strings to null, so callers test for null only.
     */
    private static String orNull(String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    public static String getImei(Context ctx) {
        try {
            return orNull(telephony(ctx).getDeviceId());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context ctx) {
        try {
            return orNull(telephony(ctx).getSubscriberId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设备 id：IMEI，读不到时用 ANDROID_ID
     */
    public static String getDeviceId(Context ctx) {
        String id = getImei(ctx);
        if (id == null) {
            // ANDROID_ID is read without a try block, unlike the telephony calls above.
            id = orNull(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return id;
    }

    public static String getSerialNumber(Context ctx) {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is the platform placeholder for a serial it cannot report, so it is
        // treated like an empty value.
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? null : serial;
    }

    public static String getSimSerial(Context ctx) {
        try {
            return orNull(telephony(ctx).getSimSerialNumber());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiMac(Context ctx) {
        try {
            // The application context is used so the WifiManager lookup does not go through an
            // activity or service context.
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return null;
        }
    }
}
