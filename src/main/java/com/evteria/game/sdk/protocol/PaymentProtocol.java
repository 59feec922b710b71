/*
 * ServiceTokenRequest for a payment, posted to a resource-held URL. It carries the app id, channel
 * id, order id, amount as a decimal string, payload, and the fixed paramKeyCapQ under paramKeyR.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

final class PaymentProtocol extends ServiceTokenRequest {
    public PaymentProtocol(Context ctx, Signer signer, MessageMethod method, String orderId, String payload, int amount, MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);

        putParam(ProtocolKeys.paramKeyA, String.valueOf(appInfo.getAppId()));
        putParam(ProtocolKeys.channelId, appInfo.getChannelId());
        putParam(ProtocolKeys.paramKeyK, orderId);
        // For example, an amount of 100 is sent as "100".
        putParam(ProtocolKeys.paramKeyS, String.valueOf(amount));
        putParam(ProtocolKeys.paramKeyV, payload);
        putParam(ProtocolKeys.paramKeyR, ProtocolKeys.paramKeyCapQ);

    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-1145573479);
    }
}
