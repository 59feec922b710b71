/*
 * WaAppInfo parcels these by name, so renaming a constant breaks decoding.
 */
package com.evteria.g.sdk.entry;

/**
 * 支付界面的模式：simple 为单独的线上/线下支付界面，其它模式共用一个支付界面
 */
public enum PayMode {
	simple, normal
}
