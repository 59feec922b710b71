/*
 * ServiceTokenRequest that sends the app id as a decimal string, the channel id, and the fixed
 * paramKeyCapQ value under paramKeyR to a URL from a string resource.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class ChannelInfoProtocol extends ServiceTokenRequest {


    public ChannelInfoProtocol(Context ctx,
                               Signer signer,
                               MessageMethod method,
                               MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);
        putParam(ProtocolKeys.paramKeyA, String.valueOf(appInfo.getAppId()));
        putParam(ProtocolKeys.channelId, appInfo.getChannelId());
        putParam(ProtocolKeys.paramKeyR, ProtocolKeys.paramKeyCapQ);
    }


    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(1850497164);

    }
}
