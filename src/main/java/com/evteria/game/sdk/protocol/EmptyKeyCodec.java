package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;

/**
 * Signer that produces an empty signature.
 * 返回空签名的编码器。
 */
public class EmptyKeyCodec implements Signer {

    /**
     * The signature is always "" and wrap returns the body as given, so requests through this
     * signer carry an empty signature value.
     */
    private static String cachedBaseUrl = null;

    /** Returns the base URL (cached). 返回基础URL（缓存）。 */
    @Override
    public String getBaseUrl() {
        // The lookup repeats while the cache is null or empty, so an empty resource result is
        // never kept.
        if (TextUtils.isEmpty(cachedBaseUrl)) {
            cachedBaseUrl = ResourceManager.getInstance().getString(-1778983753);
        }
        return cachedBaseUrl;
    }

    /** Returns empty string (no signature needed). 返回空字符串（不需要签名）。 */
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
