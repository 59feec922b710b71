// Stand-in for the Tenpay payment service SDK and the Tenpay app behind it (neither is available
// here). It answers "unpaid" unless a test has called setPaid(true).
package com.tenpay.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Tenpay service client. a() tells whether the Tenpay service app is installed; a(tokens, h, what)
 * hands the payment tokens to it, and its answer comes later on h as message what with a JSON
 * string {"statusCode","info","result"}, where statusCode "0" means paid.
 */
public class c {
	private static volatile boolean paid = false;

	private final Context context;

	/**
	 * For tests only: makes the stand-in service answer the next payments as paid (true) or
	 * unpaid.
	 */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public c(Context context) {
		this.context = context;
	}

	/**
	 * True when the Tenpay service package is installed.
	 */
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.tenpay.android.service", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns false (and posts nothing) when the service is missing or no tokens are given;
	 * otherwise posts the service's answer and returns true.
	 */
	public boolean a(HashMap tokens, Handler handler, int what) {
		if (tokens == null || tokens.isEmpty() || !a()) {
			return false;
		}
		try {
			JSONObject reply = new JSONObject();
			reply.put("statusCode", paid ? "0" : "1");
			reply.put("info", paid ? "paid" : "unpaid");
			reply.put("result", new JSONObject(tokens).toString());
			handler.sendMessage(handler.obtainMessage(what, reply.toString()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
