/*
 * Form request that registers an account by user name. It sends username, passwd and the app id as
 * from_gameid; the URL comes from a string resource.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

public class NameRegisterRequest extends FormRequest {
    public NameRegisterRequest(Context ctx,
                         Signer signer,
                         MessageMethod method,
                         String username,
                         String password,
                         MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);
        putParam("username", username);
        putParam("passwd", password);
        // appInfo must be non-null here, since its app id is read.
        putParam("from_gameid", String.valueOf(appInfo.getAppId()));
    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(1890392727);
    }

}
