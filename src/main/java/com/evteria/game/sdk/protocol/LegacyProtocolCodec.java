package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;

/**
 * Codec that signs the body with the given key.
 * 使用密钥对请求体签名的编解码器。
 */
public class LegacyProtocolCodec implements Signer {

    /**
     * Uses the same resource id as PassthroughCodec, so both share a base URL. This codec signs
     * with a key, while PassthroughCodec returns "".
     */
    private static String cachedBaseUrl = null;

    /** Returns the base URL (cached). 返回基础URL（缓存）。 */
    @Override
    public String getBaseUrl() {
        if (TextUtils.isEmpty(cachedBaseUrl)) {
            cachedBaseUrl = ResourceManager.getInstance().getString(-151400077);
        }
        return cachedBaseUrl;
    }

    /** Signs the body with the key; a null key counts as empty. 使用密钥签名，密钥为null时按空串处理。 */
    @Override
    public String sign(byte[] body, String key) {
        // The second argument is used as the key, and null is treated as "". Returns null if
        // signing throws, which callers append as the text "null".
        String sig = null;
        try {
            if (key == null) key = "";
            sig = HmacUtil.hmacSha1(body, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;
    }

    /** Returns body unchanged. 直接返回原始body。 */
    @Override
    public byte[] wrap(byte[] body) {
        return body;
    }
}
