/*
 * Sends a request over HTTP and turns the reply into an instance of a caller-given BaseResponse
 * subclass. send calls fetchBytes to build the URL and body and run the call, then picks a
 * decoding path from the request's class. Form and bind-phone replies are plain JSON.
 * Service-token replies are Base64-decoded, decrypted with the session key and checked against a
 * server signature. All others carry URL-encoded JSON under "ret". buildResponse creates the
 * object by reflection. requestCount lives on the instance, so one sender serves at most two send
 * calls, the retry included.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.evteria.basetool.io.HttpExecutor;
import cn.com.evteria.basetool.io.HttpResponse;
import cn.com.evteria.basetool.io.QHttpRequest;

import com.evteria.game.sdk.Base64Util;
import com.evteria.game.sdk.CipherUtil;
import com.evteria.game.sdk.DeviceInfo;
import com.evteria.game.sdk.SdkLogin;

import java.lang.reflect.Constructor;
import java.net.URLDecoder;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 协议请求发送器。
 * <p>
 * 负责构建完整的HTTP请求、发送并处理响应，包括签名验证与解密。
 * 支持最多两次递归调用以处理登录过期重试场景。
 * </p>
 */
final class ProtocolRequestSender {
  private Context context;
  private String baseUrl;
  private Signer codec;
  private byte[] salt;
  /**
   * Counts send calls on this instance, including the recursive retry; it is never reset, so a
   * third call returns null at once.
   */
  private int requestCount;
  /**
   * Set by send before fetching and read by buildResponse, so the two methods share this state
   * through the instance.
   */
  private Class responseClass;

  private int lastStatus = Integer.MIN_VALUE;

  /** 构造并验证必要参数。 */
  public ProtocolRequestSender(Context aContext, byte[] aSalt, Signer aCodec) {
    this.context = aContext;
    if ((aCodec == null) || (aCodec.getBaseUrl() == null)) {
      throw new IllegalArgumentException();
    }
    this.codec = aCodec;
    this.baseUrl = aCodec.getBaseUrl();
    this.salt = aSalt;
  }

  /**
   * 通过反射创建响应对象。
   * @param json 响应JSON数据
   * @return 解析后的响应对象，失败返回null
   */
  private BaseResponse buildResponse(JSONObject json) {
    BaseResponse resp = null;
    if (responseClass == null) {
      return resp;
    }

    try {
      // The class needs a public constructor taking a JSONObject; a missing constructor or a
      // failure in parse() is caught and yields null.
      Constructor<?> ctor = responseClass.getConstructor(JSONObject.class);
      resp = (BaseResponse) ctor.newInstance(json);
      resp.parse();
    } catch (Exception e) {
      e.printStackTrace();
      resp = null;
    }

    return resp;
  }
  
  /**
   * 安全解析JSON字符串
   */
  private JSONObject parseJson(String raw) {
    JSONObject parsed = null;
    try {
      // Malformed or null input yields null instead of throwing, and each caller checks for that.
      parsed = new JSONObject(raw);
    } catch (Exception e) {
    }
    return parsed;
  }
  
  /**
   * 检查类是否是另一个类的子类
   */
  private boolean isSubclassOf(Class<?> subClass, Class<?> superClass) {
    if (superClass == null) {
      return false;
    }
    Class<?> current = subClass;
    // Walks only the superclass chain, so interfaces never match; a null subClass returns false.
    while (current != null) {
      if (current == superClass) {
        return true;
      }
      current = current.getSuperclass();
    }
    return false;
  }

  /**
   * 通过HTTP发送请求并获取原始响应字节。
   * GET请求把参数拼到URL上，其他请求把请求体编码后作为数据发送。
   * 
   * @param request 请求对象
   * @return 响应体字节数组，失败返回null
   */
  private byte[] fetchBytes(BaseRequest request) {
    byte[] responseBody = null;

    // Trims one trailing slash and stores the result back into baseUrl, so the path below supplies
    // the only separator; for example, base "host/" and path "api" give "host/api".
    if (baseUrl.endsWith("/")) {
      baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
    }

    String path = request.getUrl();
    if (!path.startsWith("/")) {
      path = "/" + path;
    }

    String fullUrl;
    byte[] requestData = null;
    
    if (request.method == MessageMethod.GET) {
      // GET sends no body: the buildBody output becomes the query string after a "?" that is added
      // if the path does not end with one.
      if (!path.endsWith("?")) {
        path += "?";
      }
      String queryString = request.buildBody();
      fullUrl = baseUrl + path + queryString;
      requestData = null;
    } else {
      fullUrl = baseUrl + path;
      String body = request.buildBody();
      try {
        byte[] bodyBytes = body.getBytes("UTF-8");
        requestData = this.codec.wrap(bodyBytes);
        // When present, the salt bytes are appended after the wrapped body.
        if (salt != null) {
          requestData = concatBytes(requestData, salt);
        }
      } catch (Exception e) {
        e.printStackTrace();
        // An encoding or wrap failure returns null before any HTTP call is made.
        return responseBody;
      }
    }

    // At the HTTP layer, any method other than POST is sent as GET.
    QHttpRequest httpRequest = QHttpRequest.create(fullUrl, request.method == MessageMethod.POST ? QHttpRequest.RequestMethod.POST : QHttpRequest.RequestMethod.GET, requestData, null, request.isSigned());
    String ua = DeviceInfo.getAppInfo(context);
    httpRequest.addHeader("UserAgent", ua);
    HttpResponse httpResponse = HttpExecutor.execute(context, httpRequest);
    // Only status 200 with a non-empty body counts; a null response, any other status or an empty
    // body gives null.
    if ((httpResponse != null) && (httpResponse.getStatusCode() == HttpStatus.SC_OK) && (httpResponse.getData().length > 0)) {
      responseBody = httpResponse.getData();
    }

    return responseBody;
  }
  
