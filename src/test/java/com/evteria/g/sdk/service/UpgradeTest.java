package com.evteria.g.sdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.GameCenterSDKImpl;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.ui.ActionTransfor;
import com.evteria.game.sdk.ui.ActionTransfor.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfor.DataAction;
import com.evteria.game.sdk.ui.MiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * The upgrade check (ConnectChangeCheckUpgrade, which nothing schedules: run here as the task it is)
 * and the upgrade screen (ViewUpgrade, which nothing opens: opened by its class key), against the
 * stand-in, which also listens on port 80 for the check's fixed host.
 */
@RunWith(HostRunner.class)
public class UpgradeTest {
	static final byte[] APK = new byte[5000];
	static {
		for (int i = 0; i < APK.length; i++) {
			APK[i] = (byte) (i * 31);
		}
	}
	GameHost host;
	final DataAction[] result = new DataAction[1];

	@Before
	public void start() throws Exception {
		host = new GameHost(10200, 4321, "com.example.game");
		host.server.addListener(80);
		host.server.registerApp("1001", "key-1001");
		ConfigLoader.getInstance().put("last_check_update", "0");
	}

	@After
	public void stop() {
		host.close();
	}

	private File files(String name) {
		return new File(host.app.getFilesDir(), name);
	}

	private ConnectChangeCheckUpgrade check() {
		ConnectChangeCheckUpgrade task = new ConnectChangeCheckUpgrade();
		task.context = host.app; // its only constructor leaves the context unset
		return task;
	}

	private long asked() {
		return host.server.reports().stream().filter(r -> "/osscontrol/enupgrade.htm".equals(r.get("path"))).count();
	}

	@Test
	public void anUpgradeIsFoundDownloadedAndChecked() throws Exception {
		host.server.publishUpgrade(2, "2.0", false, APK);
		ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		check().run();
		File apk = files("upgrade/update_2.0.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		// the check passed: the upgrade is saved for installing
		try (DataInputStream saved = new DataInputStream(new FileInputStream(files("upgradefile")))) {
			assertEquals("apk", saved.readUTF());
			assertEquals(apk.getAbsolutePath(), saved.readUTF());
		}
	}

	@Test
	public void noNewerVersionDownloadsNothingAndIsAskedOncePerDay() throws Exception {
		check().run();
		assertEquals(1, asked());
		assertFalse(files("upgrade").exists());
		assertFalse(files("upgradefile").exists());
		check().run();
		assertEquals(1, asked());
	}

	private static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	/** Opens the upgrade screen through the game's callback, as ActionTransfor opens every screen. */
	private ActivityController<MiActivity> openUpgrade(boolean cancelable, String fileMd5) throws Exception {
		host.server.publishUpgrade(2, "2.0", !cancelable, APK);
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		host.registCallback();
		Bundle extras = new Bundle();
		extras.putString("apk", "http://localhost:8088/download/upgrade.apk");
		extras.putBoolean("cancelAble", cancelable);
		extras.putString("method", "download");
		extras.putString("VersionNumber", "2.0");
		extras.putInt("length", APK.length);
		extras.putString("FileMD5", fileMd5);
		result[0] = null;
		ActionTransfor.start(host.app, SdkStrings.keyUpgrade, new DataAction(extras), a -> result[0] = a, true,
				((GameCenterSDKImpl) host.service).getAppInfo());
		return host.nextScreen();
	}

	private void press(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screen run until it reports, bringing it back to the front as the installer's return does. */
	private DataAction awaitResult(ActivityController<MiActivity> screen) throws Exception {
		host.idleUntil(() -> {
			screen.pause().resume();
			return result[0] != null;
		});
		return result[0];
	}

	private Intent awaitInstall() throws Exception {
		Intent[] started = new Intent[1];
		host.idleUntil(() -> (started[0] = shadowOf(host.app).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void theUpgradeScreenDownloadsWithProgressAndInstalls() throws Exception {
		ActivityController<MiActivity> screen = openUpgrade(false, md5(APK));
		press(AlertDialog.BUTTON_POSITIVE); // 取消: a mandatory upgrade asks again
		press(AlertDialog.BUTTON_NEGATIVE); // 升级: retry
		Intent install = awaitInstall();
		assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() > 50);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		DataAction done = awaitResult(screen);
		assertEquals(ActionResult.ACTION_FAIL, done.result);
		assertEquals(-18003, done.resultCode);
		assertFalse(files("upgrade/update_2.0.apk").exists());
	}

	@Test
	public void aDownloadWhoseMd5DiffersIsNotInstalled() throws Exception {
		openUpgrade(true, md5(new byte[1]));
		press(AlertDialog.BUTTON_NEGATIVE); // 立即升级
		host.idleUntil(() -> result[0] != null);
		assertEquals(ActionResult.ACTION_CANCEL, result[0].result);
		assertEquals(-12, result[0].resultCode);
		assertNull(shadowOf(host.app).getNextStartedActivity());
		// the kept download is checked again by the next screen, and installed when it matches
		ActivityController<MiActivity> again = openUpgrade(true, md5(APK));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertArrayEquals(APK, Files.readAllBytes(new File(awaitInstall().getData().getPath()).toPath()));
		assertEquals(-12, awaitResult(again).resultCode);
	}

	@Test
	public void puttingTheUpgradeOff() throws Exception {
		openUpgrade(true, md5(APK));
		press(AlertDialog.BUTTON_POSITIVE); // 下次再说
		assertEquals(ActionResult.ACTION_CANCEL, result[0].result);
		assertEquals(-12, result[0].resultCode);
		openUpgrade(false, md5(APK));
		press(AlertDialog.BUTTON_POSITIVE); // 取消
		press(AlertDialog.BUTTON_POSITIVE); // 取消 again: the upgrade was mandatory
		assertEquals(ActionResult.ACTION_FAIL, result[0].result);
		assertEquals(-18003, result[0].resultCode);
		assertFalse(files("upgrade").exists());
	}
}
