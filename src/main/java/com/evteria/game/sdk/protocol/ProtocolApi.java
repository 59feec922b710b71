/*
 * Static entry points for account, phone binding, payment and configuration calls. Most methods
 * follow one pattern: build a typed request with one of the shared signer objects, build a
 * ProtocolRequestSender with that same signer, send with the expected response class, and unwrap
 * the response. They return null or false when the sender returns null. queryAccountList differs
 * by falling back to cached session data. httpGet, httpPostCard and httpGetTokens skip the request
 * classes and speak HTTP directly through a client from IoUtils.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.BindResult;
import com.evteria.g.sdk.entry.MiAppEntry;

import cn.com.evteria.basetool.io.IoUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class ProtocolApi {
	/**
	 * Static and shared by every call; used by updateGameAccount, createGameAccount,
	 * queryAccountList and submitLogout.
	 */
	private static HmacSigner hmacSigner = new HmacSigner();

	/**
	 * Used by queryChargeOrder and submitChargeOrder.
	 */
	private static EmptyKeyCodec defaultSigner = new EmptyKeyCodec();

	/**
	 * Used only by sendBindCode.
	 */
	private static LegacyProtocolCodec bindCodeSigner = new LegacyProtocolCodec();

	/**
	 * Used by six calls: queryPayInfo, queryProductInfo, checkBindStatus, queryBalance,
	 * queryOrderDetail and checkStatus.
	 */
	private static SignedProtocolCodec plainSigner = new SignedProtocolCodec();

	/**
	 * Used by six calls: registerPhone, registerName, bindPhone, checkUsername, sendRegisterCode
	 * and checkPhoneBound.
	 */
	private static PassthroughCodec accountSigner = new PassthroughCodec();

	/**
	 * Used only by queryOptions.
	 */
	private static NoOpSigner noOpSigner = new NoOpSigner();

	public static QueryChargeOrderResult queryChargeOrder(Context context,
			String orderId, MiAppEntry entry) {
		// Sent as POST, and the order id is the only call-specific value handed to the request.
		AccountProtocol request = new AccountProtocol(context,
				defaultSigner, MessageMethod.POST, orderId, entry);
		ProtocolRequestSender requestSender = new ProtocolRequestSender(
				context,
				null, defaultSigner);
		// A null response, whatever the cause inside the sender, becomes a null result here.
		ChargeOrderResponse response = (ChargeOrderResponse) requestSender
				.send(request, ChargeOrderResponse.class);
		QueryChargeOrderResult result = null;
		if (response != null) {
			result = response.getResult();
		}
		return result;
	}

	public static StatusInfo queryPayInfo(Context context, String code,
			String encoded, MiAppEntry entry) {
		// code and encoded go to the request unchanged; as in every request-based method here, the
		// request and the sender get the same signer.
		TokenProtocol request = new TokenProtocol(
				context, plainSigner, MessageMethod.GET, code, encoded, entry);
		ProtocolRequestSender requestSender = new ProtocolRequestSender(
				context, null, plainSigner);
		ResultResponse response = (ResultResponse) requestSender.send(request,
				ResultResponse.class);
		StatusInfo info = null;
		if (response != null) {
			info = response.getInfo();
		}
		return info;
	}

	public static ApiResult registerPhone(Context context,
			String msisdn, String password, String code, MiAppEntry entry) {
		// toResult on the response builds the ApiResult returned to the caller.
		PhoneRegisterRequest request = new PhoneRegisterRequest(context,
				accountSigner, MessageMethod.GET, msisdn, password, code,
				entry);
		ProtocolRequestSender requestSend = new ProtocolRequestSender(context,
				null,
				accountSigner);
		ConfirmResponse response = (ConfirmResponse) requestSend.send(request,
				ConfirmResponse.class);
		ApiResult apiResult = null;
		if (response != null) {
			apiResult = response.toResult();
		}
		return apiResult;
	}

	public static KeyValuePair submitChargeOrder(Context context,
			ChargeOrder order, MiAppEntry entry) {
		// LoginSession.restore reads and decrypts the cache file on every call and may hand the
		// request a null session.
		ExtraInfoProtocol request = new ExtraInfoProtocol(
				context, defaultSigner, MessageMethod.POST,
				LoginSession.restore(), order, entry);
		// This is the only request in this class that is marked signed before it is sent.
		request.setSigned(true);
		ProtocolRequestSender requestSender = new ProtocolRequestSender(
				context, null, defaultSigner);
		DownloadInfoResponse response = (DownloadInfoResponse) requestSender
				.send(request, DownloadInfoResponse.class);
		KeyValuePair result = null;
		if (response != null) {
			result = response.getInfo();
		}
		return result;
	}

	public static ProductInfo queryProductInfo(Context context, String price,
			String productCode, int quantity, MiAppEntry entry) {
		// The price arrives as a string and the quantity as an int, and both are passed through
		// unchanged.
		PaymentProtocol request = new PaymentProtocol(context,
				plainSigner,
				MessageMethod.GET, price, productCode, quantity, entry);
		ProtocolRequestSender requestSender = new ProtocolRequestSender(context, null, plainSigner);
		PayInfoResponse response = (PayInfoResponse) requestSender.send(request,
				PayInfoResponse.class);
		ProductInfo result = null;
		if (response != null) {
			result = response.getInfo();
		}
		return result;
	}

	public static String httpGet(Context context,
			String chargeAccessURIPrepaid) {
		String result = null;
		DefaultHttpClient client = IoUtils.createHttpClient();
		URL url = null;
		try {
			// Parsing only checks the URL's form; a malformed string returns null without any
			// request.
			url = new URL(chargeAccessURIPrepaid);
		} catch (MalformedURLException noop) {
		}
		if (url != null) {
			try {
				HttpGet httpGet = new HttpGet(chargeAccessURIPrepaid);
				HttpResponse res = client.execute(httpGet);
				// Any exception during execute or decoding is printed and leaves the result null.
				int code = res.getStatusLine().getStatusCode();
				if (code == 200) {
					byte[] entityContent = EntityUtils.toByteArray(res
							.getEntity());
					String body = new String(entityContent, "UTF-8");
					// A 200 response with a body under 20 characters counts as no result, so a
					// 19-character body returns null.
					if (body.length() >= 20) {
						result = body;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String httpPostCard(String chargeAccess, String channel,
			String sn, String password) {
		String result = null;
		DefaultHttpClient client = IoUtils.createHttpClient();

		URL url = null;
		try {
			url = new URL(chargeAccess);
		} catch (MalformedURLException noop) {

		}
		// A malformed address returns null without any request.
		if (url != null) {
			String host = url.getHost();
			String path = url.getPath();
			String urlString;
			try {
				// The card fields are URL-encoded first, then the original query string, if any, is
				// appended to the form body.
				urlString = "carrier=" + URLEncoder.encode(channel, "UTF-8")
						+ "&cardnum1=" + URLEncoder.encode(sn, "UTF-8")
						+ "&cardnum2=" + URLEncoder.encode(password, "UTF-8")
						+ (url.getQuery() == null ? "" : "&" + url.getQuery());
			} catch (Exception e) {
				e.printStackTrace();
				urlString = null;
			}
			HttpPost httpPost = new HttpPost("https://" + host + path);
			try {
				httpPost.addHeader("Content-Type",
						"application/x-www-form-urlencoded");
				httpPost.setEntity(new StringEntity(urlString));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				HttpResponse res = client.execute(httpPost);
				int code = res.getStatusLine().getStatusCode();
				if (code == 200) {
					// Any other status, or an exception during the call, leaves the result null.
					result = EntityUtils.toString(res.getEntity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	public static boolean checkBindStatus(Context context, MiAppEntry entry) {
		// Returns true only when a response arrives and carries user info; a missing response and
		// one without user info both give false.
		BaseInfoRequest request = new BaseInfoRequest(context,
				plainSigner, MessageMethod.GET, entry);
		ProtocolRequestSender requestSender = new ProtocolRequestSender(
				context, null,
				plainSigner);
		UserInfoResponse response = (UserInfoResponse) requestSender.send(
				request, UserInfoResponse.class);
		boolean result = false;
		if (response != null) {
			UserInfo userInfo = response.getUserInfo();
			result = userInfo != null;
		}
		return result;
	}

	public static boolean updateGameAccount(Context context, MiAppEntry entry,
			String name, Long loginTime, Long deleteUid, Long uid) {
		// The request constructor takes deleteUid before loginTime, the reverse of this method's
		// own parameter order.
		GameAccountUpdateRequest request = new GameAccountUpdateRequest(
				context,
				hmacSigner, MessageMethod.GET, entry, name, deleteUid,
				loginTime, uid);
		ProtocolRequestSender requestSender = new ProtocolRequestSender(
				context, null, hmacSigner);
		GameAccountUpdateResponse response = (GameAccountUpdateResponse) requestSender
				.send(request, GameAccountUpdateResponse.class);
		boolean result = false;
		if (response != null) {
			// Success means the response's errcode equals 200; any other code, or no response,
			// gives false.
			result = response.getErrcode() == 200;
		}
		return result;
	}

	public static HashMap httpGetTokens(Context context,
			String webPrepaidTokenURL) {
		HashMap result = null;
		DefaultHttpClient client = IoUtils.createHttpClient();
		URL url = null;
		try {
			url = new URL(webPrepaidTokenURL);
		} catch (MalformedURLException noop) {
		}
		if (url != null) {
			try {
				HttpGet httpGet = new HttpGet(webPrepaidTokenURL);
				HttpResponse res = client.execute(httpGet);
				int code = res.getStatusLine().getStatusCode();
				if (code == 200) {
					byte[] entityContent = EntityUtils.toByteArray(res
							.getEntity());
					String body = new String(entityContent, "UTF-8");
					// A non-JSON body, or a missing token_id or bargainor_id key, throws, and the
					// empty catch below turns that into a null result.
					JSONObject jsonObject = new JSONObject(body);
					// The map ends up with exactly these two String entries.
					HashMap tokenPairs = new HashMap();
					tokenPairs.put("token_id",
							jsonObject.getString("token_id"));
					tokenPairs.put("bargainor_id",
							jsonObject.getString("bargainor_id"));
					result = tokenPairs;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static Double queryBalance(Context context, MiAppEntry appEntry) {
		BalanceRequest request = new BalanceRequest(context,
				plainSigner,
				MessageMethod.GET, appEntry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, plainSigner);
		BalanceResponse response = (BalanceResponse) sender.send(request,
				BalanceResponse.class);
		Double result = null;
		if (response != null) {
			// Boxing lets null stand for a failed query, apart from a zero balance.
			result = Double.valueOf(response.getBalance());
		}
		return result;
	}

	public static BindResult createGameAccount(Context context,
			String macKey, MiAppEntry entry) {
		GameAccountCreateRequest request = new GameAccountCreateRequest(
				context,
				hmacSigner, MessageMethod.GET, entry, macKey);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, hmacSigner);
		AccountResponse response = (AccountResponse) sender.send(request,
				AccountResponse.class);
		BindResult result = null;
		if (response != null) {
			// Builds the BindResult from the response's user id, converted with Long.valueOf, and
			// its msisdn.
			result = new BindResult(Long.valueOf(response.getUserId()),
					response.getMsisdn());
		}
		return result;
	}

	public static ApiResult registerName(Context context,
			String username, String password, MiAppEntry entry) {
		NameRegisterRequest request = new NameRegisterRequest(context,
				accountSigner, MessageMethod.GET, username, password, entry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, accountSigner);
		// Uses getResult rather than toResult; among the accountSigner calls only this one and
		// checkPhoneBound do so.
		NameRegisterResponse response = (NameRegisterResponse) sender.send(request,
				NameRegisterResponse.class);
		ApiResult result = null;
		if (response != null) {
			result = response.getResult();
		}
		return result;
	}

	public static ApiResult bindPhone(Context context,
			String userId, String code, String msisdn, MiAppEntry entry) {
		BindCodeRequest request = new BindCodeRequest(
				context,
				accountSigner, MessageMethod.GET, userId, code, msisdn,
				entry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, accountSigner);
		// Shares PingResponse with sendRegisterCode, and toResult on it gives the ApiResult.
		PingResponse response = (PingResponse) sender.send(request,
				PingResponse.class);
		ApiResult result = null;
		if (response != null) {
			result = response.toResult();
		}
		return result;
	}

	public static OrderInfo queryOrderDetail(Context context,
			String orderId, String productCode, int amountType,
			MiAppEntry entry) {
		// The order id, product code and amount type all go to the request, and the parsed product
		// becomes the returned OrderInfo.
		ReportProtocol request = new ReportProtocol(context,
				plainSigner,
				MessageMethod.GET, orderId, productCode, amountType, entry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, plainSigner);
		ProductResponse response = (ProductResponse) sender.send(request,
				ProductResponse.class);
		OrderInfo result = null;
		if (response != null) {
			result = response.getProduct();
		}
		return result;
	}

	/**
	 * When the request fails, this falls back to a single default account built from the cached
	 * session, or to an empty list with no session. The account name must then parse as a long, or
	 * the parse throws.
	 */
	public static ArrayList queryAccountList(Context context,
			MiAppEntry appEntry) {
		GameAccountListRequest request = new GameAccountListRequest(context,
				hmacSigner, MessageMethod.GET, appEntry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, hmacSigner);
		AccountListResponse response = (AccountListResponse) sender.send(
				request, AccountListResponse.class);
		// The fallback account takes the current clock time as its last login time and is flagged
		// as the default.
		if (response == null) {
			ArrayList accounts = new ArrayList();
			// restore reads the cache file, so a session saved on this device still yields an
			// account when the request fails.
			LoginSession session = LoginSession.restore();
			if (session != null)
				accounts.add(new AccountInfo(Long.parseLong(session
						.getAccountName()), "默认账号", Calendar.getInstance()
						.getTimeInMillis(), true));
			return accounts;
		}
		return response.getAccounts();
	}

	public static ApiResult checkUsername(Context context,
			String username, MiAppEntry entry) {
		// Only the username is sent; toResult on the response gives the ApiResult.
		UsernameRequest request = new UsernameRequest(context,
				accountSigner, MessageMethod.GET, username, entry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, accountSigner);
		DefaultResponse response = (DefaultResponse) sender.send(request,
				DefaultResponse.class);
		ApiResult result = null;
		if (response != null) {
			result = response.toResult();
		}
		return result;
	}

	public static ApiResult sendRegisterCode(Context context,
			String msisdn, MiAppEntry entry) {
		// Only the msisdn is sent, and the response handling matches bindPhone.
		RegisterCodeRequest request = new RegisterCodeRequest(context,
				accountSigner, MessageMethod.GET, msisdn, entry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, accountSigner);
		PingResponse response = (PingResponse) sender.send(request,
				PingResponse.class);
		ApiResult result = null;
		if (response != null) {
			result = response.toResult();
		}
		return result;
	}

	public static boolean checkStatus(Context context, MiAppEntry appEntry) {
		// Returns true only when a response arrives with errcode 200.
		ChannelInfoProtocol request = new ChannelInfoProtocol(context,
				plainSigner,
				MessageMethod.GET, appEntry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, plainSigner);
		EmptyResponse response = (EmptyResponse) sender.send(request,
				EmptyResponse.class);
		boolean result = false;
		if (response != null) {
			result = response.getErrcode() == 200;
		}
		return result;
	}

	public static ApiResult sendBindCode(Context context, String msisdn,
			MiAppEntry entry) {
		// The one call built with bindCodeSigner; toResult on the response gives the ApiResult.
		BindPhoneRequest request = new BindPhoneRequest(
				context,
				bindCodeSigner, MessageMethod.GET, msisdn, entry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, bindCodeSigner);
		NotifyResponse response = (NotifyResponse) sender.send(request,
				NotifyResponse.class);
		ApiResult result = null;
		if (response != null) {
			result = response.toResult();
		}
		return result;
	}

	public static boolean submitLogout(Context context, MiAppEntry appEntry) {
		// Sent as POST with hmacSigner; any outcome other than a response with errcode 200 counts
		// as failure.
		AppInfoRequest request = new AppInfoRequest(context,
				hmacSigner, MessageMethod.POST, appEntry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, hmacSigner);
		SimpleResponse response = (SimpleResponse) sender.send(request,
				SimpleResponse.class);
		if (response != null && response.getErrcode() == 200) {
			return true;
		}
		return false;
	}

	public static UpdateInfo queryOptions(Context context, MiAppEntry appEntry) {
		// The only call using noOpSigner, whose sign ignores its input.
		AppInfoProtocol request = new AppInfoProtocol(context, noOpSigner,
				MessageMethod.GET, appEntry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, noOpSigner);
		VersionCheckResponse response = (VersionCheckResponse) sender.send(
				request, VersionCheckResponse.class);
		UpdateInfo updateInfo = null;
		if (response != null) {
			updateInfo = response.getUpdateInfo();
		}
		return updateInfo;
	}

	public static ApiResult checkPhoneBound(Context context, String userId,
			MiAppEntry appEntry) {
		// The userId alone identifies the account to check, and getResult on the response supplies
		// the ApiResult.
		UserIdRequest request = new UserIdRequest(context,
				accountSigner, MessageMethod.GET, userId, appEntry);
		ProtocolRequestSender sender = new ProtocolRequestSender(context, null, accountSigner);
		MsisdnCheckResponse response = (MsisdnCheckResponse) sender.send(
				request, MsisdnCheckResponse.class);
		ApiResult result = null;
		if (response != null) {
			result = response.getResult();
		}
		return result;
	}
}
