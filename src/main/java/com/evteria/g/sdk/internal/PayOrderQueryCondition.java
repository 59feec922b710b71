/*
 * Names the three scopes an order query can cover: all, byDay or byMonth.
 */
package com.evteria.g.sdk.internal;

public enum PayOrderQueryCondition {
	all, byDay, byMonth
}
