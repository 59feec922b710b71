/*
 * Gathers app and device description strings and checks RSA signatures. getAppInfo builds a
 * space-separated line: a hash of the app label, the version code, the package name, a client tag,
 * and five system properties joined by '|'. That line is cached in a static field.
 * getDeviceFingerprint joins the same five properties and appends the telephony device id. System
 * properties are read through reflection on android.os.SystemProperties, and verifySignature
 * fetches a Base64 public key from ResourceManager once and keeps it.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.evteria.game.sdk.protocol.ProtocolKeys;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取设备硬件信息的工具类。
 * <code>getAppInfo()</code>的计算结果会被缓存，因此计算速度很快。
 */
public class DeviceInfo {
    
    // AppInfo的缓存
    static String appInfoCache = null;
    
    // 公钥，用于验证签名时使用
    static String publicKey = null;
    
    static String developer = null;
   
    /**
     * 获取App信息：应用名、版本号、包名、标识及设备信息。
     * @param ctx 相关的Context
     * @return 拼接后的App信息
     */
    public static String getAppInfo(Context ctx) {
        // Only the first call builds the string; later calls return the cached value, even when
        // they pass another Context.
        if (appInfoCache == null) {
            StringBuffer buff = new StringBuffer();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The label is sent as a hash rather than as text; if loading or hashing throws, the
            // literal UNKNOWN takes its place.
            try {
                CharSequence cs = appInfo.loadLabel(ctx.getPackageManager());
                String label = cs.toString();
                buff.append(HashUtil.digestString(label.getBytes()));
            } catch (Exception e) {
                buff.append("UNKNOWN");
            }
            buff.append(' ').append(pkgInfo.versionCode);// 整合包内部版本号
            buff.append(' ').append(ctx.getPackageName());// 包名
            buff.append(' ').append(ProtocolKeys.CLIENT_TAG);
            // With property values a, b, c, d and e, this part reads a|b|c|d|e.
            buff.append(' ').append(getSystemProperty("ro.product.manufacturer")+"|"+getSystemProperty("ro.product.model") 
            		+"|"+getSystemProperty("ro.build.version.release")+"|"+getSystemProperty("ro.build.display.id")+"|"+getSystemProperty("ro.build.version.sdk"));//设备信息
   
            appInfoCache = buff.toString();
        }
        return appInfoCache;
    }
    
    public static String getSystemProperty(String key)
    {
    	String value="";
		// If the reflective call throws, the empty string is returned.
		try {
			// 通过反射读取SystemProperties，调用可能发生异常
			Class systemProperties=Class.forName("android.os.SystemProperties");
			value=(String)systemProperties.getMethod("get",String.class).invoke(null,key);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return value;
    }
    

    /**
     * 使用公钥来验证一个签名
     * @param data 未处理的原始数据
     * @param sign 签名串（已进行URL安全的Base64编码）
     * @return 如果验证通过，返回true
     */
    public static boolean verifySignature(byte[] data, String sign) {
        try {
            // The key text is fetched on the first call only and kept in the static field.
            if (publicKey == null) {
                publicKey = ResourceManager.getInstance().getString(820805949);
            }
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // The key is decoded with the standard Base64 alphabet, while the signature below is
            // expected in the URL-safe alphabet.
            byte[] keyBytes = Base64.decode(publicKey,Base64.DEFAULT);
            PublicKey temp = (PublicKey) kf.generatePublic(new X509EncodedKeySpec(keyBytes));

            // 将编码内容再次解码
            byte[] signBytes = Base64.decode(sign.getBytes("UTF-8"), Base64.URL_SAFE);
            // Verifies SHA1WithRSA over the raw data; any key, decoding or verify exception
            // results in false.
            Signature sigTest = Signature.getInstance("SHA1WithRSA");
            sigTest.initVerify(temp);
            sigTest.update(data);
            return sigTest.verify(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	public static String getDeviceFingerprint(Context context)
	{
		// Unlike getAppInfo, this string is rebuilt on every call and puts a '|' after the fifth
		// property.
		StringBuffer  deviceInfo = new StringBuffer().append(getSystemProperty("ro.product.manufacturer"))
				.append("|").append(getSystemProperty("ro.product.model")) 
        		.append("|").append(getSystemProperty("ro.build.version.release"))
        		.append("|").append(getSystemProperty("ro.build.display.id"))
        		.append("|").append(getSystemProperty("ro.build.version.sdk")).append("|");
		String deviceId = null;
        TelephonyManager mgr = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = mgr.getDeviceId();
        // A null or empty device id becomes "", so the result then ends in '|'.
        deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        deviceInfo.append(deviceId);
        return  deviceInfo.toString();
	}

	public static boolean isValidPhone(String phone)
	{
		if(phone==null) return false;
		
		// Accepts exactly 11 digits: 13 plus any digit, 15 plus any digit except 4, or 18 plus 0,
		// 2 or 5 to 9, then eight more digits; a string starting 154 fails.
		String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		return  m.matches();
	}
}
