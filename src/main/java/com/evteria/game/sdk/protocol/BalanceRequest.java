/*
 * Adds no parameters of its own; only the URL, read from a string resource, and the signing key
 * differ from ServiceTokenRequest.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

/**
 * Asks the server for the account balance.
 *
 */
public class BalanceRequest extends ServiceTokenRequest {

    public BalanceRequest(Context ctx, Signer signer, MessageMethod method, MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);
    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-1379985818);
    }

    /**
     * Uses the session key of the service token that ServiceTokenRequest holds.
     */
    @Override
    protected String getSigningKey() {
        return serviceToken.sessionKey;
    }

}
