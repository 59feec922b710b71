/*
 * Hashes a file with MD5 in 4096-byte chunks and returns the digest as lowercase hex.
 */
package com.evteria.game.sdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {
	
	/**
	 * 计算一个文件的md5数字指纹。
	 * @param f 文件对象本身
	 * @return 32个字符的16进制md5字符串
	 * @throws IOException 读取文件时发生错误
	 * @throws NoSuchAlgorithmException 系统不出意外的话，不会发生错误
	 */
	public static String md5Of(File f) throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.reset();
		byte[] buffer = new byte[4096];
		int readByte = -1;
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			while ((readByte = in.read(buffer)) != -1) {
				md5.update(buffer, 0, readByte);
			}
		}
		StringBuffer fmt = new StringBuffer();
		byte[] dig = md5.digest();
		for (int i=0; i < dig.length; i++) {
			int v = dig[i];
			// Bytes are signed, so negative values are shifted into 0 to 255, and values below 16
			// get a leading zero: byte -1 prints ff and 10 prints 0a, giving 32 characters.
			if (v < 0) {
				v += 256;
			}
			if (v < 16) {
				fmt.append("0");
			}
			fmt.append(Integer.toHexString(v));
		}
		return fmt.toString();
	}
}
