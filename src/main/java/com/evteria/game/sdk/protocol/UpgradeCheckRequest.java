/*
 * Builds a JSON upgrade query with fixed message fields, the client version from paramKeyCapQ, and
 * UID when a session exists. It encrypts the query with CipherUtil using upgradeKey's bytes,
 * Base64-encodes it, and POSTs it to upgradeUrl. The reply goes through the same steps in reverse.
 * The result is the parsed JSON, or null if building the body, the request, or decoding fails.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import cn.com.evteria.basetool.io.HttpExecutor;
import cn.com.evteria.basetool.io.HttpResponse;
import cn.com.evteria.basetool.io.QHttpRequest;

import com.evteria.game.sdk.Base64Util;
import com.evteria.game.sdk.CipherUtil;

import org.json.JSONObject;

/**
 * 客户端更新检查
 *
 */
public class UpgradeCheckRequest {
    private Context context;
    private static String upgradeUrl = "http://oss.example/osscontrol/enupgrade.htm";
    /**
     * The same key bytes encrypt the request and decrypt the response.
     */
    private static String upgradeKey = "UPGRADE_KEY_HERE";

    public UpgradeCheckRequest(Context context) {
        this.context = context;
    }


    public JSONObject requestUpgrade() {
        JSONObject result = null;
        JSONObject body = new JSONObject();
        try {
            body.put("MsgType", "WlClientVersionUpdateService");
            body.put("Sender", "sdk_service");
            body.put("Version", "1.0.0.0");
            body.put("ClientVersion", ProtocolKeys.paramKeyCapQ);
            body.put("UpgradeMethod", "2");
            body.put("BID", "702");
            if (LoginSession.restore() != null) {
                String uid = LoginSession.restore().accountName;
                body.put("UID", uid);
            }
        } catch (Exception e) {
            // If building the body fails, null is returned before any network call.
            return result;
        }

        byte[] crypted = null;
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            crypted = CipherUtil.encrypt(body.toString().getBytes(), upgradeKey.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] encoded = Base64Util.encode(crypted).getBytes();

        QHttpRequest request = QHttpRequest.create(upgradeUrl, QHttpRequest.RequestMethod.POST, encoded, null, false);
        HttpResponse response = HttpExecutor.execute(context, request);
        // A null response leaves the result null. A Base64, decryption or JSON failure is printed
        // and also gives null.
        if (response != null) {
            try {
                String strResult = new String(response.getData());
                byte[] decoded = Base64Util.decode(strResult);
                byte[] decrypted = CipherUtil.decrypt(decoded, upgradeKey.getBytes());
                result = new JSONObject(new String(decrypted));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
