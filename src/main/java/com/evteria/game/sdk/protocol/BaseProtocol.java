package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

/**
 * Base protocol, the appInfo data exchange with server
 *
 */
public class BaseProtocol extends ServiceTokenRequest {

    public BaseProtocol(Context ctx, Signer signer, MessageMethod method, MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);
    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-1379985818);
    }

    @Override
    protected String getBody() {
        return serviceToken.sessionKey;
    }

}
