/*
 * FormRequest that sends the saved session's mobile under paramKeyAc, the caller's password under
 * paramKeyAg, and sender "100" to a URL from a string resource. getSigningKey returns null.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class AccountProtocol extends FormRequest {

    public AccountProtocol(Context ctx, Signer signer, MessageMethod method, String password, MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);

        // Requires a stored session, because session.mobile is read without a null check.
        LoginSession session = LoginSession.restore();

        putParam(ProtocolKeys.paramKeyAc, session.mobile);
        putParam(ProtocolKeys.paramKeyAg, password);
        putParam("sender", "100");

    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-275399947);
    }

    @Override
    protected String getSigningKey() {
        return null;
    }
}
