package com.evteria.g.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evteria.g.sdk.account.utils.AccountConstants;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaAppInfo;
import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.DeviceInfo;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.protocol.ProtocolKeys;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** GlobalService's actions, started as the system starts the service for an intent. */
@RunWith(HostRunner.class)
public class GlobalServiceTest {
	/**
	 * This is the Application Robolectric created for this test, whose files dir and system
	 * services the assertions read.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start(8088);
	}

	@After
	public void stop() {
		server.stop();
	}

	private void startService(String action, String extra, android.os.Parcelable value) {
		// Names GlobalService explicitly, so the intent cannot resolve to any other component.
		Intent intent = new Intent(action).setClassName(app, GlobalService.class.getName()).putExtra(extra, value);
		// create() then startCommand(0, 1) gives the onCreate and onStartCommand order the system
		// uses; 0 is no flags and 1 is the start id.
		Robolectric.buildService(GlobalService.class, intent).create().startCommand(0, 1);
	}

	/** A system broadcast sent to the app: returns the intent that the app started GlobalService with. */
	static Intent broadcast(Application app, String action) {
		shadowOf(app).clearStartedServices(); // a game's bindService is listed there too
		app.sendBroadcast(new Intent(action));
		// Runs the queued broadcast delivery; without this, no receiver would have run yet and no
		// service would be listed.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when nothing was started, and the next line then fails the test with a
		// NullPointerException.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(action, started.getAction());
		assertEquals(GlobalService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks done first, then fails once 20 s have passed. It runs the main looper between 20
		// ms sleeps, so main-thread callbacks posted by background work still run while waiting.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** WaAppInfo as a game sends it (appId, key, type, channel, orientation, pay mode, weak, no account). */
	static WaAppInfo appInfo(int appId, String channel) {
		// Values are written in the order WaAppInfo.CREATOR reads them. For example, appInfo(1001,
		// "ch1") gives the key "key-1001".
		Parcel p = Parcel.obtain();
		p.writeInt(appId);
		p.writeString("key-" + appId);
		p.writeString("online");
		p.writeString(channel);
		p.writeString("vertical");
		p.writeString("simple");
		p.writeInt(0);
		p.writeInt(0);
		// Rewinds to the start; otherwise createFromParcel would read from the end of the data.
		p.setDataPosition(0);
		return WaAppInfo.CREATOR.createFromParcel(p);
	}

	static void saveSession(String accountName) throws Exception {
		// userId carries the account name, which the report later shows as "mid". expireTime is
		// 0L.
		JSONObject json = new JSONObject().put(ProtocolKeys.serviceToken, "u1").put(ProtocolKeys.token, "t1")
				.put(ProtocolKeys.userId, accountName).put(ProtocolKeys.sessionKey, "k1")
				.put(ProtocolKeys.mobile, "13800000000").put(ProtocolKeys.expireTime, 0L);
		// Saved for app id "1001" and channel "ch1"; save must return non-null for the test to go
		// on.
		assertNotNull(LoginSession.save(json.toString(), "1001", "ch1"));
	}

	/** The report of this app, once the stand-in has it (a report cut off by an earlier test's stop may come too). */
	private Map<String, String> awaitReport(String appId) throws Exception {
		// Waits for any report with this appid, then takes the first match, so stray reports from
		// other apps are skipped.
		waitFor(() -> server.reports().stream().anyMatch(r -> appId.equals(r.get("appid"))));
		Map<String, String> report = server.reports().stream().filter(r -> appId.equals(r.get("appid"))).findFirst().get();
		assertEquals("/report", report.get("path"));
		return report;
	}

	@Test
	public void reportReachesTheStandInWithItsFields() throws Exception {
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		// Fixed device and subscriber ids, so the report's imei and imsi can be compared exactly.
		shadowOf(tm).setDeviceId("867530900000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		saveSession("player7");
		startService("com.evteria.g.sdk.report", "appInfo", appInfo(1001, "ch1"));
		Map<String, String> report = awaitReport("1001");
		assertEquals(ResourceManager.getInstance().getString(1382771929), report.get("ver"));
		assertEquals("player7", report.get("mid"));
		assertEquals("ch1", report.get("channelId"));
		assertEquals("867530900000001", report.get("imei"));
		assertEquals("460001234567890", report.get("imsi"));
		assertEquals(DeviceInfo.getAppInfo(app), report.get("ua"));
	}

	@Test
	public void reportWithoutAnAccountLeavesTheAccountOut() throws Exception {
		// With no saved session, the report must omit "mid" entirely instead of sending it empty.
		LoginSession.clear();
		startService("com.evteria.g.sdk.report", "appInfo", appInfo(1002, "ch2"));
		Map<String, String> report = awaitReport("1002");
		assertEquals("ch2", report.get("channelId"));
		assertFalse(report.containsKey("mid"));
	}

	@Test
	public void aChangedSystemAccountClearsTheSavedSession() throws Exception {
		saveSession("player7");
		// The last login "alice" differs from the only system account "bob" of the SDK's type;
		// that is the change the broadcast reports.
		ConfigLoader.getInstance().put("last_login", "alice");
		shadowOf(AccountManager.get(app)).addAccount(new Account("bob", AccountConstants.ACCOUNT_TYPE));
		Robolectric.buildService(GlobalService.class, broadcast(app, "android.accounts.LOGIN_ACCOUNTS_CHANGED")).create()
				.startCommand(0, 1);
		File store = new File(app.getFilesDir(), "passport.dat");
		// The session store file appearing is the sign the service has finished; both session
		// reads are checked only after that.
		waitFor(store::exists);
		assertNull(LoginSession.getCurrent());
		assertNull(LoginSession.restore());
	}

	@Test
	public void tipWindowShowsTheAccountThenClosesByItself() throws Exception {
		// The entry carries the account nick "Nick", which the tip text must end with.
		MiAppEntry entry = new MiAppEntry(appInfo(1001, "ch1"));
		entry.setAccount(new WaAccountInfo(42, "u1", "Nick"));
		startService("com.evteria.g.sdk.tipwidow", "appInfo", entry);
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
		List<View> views = wm.getViews();
		// Exactly one window view must be added: the tip's TextView.
		assertEquals(1, views.size());
		assertTrue(((TextView) views.get(0)).getText().toString().endsWith("Nick"));
		// Moves the main looper 4 s ahead; by then the tip has removed its view.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertTrue(wm.getViews().isEmpty());
	}
}
