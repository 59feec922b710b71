/*
 * Caches device and package facts in static fields: the ROM incremental build, the SDK level, a
 * system property, whether INSTALL_PACKAGES is held, whether a fixed cloud-service package is
 * installed as a system app, this app's version code and name, and whether this app is itself a
 * system app. Every field keeps its default (false, 0 or null) until init runs, so code that reads
 * them earlier, such as ConnectChangeCheckUpgrade's install branch, sees those defaults. init
 * overwrites all fields on each call.
 */
package com.evteria.g.sdk.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evteria.game.sdk.DeviceInfo;

/**
 * SDK初始化环境信息
 *
 */
public class AppEnvironment {

    public static boolean hasInstallPermission = false;
    public static boolean isMiuiCloudInstalled = false;
    public static boolean isSystemApp = false;
    public static int sdkInt = 0;
    public static String miuiCid = null;

    public static int versionCode;
    public static String versionName;
    public static String romVersion;


    public static void init(Context context) {
        romVersion = Build.VERSION.INCREMENTAL;
        sdkInt = Build.VERSION.SDK_INT;
        miuiCid = DeviceInfo.getSystemProperty("persist.sys.miui.cid");
        hasInstallPermission = checkInstallPermission(context);
        isMiuiCloudInstalled = checkMiuiCloud(context);
        versionCode = getVersionCode(context);
        versionName = getVersionName(context);

        // A nonzero result of the FLAG_SYSTEM bit test marks this app as a system app.
        isSystemApp = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    public static boolean isMiuiSupported() {
        // Both conditions are required: the cloud package check must pass, and the API level must
        // be 14 (ICE_CREAM_SANDWICH) or higher.
        return isMiuiCloudInstalled && sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    private static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays "" only if this app's own package cannot be found.
        String ver = "";
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    private static int getVersionCode(Context context) {
        // Stays 0 only if this app's own package cannot be found.
        int ver = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    private static boolean checkInstallPermission(Context context) {
        // Starts as true and becomes false only when enforceCallingOrSelfPermission throws
        // SecurityException.
        boolean res = true;
        try {
            context.enforceCallingOrSelfPermission("android.permission.INSTALL_PACKAGES", null);
        } catch (SecurityException e) {
            res = false;
        }
        return res;
    }

    private static boolean checkMiuiCloud(Context context) {
        boolean res = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("com.miui.cloudservice", 0);
            // Being installed is not enough, because the package must also carry FLAG_SYSTEM. If
            // the package is missing, the stack trace is printed and the result stays false.
            if (0 != (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)) {
                res = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return res;
    }

}
