package com.evteria.game.sdk;

/**
 * 当指定路径下的配置文件出现异常时，抛出此类型的异常。
 */
public class ConfigException extends Exception {
	
}
