/*
 * Parcelled by name inside WaAppInfo; constant names are part of that format.
 */
package com.evteria.g.sdk.entry;

/**
 * 游戏的屏幕方向
 */
public enum ScreenOrientation {
	horizontal, vertical
}
