/*
 * Service-token request that creates a game account for the current app. It sends the app's id
 * under paramKeyA and the caller's key under paramKeyAq, so appInfo must be non-null; the URL is
 * read from a string resource.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class GameAccountCreateRequest extends ServiceTokenRequest {

    public GameAccountCreateRequest(Context ctx,
                          Signer signer,
                          MessageMethod method,
                          MiAppEntry appInfo,
                          String key) {
        super(ctx, signer, method, appInfo);

        putParam(ProtocolKeys.paramKeyA, String.valueOf(appInfo.getAppId()));
        putParam(ProtocolKeys.paramKeyAq, key);

    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-1890199356);
    }

}
