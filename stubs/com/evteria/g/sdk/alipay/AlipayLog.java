// Stand-in for the logging helper that came with the Alipay SDK (not available here).
package com.evteria.g.sdk.alipay;

import android.util.Log;

/**
 * Writes a debug line to the system log under the given tag.
 */
public final class AlipayLog {

	public static void log(String tag, String info) {
		Log.d(tag, String.valueOf(info));
	}
}
