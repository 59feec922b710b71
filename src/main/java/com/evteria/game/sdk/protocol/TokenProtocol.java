/*
 * ServiceTokenRequest that sends a verify value with the app id, channel id and fixed paramKeyR
 * value. A non-empty access token is also sent under paramKeyAl and selects the second endpoint in
 * getUrl. That choice is fixed at construction through the token field.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class TokenProtocol extends ServiceTokenRequest {
    /**
     * Used only by getUrl to choose the endpoint.
     */
    private String token = null;


    public TokenProtocol(Context ctx,
                         Signer signer,
                         MessageMethod method,
                         String verify,
                         String qAccessToken,
                         MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);

        putParam(ProtocolKeys.paramKeyA, String.valueOf(appInfo.getAppId()));
        putParam(ProtocolKeys.channelId, appInfo.getChannelId());
        putParam(ProtocolKeys.paramKeyY, verify);
        putParam(ProtocolKeys.paramKeyR, ProtocolKeys.paramKeyCapQ);

        if (!TextUtils.isEmpty(qAccessToken)) {
            putParam(ProtocolKeys.paramKeyAl, qAccessToken);
        }
        this.token = qAccessToken;
    }


    @Override
    protected String getUrl() {
        // A null or "" token picks the first resource URL; anything else picks the second.
        if (TextUtils.isEmpty(token)) {
            return ResourceManager.getInstance().getString(1257467678);
        } else {
            return ResourceManager.getInstance().getString(2081238156);
        }

    }
}
