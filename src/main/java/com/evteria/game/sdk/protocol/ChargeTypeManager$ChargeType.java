package com.evteria.game.sdk.protocol;

/**
 * 销售计费方式
 */
public enum ChargeTypeManager$ChargeType {
    /**
     * Wire strings map through valueOf, which is case-sensitive and exact.
     */
    alipay, cardpay, alipayapk, xiaomiweb, TENPAYAPK, TENPAYWAP
}