  /**
   * 合并两个字节数组
   */
  private byte[] concatBytes(byte[] first, byte[] second) {
    // A null second array returns first itself, not a copy.
    if (second != null) {
      byte[] combined = new byte[first.length + second.length];
      System.arraycopy(first, 0, combined, 0, first.length);
      System.arraycopy(second, 0, combined, first.length, second.length);
      return combined;
    }
    return first;
  }

  /**
   * 发送请求并返回解析后的响应对象。
   * 处理登录过期重试（响应含"error=40"），支持最多两轮递归调用。
   * 
   * @param request 请求对象
   * @param responseClass 响应类类型
   * @return 解析后的响应对象，失败返回null
   */
  public BaseResponse send(BaseRequest request, Class responseClass) {
    BaseResponse result = null;
    // Incremented before any check, so calls that are rejected below still use up the limit.
    requestCount++;
    
    if (requestCount > 2) {
      return result;
    }
    
    // A class outside the BaseResponse chain, including null, returns null without any network
    // call.
    if (!isSubclassOf(responseClass, BaseResponse.class)) {
      return result;
    }
    
    this.responseClass = responseClass;
    byte[] rawBytes = fetchBytes(request);
    if (rawBytes == null) {
      return result;
    }
    
    String rawResponse;
    try {
      rawResponse = new String(rawBytes, "UTF-8");
    } catch (Exception e) {
      return result;
    }
    
    if (TextUtils.isEmpty(rawResponse)) {
      return result;
    }
    
    if (isSubclassOf(request.getClass(), FormRequest.class)) {
      result = buildResponse(parseJson(rawResponse));
    } else if (isSubclassOf(request.getClass(), BindPhoneRequest.class)) {
      result = buildResponse(parseJson(rawResponse));
    } else if (isSubclassOf(request.getClass(), ServiceTokenRequest.class)) {
      // A reply containing "error=40" counts as an expired login. A silent login is tried, and if
      // it succeeds and a session can be restored, the token parameters are refreshed and the same
      // request is sent again; otherwise the result stays null.
      if (rawResponse.indexOf("error=40") > -1) {
        if (SdkLogin.login(context, request.getEntry(), false, false).getErrcode() == 0
            && LoginSession.restore() != null) {
          ((ServiceTokenRequest) request).refreshServiceToken();
          result = send(request, responseClass);
        }
      } else {
        LoginSession session = LoginSession.restore();
        byte[] cipherData = Base64Util.decode(rawResponse);
        try {
          // A decryption failure is only printed, and cipherData keeps the undecrypted bytes.
          cipherData = CipherUtil.decrypt(cipherData, CipherUtil.getKeyBytes(session.getSessionKey()));
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        String decryptedStr;
        JSONObject responseJson;
        String encryptedRet = null;
        String serverSign = null;
        String decodedRet = null;
        byte[] checkBytes;
        
        try {
          decryptedStr = new String(cipherData, "UTF-8");
          responseJson = new JSONObject(decryptedStr);
          encryptedRet = responseJson.getString("ret");
          serverSign = responseJson.getString("serverSign");
          decodedRet = URLDecoder.decode(encryptedRet);
          
          // The checked text joins path, account name, user id, request JSON and decoded ret with
          // no separators, mirroring how the request was signed.
          StringBuffer sb = new StringBuffer();
          sb.append(request.getUrl());
          sb.append(session.getAccountName());
          sb.append(session.getUserId());
          sb.append(request.getRequestJson());
          sb.append(decodedRet);
          String checkData = sb.toString();
          
          checkBytes = checkData.getBytes("UTF-8");
        } catch (Exception e) {
          return result;
        }
        // ret is parsed only when the server signature matches; a mismatch leaves the result null.
        if (DeviceInfo.verifySignature(checkBytes, serverSign)) {
          JSONObject retJson = parseJson(decodedRet);
          if (retJson != null) {
            result = buildResponse(retJson);
          }
        }
      }
    } else {
      JSONObject parsedJson = parseJson(rawResponse);
      if (parsedJson != null) {
        JSONObject retJson = null;
        try {
          // ret holds URL-encoded JSON text that is decoded and parsed a second time; a missing
          // key or bad text leaves retJson null and so the result null.
          String retStr = URLDecoder.decode(parsedJson.getString("ret"));
          retJson = new JSONObject(retStr);
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        if (retJson != null) {
          result = buildResponse(retJson);
        }
      }
    }

    return result;
  }
}
