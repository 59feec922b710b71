/*
 * Sends the package name, version code and release key hash to a resource-held URL. All three are
 * read from the static BaseProtocolRequest.appInfo, not directly from the appInfo parameter.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

/**
 * 向服务器发送包名和key，进行签名的验证
 *
 */
public class AppInfoProtocol extends FormRequest {

    public AppInfoProtocol(Context context, Signer signer,
                           MessageMethod method,
                           MiAppEntry appInfo) {
        super(context, signer, method, appInfo);
        putParam("packagename", BaseProtocolRequest.appInfo.getPackageName());
        // Concatenating with "" turns the version code into its decimal string.
        putParam("versioncode", "" + BaseProtocolRequest.appInfo.getVersionCode());
        putParam("release_key_hash", BaseProtocolRequest.appInfo.getAppSign());

    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(1954215257);
    }
}
