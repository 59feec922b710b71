/*
 * Supplies the payment channels as ChargeConfig entries, each with a code, a title, a type and
 * selectable amounts, and keeps the latest list in one static cache. loadChargeTypes builds the
 * list locally and chooses the row order by whether a package named com.alipay.android.app is
 * installed; it always replaces the cache. fetchChargeTypes downloads the list as JSON, but only
 * while the cache is null; once the cache is set, it returns the cache unchanged. The channel
 * tables call ResourceManager during class initialization, so ResourceManager must be able to
 * supply strings before this class is first used.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.evteria.basetool.io.IoUtils;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.CardType;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ChargeTypeManager {
	/**
	 * Read by index as each channel's count, so it needs at least as many entries as the channel
	 * table has rows.
	 */
	private static final int[] defaultKeys = { -1011156210, -1390945514,
			-1011176892, -473524751, -473518033, 903310369 };
	/**
	 * This is defaultKeys with its first and third entries swapped, in step with
	 * installedChannels.
	 */
	private static final int[] installedKeys = { -1011176892, -1390945514,
			-1011156210, -473524751, -473518033, 903310369 };

	/**
	 * String ids of the code and title of the rows after alipayapk, which follow ChargeType's order.
	 */
	private static final int webPayCode = 960732727, webPayTitle = -266519730;
	private static final int tenpayApkCode = 1508421679, tenpayApkTitle = -468031402;
	private static final int tenpayWapCode = -866153479, tenpayWapTitle = -1065417268;

	/**
	 * Each row holds a code, a title and a ChargeType name, in that column order.
	 */
	private static final String[][] defaultChannels = {
			{ ResourceManager.getInstance().getString(79533836), ResourceManager.getInstance().getString(1269348661),
					ChargeType.alipay.toString() },
			{ ResourceManager.getInstance().getString(-2048639770), ResourceManager.getInstance().getString(-1106047601),
					ChargeType.cardpay.toString() },
			{ ResourceManager.getInstance().getString(-1717497900), ResourceManager.getInstance().getString(-752630787),
					ChargeType.alipayapk.toString() },
			{ ResourceManager.getInstance().getString(webPayCode), ResourceManager.getInstance().getString(webPayTitle),
					ChargeType.xiaomiweb.toString() },
			{ ResourceManager.getInstance().getString(tenpayApkCode), ResourceManager.getInstance().getString(tenpayApkTitle),
					ChargeType.TENPAYAPK.toString() },
			{ ResourceManager.getInstance().getString(tenpayWapCode), ResourceManager.getInstance().getString(tenpayWapTitle),
					ChargeType.TENPAYWAP.toString() } };

	/**
	 * Same rows as defaultChannels with the first and third swapped.
	 */
	private static final String[][] installedChannels = {
			{ ResourceManager.getInstance().getString(-1717497900), ResourceManager.getInstance().getString(-752630787),
					ChargeType.alipayapk.toString() },
			{ ResourceManager.getInstance().getString(-2048639770), ResourceManager.getInstance().getString(-1106047601),
					ChargeType.cardpay.toString() },
			{ ResourceManager.getInstance().getString(79533836), ResourceManager.getInstance().getString(1269348661),
					ChargeType.alipay.toString() },
			{ ResourceManager.getInstance().getString(webPayCode), ResourceManager.getInstance().getString(webPayTitle),
					ChargeType.xiaomiweb.toString() },
			{ ResourceManager.getInstance().getString(tenpayApkCode), ResourceManager.getInstance().getString(tenpayApkTitle),
					ChargeType.TENPAYAPK.toString() },
			{ ResourceManager.getInstance().getString(tenpayWapCode), ResourceManager.getInstance().getString(tenpayWapTitle),
					ChargeType.TENPAYWAP.toString() } };

	/**
	 * Amount list given to both the alipay and the alipayapk channels when building locally.
	 */
	private static final int[] feeAmounts = { 10, 20, 30, 50, 100, 200 };
	/**
	 * Each row pairs a display label with a CardType name; these become a cardpay option's label
	 * and id.
	 */
	private static final String[][] carriers = {
			{ "\u79fb\u52a8", CardType.CMCC.toString() },
			{ "\u8054\u901a", CardType.UNICOM.toString() },
			{ "\u7535\u4fe1", CardType.TELECOM.toString() } };
	/**
	 * Index-matched to carriers. The third row has four amounts, so that carrier's option offers
	 * only 20, 30, 50 and 100.
	 */
	private static final int[][] carrierFees = {
			{ 20, 30, 50, 100, 300, 500 }, { 20, 30, 50, 100, 300, 500 },
			{ 20, 30, 50, 100 } };

	/**
	 * Shared by all the methods here. It stays null until loadChargeTypes runs or a fetch gets
	 * past allocating its array.
	 */
	private static ChargeConfig[] cachedTypes = null;

	/**
	 * Replaces cachedTypes with a new array of channels.length slots, filled in row order from
	 * channels and counts.
	 */
	private static void buildChargeTypes(int[] counts, String[][] channels) {
		try {

			int count = channels.length;
			cachedTypes = new ChargeConfig[count];
			for (int i = 0; i < count; i++) {
				ChargeConfig conf = new ChargeConfig();
				conf.code = channels[i][0];
				conf.title = channels[i][1];
				conf.count = counts[i];
				// The third column must match a ChargeType constant exactly, or valueOf throws and
				// the build stops.
				conf.chargeType = ChargeType.valueOf(channels[i][2]);
				if (conf.chargeType == ChargeType.alipay) {
					conf.options = new ChargeOption[1];
					conf.options[0] = new ChargeOption();
					conf.options[0].label = "alipay";
					conf.options[0].id = "alipay";
					for (int j = 0; j < feeAmounts.length; j++) {
						conf.options[0].values.add(Integer.valueOf(feeAmounts[j]));
					}
					// An exception leaves all later slots null.
					cachedTypes[i] = conf;
				} else if (conf.chargeType == ChargeType.cardpay) {
					// One option per carrier. For example, cardpay gets three options, with six,
					// six and four amounts.
					conf.options = new ChargeOption[carriers.length];
					for (int j = 0; j < carriers.length; j++) {
						conf.options[j] = new ChargeOption();
						conf.options[j].label = carriers[j][0];
						conf.options[j].id = carriers[j][1];
						for (int k = 0; k < carrierFees[j].length; k++) {
							conf.options[j].values
									.add(Integer.valueOf(carrierFees[j][k]));
						}
					}
					cachedTypes[i] = conf;
				} else if (conf.chargeType == ChargeType.alipayapk) {
					conf.options = new ChargeOption[1];
					conf.options[0] = new ChargeOption();
					conf.options[0].label = "alipayapk";
					conf.options[0].id = "alipayapk";
					for (int j = 0; j < feeAmounts.length; j++) {
						conf.options[0].values.add(Integer.valueOf(feeAmounts[j]));
					}
					cachedTypes[i] = conf;
				} else {
					// The web-pay and Tenpay types offer no amounts here; their screens have their own.
					cachedTypes[i] = conf;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans every installed package and compares names without regard to case; returns false when
	 * none matches.
	 */
	public static boolean isAlipayInstalled(Context activity) {
		boolean result = false;
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName
					.equalsIgnoreCase("com.alipay.android.app")) {
				result = true;
				break;
			}
		}

		return result;
	}

	public static ChargeConfig[] fetchChargeTypes() {
		// A non-null cache is returned at once, so the network is used only while nothing has been
		// loaded.
		if (cachedTypes == null) {

			DefaultHttpClient httpClient = IoUtils.createHttpClient();
			HttpGet request = new HttpGet(ResourceManager.getInstance().getString(-403465853));

			try {
				HttpResponse response = httpClient.execute(request);

				// A non-200 status or an empty body returns a new empty array and leaves the cache
				// null, so the next call tries again.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					byte[] body = EntityUtils.toByteArray(response.getEntity());
					String jsonString = new String(body, "UTF-8");

					if (!TextUtils.isEmpty(jsonString)) {
						JSONArray items = new JSONArray(jsonString);
						int count = items.length();

						// The cache is replaced before parsing. An exception later on leaves this
						// partly filled array cached and returned, while a failure before this
						// line returns null.
						cachedTypes = new ChargeConfig[count];

						for (int i = 0; i < count; i++) {
							JSONObject item = items.getJSONObject(i);
							ChargeConfig config = new ChargeConfig();

							// The JSON title becomes the code and subTitle becomes the title.
							config.code = item.getString("title");
							config.title = item.getString("subTitle");
							config.chargeType = ChargeType.valueOf(item
									.getString("type"));

							// Only alipay and cardpay entries are stored; every other type leaves
							// its slot null.
							if (config.chargeType == ChargeType.alipay) {
								JSONArray feeList = item.getJSONArray("feeList");

								config.options = new ChargeOption[1];
								config.options[0] = new ChargeOption();
								config.options[0].label = "alipay";
								config.options[0].id = "alipay";

								for (int j = 0; j < feeList.length(); j++) {
									config.options[0].values.add(Integer
											.valueOf(feeList.getInt(j)));
								}

								cachedTypes[i] = config;

							} else if (config.chargeType == ChargeType.cardpay) {
								// Each channel object supplies name, code and feeList, which
								// become one option's label, id and amounts.
								JSONArray channelItems = item.getJSONArray("channel");

								config.options = new ChargeOption[channelItems
										.length()];

								for (int j = 0; j < channelItems.length(); j++) {
									JSONObject options = channelItems
											.getJSONObject(j);
									config.options[j] = new ChargeOption();
									config.options[j].label = options
											.getString("name");
									config.options[j].id = options
											.getString("code");
									JSONArray feeList = options
											.getJSONArray("feeList");

									for (int k = 0; k < feeList.length(); k++) {
										config.options[j].values.add(Integer
												.valueOf(feeList.getInt(k)));
									}
								}

								cachedTypes[i] = config;
							}
						}
					} else {
						return new ChargeConfig[0];
					}
				} else {
					return new ChargeConfig[0];
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cachedTypes;
	}

	/**
	 * Rebuilds every time, replacing any cached or downloaded list, and returns the new array.
	 */
	public static ChargeConfig[] loadChargeTypes(Context activity) {

		if (!isAlipayInstalled(activity)) {
			buildChargeTypes(defaultKeys, defaultChannels);
		} else {
			buildChargeTypes(installedKeys, installedChannels);
		}

		return cachedTypes;
	}

	/**
	 * 销售计费方式
	 */
	public enum ChargeType {
		alipay, cardpay, alipayapk, xiaomiweb, TENPAYAPK, TENPAYWAP
	}
}

