/*
 * Checks the crash handler from the app's side: crash() throws on a fresh worker thread and joins
 * it, and each test then reads crash.log in the app's files directory. ProcessEnds records every
 * killProcess pid and ends only the crashing thread, so the JVM running the tests survives the
 * handler. One test expects the trace under its header and the own pid killed. The other fills the
 * log past one megabyte and expects it moved to a file named from crash.log2 before the new trace
 * is written.
 */
package com.evteria.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The CrashHandler the app installs at start, met by an exception no one catches. */
@RunWith(HostRunner.class)
@Config(shadows = CrashLogTest.ProcessEnds.class)
public class CrashLogTest {
	/**
	 * On a device killProcess(myPid()) does not return: the process ends there, so the
	 * System.exit after it is never reached. Here only the crashed thread ends.
	 */
	@Implements(Process.class)
	public static class ProcessEnds extends ShadowProcess {
		/**
		 * Static, so it keeps kills from every test; the first test clears it before asserting on
		 * get(0).
		 */
		static final List<Integer> killed = new ArrayList<Integer>();

		@Implementation
		protected static void killProcess(int pid) {
			killed.add(pid);
			throw new ThreadDeath();
		}
	}

	final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log");

	/**
	 * join returns only after the worker's uncaught-exception handler has run, because Java runs
	 * that handler on the dying thread itself, so the log is complete when crash returns.
	 */
	private static void crash(String message) throws InterruptedException {
		Thread worker = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		worker.start();
		worker.join();
	}

	@Test
	public void anUncaughtExceptionLeavesItsTraceInCrashLog() throws Exception {
		ProcessEnds.killed.clear();
		crash("boom in a worker");
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text, text.contains("[ERROR]-[GameSDKService] \njava.lang.IllegalStateException: boom in a worker"));
		assertTrue(text.contains("at " + CrashLogTest.class.getName()));
		assertEquals(Process.myPid(), (int) ProcessEnds.killed.get(0));
	}

	@Test
	public void aCrashLogOverOneMegabyteIsRolledOverFirst() throws Exception {
		byte[] old = new byte[1024 * 1024 + 1];
		Files.write(log.toPath(), old);
		crash("second crash");
		File[] rolled = log.getParentFile().listFiles((dir, name) -> name.startsWith("crash.log2"));
		assertEquals(1, rolled.length);
		assertEquals(old.length, rolled[0].length());
		// A fresh log holding one short trace stays far below 10000 bytes, which shows the old
		// megabyte was moved away rather than kept in front of it.
		assertTrue(log.length() < 10000);
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("second crash"));
	}
}
