/*
 * Registers itself as the process-wide default handler for uncaught exceptions. Any uncaught
 * throwable is written to logcat and to crash.log in the app's files directory, and then the
 * process is killed.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.util.Log;

import cn.com.evteria.basetool.log.FileLogger;

import java.io.File;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	
	public CrashHandler(final Context _context) {
		context = _context;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	//crash.log
	public static void saveCrashLog(final Context context, final Throwable e) {
		// Logging failures are swallowed so the kill below still runs; exit code 1001 is only
		// reached if killProcess has not already ended the process.
		try {
			final File logFile = new File(context.getFilesDir(), "crash.log");
			final FileLogger log = new FileLogger(logFile.getAbsolutePath());
			
			Log.e("GameSDKService", "", e);
			log.error("GameSDKService", "", e);
			log.close();
		} catch (Exception _e) {
		}
		//退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1001);
	}
	
	@Override
	public void uncaughtException(Thread thread, final Throwable e) {
		if (e != null)
			saveCrashLog(context, e);
	}
}
