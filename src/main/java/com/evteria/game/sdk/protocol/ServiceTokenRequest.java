/*
 * Base for requests made under a restored login session. The constructor needs a stored session
 * and adds its identifiers as parameters. buildBody writes all parameters as JSON, encrypts it
 * with the session key, Base64-encodes it and signs the path, identifiers and JSON with the app
 * key joined to the session token. refreshServiceToken reloads the session so that a retried
 * request carries the new values.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.evteria.game.sdk.Base64Util;
import com.evteria.game.sdk.CipherUtil;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

abstract class ServiceTokenRequest extends BaseProtocolRequest {
  /**
   * Set by the constructor, which throws if no session can be restored; refreshServiceToken may
   * set it back to null.
   */
  protected LoginSession serviceToken = null;

  /**
   * 返回签名密钥：应用AppKey与服务令牌以"&"连接。
   *
   * @return 签名密钥
   */
  @Override
  protected String getSigningKey() {
    // For example, app key K and token T give "K&T".
    return entry.getAppKey() + "&" + serviceToken.token;
  }

  /**
   * 构建请求体
   * 1. 将参数转换为JSON格式
   * 2. 加密JSON数据
   * 3. 生成签名
   * 4. 拼接完整请求体：userId + serviceToken + p(加密数据) + signature(签名)
   */
  @Override
  protected String buildBody() {
      // 1. 将参数转换为JSON格式
      JSONObject json;
      String requestJson = null;
      try {
        json = new JSONObject();
        // 遍历参数列表
        for (RequestParam param : params) {
          // 特殊处理分页参数，转换为整型
          if (param.getKeyString().equals("pageSize") || param.getKeyString().equals("currentPage")) {
            // pageSize and currentPage go in as JSON numbers; a non-numeric value throws
            // NumberFormatException, which is caught, and the body then becomes empty.
            json.put(param.getKeyString(), Integer.parseInt(param.getValueString()));
          } else {
            json.put(param.getKeyString(), param.getValueString());
          }
        }
        requestJson = json.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      if (TextUtils.isEmpty(requestJson)) {
        return "";
      }
      
      // Kept in the request's requestJson field; this is the same text that is encrypted and
      // signed below.
      this.requestJson = requestJson;
      String encryptedData = requestJson;
      byte[] keyBytes = CipherUtil.getKeyBytes(serviceToken.sessionKey);
      try {
        byte[] encryptedBytes = CipherUtil.encrypt(encryptedData, keyBytes);
        encryptedData = Base64Util.encode(encryptedBytes);
      } catch (Exception e) {
        e.printStackTrace();
      }
      StringBuffer result = new StringBuffer();
      String finalStr = null;
      // The session's accountName goes under the ProtocolKeys.userId key and its userId under
      // ProtocolKeys.serviceToken, matching the parameters the constructor sets.
      result.append(ProtocolKeys.userId + "=" + serviceToken.accountName).append("&").append(ProtocolKeys.serviceToken + "=" + serviceToken.userId).append("&");
      result.append("p=" + encryptedData);
      try {
        String checkUrl = ResourceManager.getInstance().getString(1834362966);
        String reqUrl = getUrl();
        
        String effectiveUrl;
        // When the request path equals a configured resource string, a fixed path is signed in
        // place of the request's own path; otherwise the request path is used.
        if (checkUrl.equals(getUrl())) {
          effectiveUrl = "/api/biz/servicetoken/aesdecrypt.do";
        } else {
          effectiveUrl = reqUrl;
        }
        // Signed text is path, account name, user id and request JSON with no separators, keyed by
        // getSigningKey().
        String signData = effectiveUrl + serviceToken.accountName + serviceToken.userId + requestJson;
        byte[] signBytes = signData.getBytes("UTF-8");
        String secretKey = getSigningKey();
        finalStr = signer.sign(signBytes, secretKey);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      // A null signature is appended as the text "null".
      result.append("&signature=" + finalStr);
    return result.toString();
  }

  /**
   * 构造方法
   *
   * @param ctx 应用上下文
   * @param signer 签名计算器
   * @param method 请求方式
   * @param account 应用入口信息
   */
  public ServiceTokenRequest(Context ctx, Signer signer, MessageMethod method, MiAppEntry account) {
    // Passing true as needsAuth means the base constructor adds no nonce.
    super(ctx, signer, method, true, account);
    
    // Throws when no stored session exists, so a constructed instance always starts with a
    // session.
    serviceToken = LoginSession.restore();
    if (serviceToken == null) {
      throw new IllegalArgumentException("ServiceToken is Null");
    } else {
      putParam(ProtocolKeys.serviceToken, serviceToken.userId);
      putParam(ProtocolKeys.userId, serviceToken.accountName);
    }
    // uid is added only when the entry carries an account.
    if (account.getAccount() != null) {
       putParam(ProtocolKeys.uid, String.valueOf(account.getAccount().getUid()));
    }
    
  }

  /** 重新读取登录会话并更新令牌参数，会话不存在时返回false。 */
  boolean refreshServiceToken() {
    // Returns false and leaves serviceToken null when no session is stored; the parameters then
    // keep their earlier values.
    serviceToken = LoginSession.restore();
    if (serviceToken == null) {
      return false;
    } else {
      putParam(ProtocolKeys.serviceToken, serviceToken.userId);
      putParam(ProtocolKeys.userId, serviceToken.accountName);
    }
    return true;
  }
  
}
