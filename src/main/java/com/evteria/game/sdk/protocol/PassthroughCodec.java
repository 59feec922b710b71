package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;

/**
 * Pass-through codec (empty signature, body unchanged).
 * 透传编解码器（签名为空，请求体不变）。
 */
public class PassthroughCodec implements Signer {

    /**
     * Uses the same resource id as LegacyProtocolCodec, so both resolve to the same base URL.
     * Static, so the URL is shared by all instances.
     */
    private static String cachedBaseUrl = null;

    /** Returns the base URL (cached). 返回基础URL（缓存）。 */
    @Override
    public String getBaseUrl() {
        // The lookup repeats while the cache is empty, so a null or empty result is not kept.
        if (TextUtils.isEmpty(cachedBaseUrl)) {
            cachedBaseUrl = ResourceManager.getInstance().getString(-151400077);
        }
        return cachedBaseUrl;
    }

    /** Returns empty string. 返回空字符串。 */
    @Override
    public String sign(byte[] body, String key) {
        return "";
    }

    /** Returns body unchanged. 直接返回原始body。 */
    @Override
    public byte[] wrap(byte[] body) {
        return body;
    }
}
