/*
 * Form request that reports a charge order along with the session's mobile. It sends the charge
 * type name, getAmountFen as a decimal string, and sender "100", plus the order info and signed
 * payload when present. Those last two are URL-encoded here before putParam. getSigningKey returns
 * null.
 */
package com.evteria.game.sdk.protocol;

import android.content.Context;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.g.sdk.entry.MiAppEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 收集额外信息
 *
 */
final class ExtraInfoProtocol extends FormRequest {

    public ExtraInfoProtocol(Context ctx,
                             Signer signer,
                             MessageMethod method,
                             LoginSession session,
                             ChargeOrder order,
                             MiAppEntry appInfo) {
        super(ctx, signer, method, appInfo);

        putParam(ProtocolKeys.paramKeyAc, session.mobile);
        putParam(ProtocolKeys.paramKeyAd, order.getChargeType().toString());
        putParam(ProtocolKeys.paramKeyAf, String.valueOf(order.getAmountFen()));
        putParam("sender", "100");

        try {
            // Null order info or payload is left out rather than sent empty.
            if (order.getOrderInfo() != null) {
                String encoded = URLEncoder.encode(order.getOrderInfo(), "UTF-8");
                putParam(ProtocolKeys.paramKeyAn, encoded);
            }

            if (order.getSignedPayload() != null) {
                String encoded = URLEncoder.encode(order.getSignedPayload(), "UTF-8");
                putParam(ProtocolKeys.paramKeyAo, encoded);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getUrl() {
        return ResourceManager.getInstance().getString(-2082176635);
    }

    @Override
    protected String getSigningKey() {
        return null;
    }

}
