/*
 * Moving is a plain rename, so success depends only on File.renameTo.
 */
package com.evteria.game.sdk;

import java.io.File;

/**
 * 文件操作
 */
public final class FileUtil {

	/**
	 * 移动文件（改名）；成功返回 true
	 */
	public static boolean moveFile(File from, File to) {
		return from.renameTo(to);
	}
}
