package com.evteria.game.sdk;

/**
 * 标记接口
 */
public interface MarkerInterface
{
}
