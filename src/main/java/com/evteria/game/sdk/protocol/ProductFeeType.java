package com.evteria.game.sdk.protocol;

/**
 * 产品类型
 *
 */
public enum ProductFeeType {
	/**
	 * 消费型
	 */
	consume, 
	/**
	 * 非消费型
	 */
	nonConsume, 
	/**
	 * 充值型
	 */
	recharge
}
