package com.evteria.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.RemoteException;

import com.evteria.g.sdk.entry.WaAccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A game binds Service4SDK and calls it through the binder. */
@RunWith(HostRunner.class)
public class ServiceBindingTest {
	static final int UID = 10200, PID = 4321;
	GameHost host;

	@Before
	public void bind() throws Exception {
		host = new GameHost(UID, PID, "com.example.game");
		host.server.registerApp("1001", "key-1001");
	}

	@After
	public void close() {
		host.close();
	}

	/**
	 * In-process the bound binder is the service object itself, so a cast reads its state
	 * directly.
	 */
	private GameCenterSDKImpl impl() {
		return (GameCenterSDKImpl) host.service;
	}

	@Test
	public void connServiceLoadsTheCallersSessionAndReportsTheLogout() throws Exception {
		assertTrue(host.connService(1001, "key-1001", "ch1", "online", "simple", null));
		// Looked up by caller uid and pid; the package name comes from the uid mapping set in
		// signPackage.
		PassportSession session = AccountStore.getInstance().getSession(UID, PID);
		assertEquals("com.example.game", session.packageName);
		assertEquals("com.example.game", impl().getAppInfo().getPkgName());
		assertEquals(1001, impl().getAppInfo().getAppId());
	}

	@Test
	public void connServiceFailsWhenTheServerRefusesTheLogoutReport() throws Exception {
		// With the server stopped ConnService returns false and stores no session.
		host.server.stop();
		assertFalse(host.connService(1001, "key-1001", "ch1", "online", "simple", null));
		assertNull(AccountStore.getInstance().getSession(UID, PID));
	}

	@Test
	public void callsBeforeConnServiceThrowRemoteException() throws Exception {
		// Each call made before ConnService reaches the test as a RemoteException through
		// readException.
		try {
			host.miLogin();
			fail("miLogin before ConnService");
		} catch (RemoteException expected) {
		}
		try {
			host.waUniPayOnline("order-1", "", 10);
			fail("waUniPayOnline before ConnService");
		} catch (RemoteException expected) {
		}
		try {
			host.registCallback();
			fail("registCallback before ConnService");
		} catch (RemoteException expected) {
		}
	}

	@Test
	public void registCallbackHandsTheGamesCallbackToTheEntry() throws Exception {
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		host.registCallback();
		assertSame(host.callback, impl().getAppInfo().getCallback());
		host.showLoginTipWindow(true);
		host.unregistCallBack();
		// unregistCallBack leaves the stored callback in place.
		assertSame(host.callback, impl().getAppInfo().getCallback());
	}

	@Test
	public void laterConnectKeepsTheSameAccountAndClearsAnother() throws Exception {
		WaAccountInfo account = new WaAccountInfo(7L, "sid-7", "nick");
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		// Saved straight into the store; reconnecting with an equal account keeps it, while one
		// with another uid clears it.
		AccountStore.getInstance().saveAccount(UID, PID, account);

		assertTrue(host.connService(1001, "key-1001", "ch1", "online", "simple", new WaAccountInfo(7L, "sid-7", "nick")));
		assertEquals(account, impl().getAppInfo().getAccount());

		assertTrue(host.connService(1001, "key-1001", "ch1", "online", "simple", new WaAccountInfo(8L, "sid-8", "other")));
		assertNull(impl().getAppInfo().getAccount());
	}

	@Test
	public void miGetAccountInfoGivesTheLoggedInAccountUntilMiLogout() throws Exception {
		host.server.createAccount("13800000001", "secret1");
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		host.registCallback();
		assertNull(host.miGetAccountInfo());
		// Logs in through the screens and the default game-account row, then checks that
		// miGetAccountInfo returns that account until miLogout.
		WaAccountInfo account = GameHost.accountOf(host.logIn("13800000001", "secret1", "默认账号"));
		assertNotNull(account);
		assertEquals(account, host.miGetAccountInfo());
		host.miLogout();
		assertNull(host.miGetAccountInfo());
	}
}
