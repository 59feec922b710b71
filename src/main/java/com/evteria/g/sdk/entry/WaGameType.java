/*
 * Parcelled by name inside WaAppInfo, so constant names must stay stable.
 */
package com.evteria.g.sdk.entry;

/**
 * 游戏类型：单机游戏直接使用本地登录信息
 */
public enum WaGameType {
	offline, online
}
