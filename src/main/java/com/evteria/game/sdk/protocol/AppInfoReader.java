/*
 * Reads the current package's metadata from PackageManager into an AppInfo and reduces the first
 * signing certificate to a hex digest string. readAppInfo returns null when the package lookup
 * throws NameNotFoundException.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evteria.game.sdk.HashUtil;

import java.io.UnsupportedEncodingException;

/**
 * 应用信息读取器。
 * <p>
 * 从设备PackageManager中读取当前应用的包名、签名、图标、版本等信息。
 * </p>
 */
class AppInfoReader {
  /**
   * 读取当前应用的详细信息。
   * 
   * @param context 应用上下文
   * @return AppInfo对象，失败返回null
   */
  public static AppInfo readAppInfo(Context context) {
    AppInfo appInfo = null;
    try {
      PackageManager manager = context.getPackageManager();
      // GET_SIGNATURES is needed so that packageInfo.signatures is filled; only the first entry is
      // used below.
      PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      appInfo = new AppInfo();
      appInfo.setPackageName(packageInfo.packageName);
      appInfo.setAppSign(encodeSignature(packageInfo.signatures[0].toByteArray()));
      appInfo.setAppLabel(manager.getApplicationLabel(packageInfo.applicationInfo));
      appInfo.setAppIcon(manager.getApplicationIcon(packageInfo.packageName));
      appInfo.setVersionCode(packageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      localNameNotFoundException.printStackTrace();
      appInfo = null;
    }
    return appInfo;
  }
  
  /**
   * 将应用签名转为十六进制串，再对其摘要并转为十六进制。
   */
  public static String encodeSignature(byte[] signature) {
    String str = null;
    if (signature != null) {
      // The certificate bytes are turned into hex text first, and the UTF-8 bytes of that text,
      // not the raw certificate bytes, are what get digested.
      String hex = HmacUtil.toHex(signature).toString();
      try {
        byte[] md5Bytes = HashUtil.digest(hex.getBytes("UTF-8"));
        str = HmacUtil.toHex(md5Bytes).toString();
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    // Null for a null input; otherwise the hex form of the digest.
    return str;
  }
}
