package com.evteria.g.sdk.account.utils;

/**
 * 账号相关的常量
 */
public final class AccountConstants {
	/** 系统账号（AccountManager）中通行证账号的类型，须与账号验证器声明的 accountType 相同 */
	public static final String ACCOUNT_TYPE = "com.evteria.account";
}
