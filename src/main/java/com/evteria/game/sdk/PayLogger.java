/*
 * Static helpers for payment flows. They build query strings and display texts, start background
 * report requests, install bundled plugin packages, and make a blocking HTTP GET. startPayRequest
 * and startRegisterRequest each start a new thread that builds a URL and passes it to
 * checkUrlReachable, ignoring the result. The title and description texts take format strings from
 * ResourceManager and fill in the app label, the item text and the mobile number of a restored
 * LoginSession, if there is one.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evteria.g.sdk.alipay.PermissionUtil;
import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.protocol.LoginSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.com.evteria.basetool.io.IoUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 计费时，发送通信的工具类。
 */
public class PayLogger {

	/**
	 * 生成充值地址
	 * 
	 * @param context
	 * @param chargeStyle
	 * @param point
	 * @param appInfo
	 * @return 超过255个字符时返回null
	 */
	public static String buildChargeUrl(Context context, ChargeSubjectType chargeStyle, String point, MiAppEntry appInfo) {
		StringBuffer b = new StringBuffer();
		// Any charge style other than CHARGE_ONLY is sent as charge_and_pay.
		b.append("ct=" + (chargeStyle == ChargeSubjectType.CHARGE_ONLY ? "charge_only" : "charge_and_pay"));
		// order_id is left out when point is null; all values are appended without URL encoding.
		if (point != null) {
			b.append("&order_id=" + point);
		}
		b.append("&from_appid=" + appInfo.getAppId());
		b.append("&from_pkg=" + appInfo.getPkgName());

		String postData = b.toString();
		// Example: ct=charge_only&from_appid=1&from_pkg=a.b is 40 characters and is returned;
		// anything over 255 gives null.
		if (postData.length() > 255) {
			return null;
		}
		return postData;
	}

	/**
	 * 计费标题生成算法。
	 * 按资源中的格式组合应用名、具体计费项目和当前会话的手机号。
	 * @param ctx
	 * @param itemName
	 * @return
	 */
	public static String buildPayTitle(Context ctx, String itemName) {
		try {
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
			String pkgLabel = (String) pm.getApplicationLabel(applicationInfo);
			// The format string receives label, item name and mobile, in that order.
			String title = ResourceManager.getInstance().getString(507936969);
			pkgLabel = TextUtils.isEmpty(pkgLabel) ? "" : pkgLabel;
			String mobile = "";
			LoginSession session = LoginSession.restore();
			// Without a restored session, the mobile part is empty.
			if (session != null) {
				mobile = session.getMobile();
			}
			return String.format(title, pkgLabel, itemName, mobile);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void startPayRequest(Context context, ChargeType paytype, String value, String order, String code, MiAppEntry appInfo) {
		// Returns at once; the request runs on its own thread and its outcome is never reported.
		new PayRequestThread(appInfo, paytype, value, order, code, context).start();
	}

	public static final void startRegisterRequest(Context context, String value, String code, MiAppEntry appInfo) {
		new RegisterThread(context, value, code, appInfo).start();
	}

	/**
	 * 生成计费文本。将会综合APP名、计费点描述、附加信息和用户手机号组成。
	 * 
	 * @param ctx
	 * @param point
	 *            主要的计费点描述
	 * @param gold
	 *            附加在计费点描述后的数值
	 * @param appInfo
	 * @return
	 */
	public static String buildPayDescription(Context ctx, String point, String gold, MiAppEntry appInfo) {
		try {
			String pkgLabel = appInfo.getPkgLabel();
			String description = ResourceManager.getInstance().getString(-1433823095);
			pkgLabel = TextUtils.isEmpty(pkgLabel) ? "" : pkgLabel;
			String mobile = "";
			LoginSession session = LoginSession.restore();
			if (session != null) {
				mobile = session.getMobile();
			}
			// Here the point text is joined directly onto the label as the first argument, with
			// gold second and mobile third; any exception gives null.
			return String.format(description, pkgLabel + point, gold, mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 安装支付宝插件
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean installAlipayPlugin(Context ctx) {
		try {
			// Copies a bundled resource into the cache directory as an APK, sets mode 644 so other
			// processes can read it, and opens the system install screen for it.
			InputStream input = FileUtil.class.getResourceAsStream("/com/evteria/g/sdk/resource/alipay_plugin.jpg");
			File apk = new File(ctx.getCacheDir(), "aliapy.apk");
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buffer = new byte[1024];
			int read = -1;
			while ((read = input.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.close();
			input.close();
			PermissionUtil.chmod("644", apk.getAbsolutePath());

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required because ctx need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apk.getAbsolutePath()), "application/vnd.android.package-archive");
			ctx.startActivity(intent);
			// true means only that the install screen was started, not that installation finished.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <b>同步</b>请求指定url
	 * 
	 * @param url
	 * @return 返回true表示请求成功(HTTP 200)。其他状态码或请求过程中发生异常时返回false
	 */
	public static boolean checkUrlReachable(String url) {
		// Only status 200 counts as success; any exception also gives false, so callers cannot
		// tell a network error from another status.
		Boolean success = false;
		HttpClient client = IoUtils.createHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine line = response.getStatusLine();
			if (line.getStatusCode() == HttpStatus.SC_OK) {
				success = true;
			}
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * 安装财付通插件
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean installTenpayPlugin(Context ctx) {
		try {
			// Same steps as the other install method, with a different bundled resource and target
			// file name.
			InputStream input = FileUtil.class.getResourceAsStream("/com/evteria/g/sdk/resource/tenpay_plugin.jpg");
			File apk = new File(ctx.getCacheDir(), "tenapy.apk");
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buffer = new byte[1024];
			int read = -1;
			while ((read = input.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.close();
			input.close();
			PermissionUtil.chmod("644", apk.getAbsolutePath());

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apk.getAbsolutePath()), "application/vnd.android.package-archive");
			ctx.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
