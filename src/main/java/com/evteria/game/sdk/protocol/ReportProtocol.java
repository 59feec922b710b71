/*
 * ServiceTokenRequest that reports an event to a resource-held URL. It carries the app id, channel
 * id, event name, amount, the fixed paramKeyR value, and a length-capped category.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class ReportProtocol extends ServiceTokenRequest {
    public ReportProtocol(Context ctx,
                          Signer signer,
                          MessageMethod method,
                          String eventName,
                          String category,
                          int amount,
                          MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);

        putParam(ProtocolKeys.paramKeyA, String.valueOf(appInfo.getAppId()));
        putParam(ProtocolKeys.channelId, appInfo.getChannelId());
        putParam(ProtocolKeys.paramKeyV, eventName);
        putParam(ProtocolKeys.paramKeyR, ProtocolKeys.paramKeyCapQ);
        putParam(ProtocolKeys.paramKeyCapD, String.valueOf(amount));

        // 限制长度为128个字符
        String tmp = (category != null && category.length() > 128) ? category.substring(0, 128) : category;
        // A 200-character category is sent as its first 128 characters; null and shorter values
        // pass through unchanged.
        putParam(ProtocolKeys.paramKeyW, tmp);
    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-1691957795);
    }

}
