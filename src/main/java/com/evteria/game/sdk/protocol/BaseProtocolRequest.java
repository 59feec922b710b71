/*
 * Base for signed protocol requests. Its constructor fills the parameter list with a nonce, a
 * timestamp, the channel and device identifiers. buildBody Base64-encodes the parent's body and
 * appends a signature over the URL and the request JSON. App info is read once into a static field
 * that all instances share.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.evteria.game.sdk.Base64Util;
import com.evteria.game.sdk.DeviceInfo;
import com.evteria.game.sdk.DeviceIds;
import com.evteria.game.sdk.HashUtil;
import com.evteria.g.sdk.entry.MiAppEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.UUID;

abstract class BaseProtocolRequest extends BaseRequest {
  /**
   * Static and filled lazily by the first constructor call; if reading fails it stays null, and
   * the next construction tries again.
   */
  protected static AppInfo appInfo;

  /**
   * 协议请求基类的构造方法，初始化请求参数
   * <p>
   * 主要功能：
   * 1. 首次调用时读取应用信息
   * 2. 按需添加随机数
   * 3. 添加时间戳与渠道ID
   * 4. 添加设备信息参数(设备ID/序列号/SIM序列号/WiFi MAC等)
   *
   * @param ctx 应用上下文
   * @param signer 签名计算器
   * @param method 请求方式
   * @param needsAuth 为true时不添加随机数
   * @param account 应用入口信息
   */
  public BaseProtocolRequest(Context ctx, Signer signer, MessageMethod method, boolean needsAuth, MiAppEntry account) {
    super(signer, method, account);
    // Any exception in this block is only printed, so construction still succeeds with whatever
    // parameters were added before the failure.
    try {
      if (appInfo == null)
        appInfo = AppInfoReader.readAppInfo(ctx);
      if (!needsAuth) {
        String nonce = generateNonce();
        putParam(ProtocolKeys.nonce, nonce);
      }
      putParam(ProtocolKeys.timestamp, String.valueOf(Calendar.getInstance().getTimeInMillis()));
      putParam(ProtocolKeys.channelId, account.getChannelId());
      putParam(ProtocolKeys.deviceId, DeviceIds.getDeviceId(ctx));
      String deviceSN = DeviceIds.getSerialNumber(ctx);
      // Optional identifiers are added only when non-null, so the key is left out rather than sent
      // empty.
      if (deviceSN != null)
        putParam(ProtocolKeys.serialNumber, deviceSN);
      // Only the fingerprint is URL-encoded before it is stored; the other device values go in as
      // returned.
      putParam(ProtocolKeys.deviceIdentity, URLEncoder.encode(DeviceInfo.getDeviceFingerprint(ctx), "UTF-8"));
      String simSerial = DeviceIds.getSimSerial(ctx);
      if (simSerial != null)
        putParam(ProtocolKeys.simSerial, simSerial);
      String wifiMac = DeviceIds.getWifiMac(ctx);
      if (wifiMac != null)
        putParam("macwifi", wifiMac);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String generateNonce() {
    // The nonce is the digest of a fresh random UUID's text, so each request gets a different
    // value.
    byte[] nonceData = UUID.randomUUID().toString().getBytes();
    return HashUtil.digestString(nonceData);
  }

  /**
   * Output is "p=<Base64 of the base body>&signature=<sig>", or "" when the base body is empty.
   * The signature covers URL plus request JSON, keyed by getSigningKey(). A null signature is written as
   * the text "null".
   */
  @Override
  protected String buildBody() {
    String rawBody = super.buildBody();
    if (TextUtils.isEmpty(rawBody)) {
        return "";
    }
    
    StringBuffer encodedBody = new StringBuffer();
    encodedBody.append("p=");
    try {
        byte[] bodyBytes = rawBody.getBytes("UTF-8");
        encodedBody.append(Base64Util.encode(bodyBytes));
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    
    String signature = null;
    try {
        // URL and JSON are joined with no separator, so the verifier must build the same text to
        // match.
        String signData = getUrl() + getRequestJson();
        byte[] signBytes = signData.getBytes("UTF-8");
        String secretKey = getSigningKey();
        signature = signer.sign(signBytes, secretKey);
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    
    return encodedBody.append("&signature=" + signature).toString();
  }
}
