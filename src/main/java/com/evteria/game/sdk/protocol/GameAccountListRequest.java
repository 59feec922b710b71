/*
 * Service-token request for the game accounts of one app. Its only own parameter is the app id
 * under paramKeyA, so appInfo must be non-null; the URL comes from a string resource.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class GameAccountListRequest extends ServiceTokenRequest {

    public GameAccountListRequest(Context ctx, Signer signer, MessageMethod method, MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);
        putParam(ProtocolKeys.paramKeyA, String.valueOf(appInfo.getAppId()));
    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(183193646);
    }
}
