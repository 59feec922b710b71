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
import android.os.Looper;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.TaskDispatcher;
import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.game.sdk.ui.MiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The upgrade: a connectivity broadcast starts GlobalService, whose check finds the upgrade published
 * on the stand-in (which also listens on port 80 for the check's fixed host) and saves it; the next
 * miLogin opens the upgrade screen with what was saved. The check asks by version name; upgrades are
 * published under this app's version code 1, so that the login screen's own version query, which
 * asks by code, offers none again.
 */
@RunWith(HostRunner.class)
public class UpgradeTest {
	/**
	 * A fixed pattern (i * 31 cut to a byte, so i = 9 gives 279 - 256 = 23), so downloads can be
	 * compared byte for byte and told apart from other content.
	 */
	static final byte[] APK = new byte[5000];
	static {
		for (int i = 0; i < APK.length; i++) {
			APK[i] = (byte) (i * 31);
		}
	}
	GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost(10200, 4321, "com.example.game");
		host.server.addListener(80);
		host.server.registerApp("1001", "key-1001");
		host.server.createAccount("13800000001", "secret1");
		// "0" makes the last check look long past, so the first connectivity change runs a check.
		ConfigLoader.getInstance().put("last_check_update", "0");
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		host.registCallback();
	}

	@After
	public void stop() {
		host.close();
	}

	private File files(String name) {
		return new File(host.app.getFilesDir(), name);
	}

	private long asked() {
		return host.server.reports().stream().filter(r -> "/osscontrol/enupgrade.htm".equals(r.get("path"))).count();
	}

	/** The system sends a connectivity change on this network; the service it starts runs the check to its end. */
	private void connectivityChanged(int networkType) throws Exception {
		ConnectivityManager cm = host.app.getSystemService(ConnectivityManager.class);
		// The network is set as connected before the broadcast, so the service sees this type; on
		// mobile the check leaves the download to the screen.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				networkType, 0, true, NetworkInfo.State.CONNECTED));
		Intent started = GlobalServiceTest.broadcast(host.app, "android.net.conn.CONNECTIVITY_CHANGE");
		Robolectric.buildService(GlobalService.class, started).create().startCommand(0, 1);
		CountDownLatch done = new CountDownLatch(1);
		// Waits up to 20 s for a task posted under the check's own name "_checkupgrade_"; the wait
		// for the check's end rests on this task running after it.
		TaskDispatcher.post("_checkupgrade_", done::countDown, 1);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	private void press(int button) throws Exception {
		// Clicks the newest alert dialog, then runs the main looper so the work the click posts
		// takes place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent awaitInstall() throws Exception {
		Intent[] started = new Intent[1];
		// A one-element array lets the lambda keep the intent; getNextStartedActivity consumes
		// each started activity as it reads it.
		host.idleUntil(() -> (started[0] = shadowOf(host.app).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Brings the upgrade screen back to the front, as the installer's return does, until it closes. */
	private void returnFromInstaller(ActivityController<MiActivity> screen) throws Exception {
		host.idleUntil(() -> {
			// Each round pauses and resumes, as returning from the installer does, until the
			// screen is finishing.
			screen.pause().resume();
			return screen.get().isFinishing();
		});
	}

	@Test
	public void aConnectivityChangeDownloadsTheUpgradeAndTheNextLoginInstallsIt() throws Exception {
		// Version code 1, name "2.0", not mandatory.
		host.server.publishUpgrade(1, "2.0", false, APK);
		connectivityChanged(ConnectivityManager.TYPE_WIFI);
		File apk = files("upgrade/update_2.0.apk");
		// On wifi the check itself downloads the whole file, and leaves the "upgradefile" record
		// of what it saved.
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertTrue(files("upgradefile").exists());

		Future<LoginResult> login = host.async(host::miLogin);
		ActivityController<MiActivity> screen = host.nextScreen();
		// Opening the upgrade screen consumes the saved record, so it is gone before any button is
		// pressed.
		assertFalse(files("upgradefile").exists());
		press(AlertDialog.BUTTON_NEGATIVE); // 立即升级: installs the file the check downloaded
		// The installer's data path points at the file the check downloaded, with the same bytes.
		assertArrayEquals(APK, Files.readAllBytes(new File(awaitInstall().getData().getPath()).toPath()));
		returnFromInstaller(screen);
		// The login succeeds (error code 0) once the installer has returned.
		assertEquals(0, host.logIn(login, "13800000001", "secret1", "默认账号").getErrcode());
	}

	@Test
	public void noNewerVersionDownloadsNothingAndIsAskedOncePerDay() throws Exception {
		connectivityChanged(ConnectivityManager.TYPE_WIFI);
		// The first check asks once and, with nothing newer, writes neither the download dir nor
		// the record.
		assertEquals(1, asked());
		assertFalse(files("upgrade").exists());
		assertFalse(files("upgradefile").exists());
		connectivityChanged(ConnectivityManager.TYPE_WIFI);
		// The second change runs no query, because last_check_update was not reset.
		assertEquals(1, asked());
	}

	@Test
	public void aMandatoryUpgradeIsDownloadedWithProgressAndInstalledBeforeTheLoginCanEnd() throws Exception {
		host.server.publishUpgrade(1, "2.0", true, APK);
		connectivityChanged(ConnectivityManager.TYPE_MOBILE); // not on wifi: the screen downloads it
		Future<LoginResult> login = host.async(host::miLogin);
		ActivityController<MiActivity> screen = host.nextScreen();
		press(AlertDialog.BUTTON_POSITIVE); // 取消: a mandatory upgrade asks again
		press(AlertDialog.BUTTON_NEGATIVE); // 升级: retry
		Intent install = awaitInstall();
		// The progress dialog had passed 50 by the time the installer was started.
		assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() > 50);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		returnFromInstaller(screen);
		// A mandatory upgrade ends the login with -18003 even after installing.
		assertEquals(-18003, host.await(login).getErrcode());
		// After install the downloaded file is removed.
		assertFalse(files("upgrade/update_2.0.apk").exists());
	}

	@Test
	public void aDownloadWhoseMd5DiffersIsNotInstalled() throws Exception {
		host.server.publishUpgrade(1, "2.0", false, APK);
		connectivityChanged(ConnectivityManager.TYPE_MOBILE);
		host.server.publishUpgrade(1, "2.0", false, new byte[APK.length]); // other bytes than the saved MD5's
		Future<LoginResult> login = host.async(host::miLogin);
		host.nextScreen();
		press(AlertDialog.BUTTON_NEGATIVE); // 立即升级
		assertEquals(0, host.logIn(login, "13800000001", "secret1", "默认账号").getErrcode());
		// A mismatched MD5 starts no installer, and the login still succeeds.
		assertNull(shadowOf(host.app).getNextStartedActivity());
		// the bad download is not kept: the next check downloads the upgrade again
		host.server.publishUpgrade(1, "2.0", false, APK);
		// Reset so another check is due.
		ConfigLoader.getInstance().put("last_check_update", "0");
		connectivityChanged(ConnectivityManager.TYPE_WIFI);
		assertArrayEquals(APK, Files.readAllBytes(files("upgrade/update_2.0.apk").toPath()));
	}

	@Test
	public void aPartialDownloadLeftOnDiskIsDroppedAndDownloadedAgain() throws Exception {
		host.server.publishUpgrade(1, "2.0", false, APK);
		connectivityChanged(ConnectivityManager.TYPE_MOBILE);
		File apk = files("upgrade/update_2.0.apk");
		byte[] part = Arrays.copyOf(APK, 100); // what a download that broke off midway leaves
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), part);
		Future<LoginResult> login = host.async(host::miLogin);
		host.nextScreen();
		press(AlertDialog.BUTTON_NEGATIVE); // 立即升级: the screen checks the file it finds and drops it
		assertEquals(0, host.logIn(login, "13800000001", "secret1", "默认账号").getErrcode());
		// The screen deleted the partial file.
		assertFalse(apk.exists());
		Files.write(apk.toPath(), part);
		for (int check = 0; check < 2; check++) { // the check drops it too, and the next one downloads it again
			ConfigLoader.getInstance().put("last_check_update", "0");
			connectivityChanged(ConnectivityManager.TYPE_WIFI);
		}
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void anUpgradePutOffGoesOnToLoginAndAMandatoryOneRefusedFailsIt() throws Exception {
		host.server.publishUpgrade(1, "2.0", false, APK);
		connectivityChanged(ConnectivityManager.TYPE_MOBILE);
		Future<LoginResult> login = host.async(host::miLogin);
		host.nextScreen();
		// Putting off an optional upgrade lets the login succeed.
		press(AlertDialog.BUTTON_POSITIVE); // 下次再说
		assertEquals(0, host.logIn(login, "13800000001", "secret1", "默认账号").getErrcode());

		host.server.publishUpgrade(1, "3.0", true, APK);
		ConfigLoader.getInstance().put("last_check_update", "0");
		connectivityChanged(ConnectivityManager.TYPE_MOBILE);
		login = host.async(host::miLogin);
		host.nextScreen();
		press(AlertDialog.BUTTON_POSITIVE); // 取消
		press(AlertDialog.BUTTON_POSITIVE); // 取消 again: the upgrade is mandatory
		// Refusing a mandatory upgrade twice fails the login with -18003.
		assertEquals(-18003, host.await(login).getErrcode());
	}
}
