// Stand-in for the file-permission helper that came with the Alipay SDK (not available here).
package com.evteria.g.sdk.alipay;

/**
 * Changes a file's mode with the system chmod command, so that the package installer (another
 * process) can read an apk written to this app's private directories.
 */
public final class PermissionUtil {

	/**
	 * mode is an octal string such as "644". Failures are only printed.
	 */
	public static void chmod(String mode, String path) {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "chmod", mode, path });
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
