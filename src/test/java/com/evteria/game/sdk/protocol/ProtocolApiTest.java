/*
 * Runs each group of ProtocolApi requests against host.server after a real sign-in, so every test
 * starts with a saved LoginSession whose token the server accepts. logIn registers app 1001 with
 * its key, connects the service with the same key, creates the account and stores the login reply
 * through LoginSession.save. close clears that static session before shutting the host, so no test
 * inherits another's login. Between calls the tests change server state (balance, product, paid
 * charge, expired sessions, app key) and check that the client's next reply follows it.
 */
package com.evteria.game.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.entry.ChargeSubjectType;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.game.sdk.BindResult;
import com.evteria.game.sdk.GameCenterSDKImpl;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.LoginResult2;
import com.evteria.game.sdk.ResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.concurrent.Future;

/** Every ProtocolApi call group against the stand-in server, as the program calls them. */
@RunWith(HostRunner.class)
public class ProtocolApiTest {
	GameHost host;
	Context ctx;
	MiAppEntry entry;
	String account;

	@Before
	public void logIn() throws Exception {
		host = new GameHost(10300, 55, "com.example.game");
		ctx = host.app;
		// The key registered here must equal the one connService passes next;
		// refusedRequestsGiveNoResult swaps it to show that a mismatch makes requests fail.
		host.server.registerApp("1001", "key-1001");
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		// Every ProtocolApi call below takes this entry, the app info held by the connected
		// service.
		entry = ((GameCenterSDKImpl) host.service).getAppInfo();
		account = host.server.createAccount("13800000001", "secret1");
		// What the login thread does with the sign-in reply (PayLoginResultThread).
		LoginResult2 r = AccountApi.login(ctx, "13800000001", "secret1",
				ResourceManager.getInstance().getString(360082052), "ch1");
		// save returns non-null for a good reply, and getCurrent() then yields this session for
		// the tests.
		assertNotNull(LoginSession.save(r.getToken(), r.getAccountName(), "13800000001"));
	}

	@After
	public void close() {
		// LoginSession is reached through static calls, so clearing it here keeps the session from
		// carrying into the next test.
		LoginSession.clear();
		host.close();
	}

	@Test
	public void sessionIsSavedRestoredAndCleared() throws Exception {
		LoginSession saved = LoginSession.getCurrent();
		// restore must hand back the same user as the session already in memory.
		assertEquals(saved.getUserId(), LoginSession.restore().getUserId());
		assertEquals("13800000001", LoginSession.restore().getMobile());
		// A shorter session replaces a longer one in the file, as a new process reads it back.
		android.provider.Settings.Secure.putString(ctx.getContentResolver(), "android_id", "device-1");
		// The third argument of save is what restore later returns through getMobile and
		// getChannel.
		LoginSession.save(sessionJson(), "x", "13800000001-and-a-much-longer-channel");
		LoginSession.save(sessionJson(), "x", "13800000001");
		// Nulling the static currentSession drops the in-memory copy, so the restore below has to
		// read the stored one.
		java.lang.reflect.Field current = LoginSession.class.getDeclaredField("currentSession");
		current.setAccessible(true);
		current.set(null, null);
		assertEquals("13800000001", LoginSession.restore().getChannel());
		LoginSession.clear();
		// After clear, restore finds no stored session and returns null.
		assertNull(LoginSession.restore());
	}

	@Test
	public void gameAccountsAreCreatedListedRenamedAndReported() {
		assertTrue(ProtocolApi.checkBindStatus(ctx, entry));
		// A null name is passed; the result's key is the new game account's uid, boxed as a Long.
		BindResult created = ProtocolApi.createGameAccount(ctx, null, entry);
		long uid = (Long) created.getKey();
		assertTrue(ProtocolApi.updateGameAccount(ctx, entry, "hero", null, null, uid));
		boolean found = false;
		// queryAccountList gives untyped objects, each cast to AccountInfo; found turns true and
		// stays true once one entry has both the new uid and the name "hero".
		for (Object o : ProtocolApi.queryAccountList(ctx, entry)) {
			AccountInfo a = (AccountInfo) o;
			found |= a.getUid() == uid && "hero".equals(a.getName());
		}
		assertTrue(found);
		assertTrue(ProtocolApi.checkStatus(ctx, entry));
	}

	@Test
	public void chargeOrderStaysWaitingUntilTheServerIsToldItIsPaid() throws Exception {
		// A 6.0 alipay CHARGE_ONLY order; submitChargeOrder returns the charge id as key and, as
		// value, an address that httpGet below can fetch.
		ChargeOrder order = ChargeOrder.createOrder(ctx, ChargeTypeManager.ChargeType.alipay,
				ChargeSubjectType.CHARGE_ONLY, null, 6.0, null, entry);
		KeyValuePair charge = ProtocolApi.submitChargeOrder(ctx, order, entry);
		assertEquals(QueryChargeOrderResult.ChargeStatus.WAIT_BUYER_PAY,
				ProtocolApi.queryChargeOrder(ctx, charge.getKey(), entry).getStatus());
		assertNotNull(ProtocolApi.httpGet(ctx, charge.getValue()));

		// Only the server changes the status; the client simply queries again and now sees
		// TRADE_SUCCESS.
		host.server.markChargePaid(charge.getKey());
		assertEquals(QueryChargeOrderResult.ChargeStatus.TRADE_SUCCESS,
				ProtocolApi.queryChargeOrder(ctx, charge.getKey(), entry).getStatus());
	}

	@Test
	public void balanceAndProductsComeFromTheServer() {
		// A new account starts at 0.0; the 0.001 delta absorbs floating-point rounding.
		assertEquals(0.0, ProtocolApi.queryBalance(ctx, entry), 0.001);
		host.server.setBalance(account, 12.5);
		assertEquals(12.5, ProtocolApi.queryBalance(ctx, entry), 0.001);

		// Product "gem" is priced 3.0 under app 1001, and queryProductInfo must return that price.
		host.server.setProduct("1001", "gem", "Gem", 3.0);
		ProductInfo product = ProtocolApi.queryProductInfo(ctx, "gem", "cp-1", 1, entry);
		assertEquals(3.0, product.getPrice(), 0.001);
		OrderInfo online = ProtocolApi.queryOrderDetail(ctx, "cp-2", "user", 5, entry);
		assertFalse(online.isPaid());
	}

	@Test
	public void phoneIsBoundWithTheCodeTheServerSent() {
		// 200 is the code a successful reply carries.
		assertEquals(200, ProtocolApi.sendBindCode(ctx, "13900000002", entry).getCode());
		// lastCode reads the code the server sent to this number, so the test never hard-codes it.
		String code = host.server.lastCode("13900000002");
		// A wrong code must fail without spending the real one, which still succeeds on the next
		// line.
		assertNotEquals(200, ProtocolApi.bindPhone(ctx, "13800000001", "000000", "13900000002", entry).getCode());
		assertEquals(200, ProtocolApi.bindPhone(ctx, "13800000001", code, "13900000002", entry).getCode());
	}

	@Test
	public void expiredSessionLogsInAgainOnceAndResends() throws Exception {
		// The callback must be registered before the login screen appears during the re-login.
		host.registCallback();
		host.server.setBalance(account, 3.0);
		// Expiring the sessions makes the next signed request fail with the saved session.
		host.server.expireSessions(account);
		// The query runs on another thread because it waits while the login screen is open; this
		// thread drives that screen.
		Future<Double> balance = host.async(() -> ProtocolApi.queryBalance(ctx, entry));
		host.pressLogin(host.nextScreen(), "13800000001", "secret1");
		host.chooseGameAccount(host.nextScreen(), "默认账号");
		// The value set before expiry comes back, so the request was sent again after the new
		// login.
		assertEquals(3.0, host.await(balance), 0.001);
	}

	@Test
	public void refusedRequestsGiveNoResult() throws Exception {
		// A signature made with another app key is refused.
		host.server.registerApp("1001", "another-key");
		assertFalse(ProtocolApi.checkStatus(ctx, entry));
		// The real key goes back so that the next step fails only on the session key.
		host.server.registerApp("1001", "key-1001");

		// A reply the client cannot decrypt with its session key is dropped.
		LoginSession.save(new org.json.JSONObject(sessionJson())
				.put(ProtocolKeys.sessionKey, "wrong-session-key").toString(), "x", "13800000001");
		assertNull(ProtocolApi.queryBalance(ctx, entry));

		// No server: nothing comes back.
		host.server.stop();
		// With the server stopped, these calls return false and null instead of throwing.
		assertFalse(ProtocolApi.submitLogout(ctx, entry));
		assertNull(ProtocolApi.queryChargeOrder(ctx, "none", entry));
	}

	/**
	 * Signs in again and returns the login reply's token, which LoginSession.save accepts as
	 * session JSON.
	 */
	private String sessionJson() throws Exception {
		LoginResult2 r = AccountApi.login(ctx, "13800000001", "secret1",
				ResourceManager.getInstance().getString(360082052), "ch1");
		return r.getToken();
	}

	@Test
	public void chargeTypesComeFromTheLocalAndTheFetchedList() {
		// loadChargeTypes reads the locally held list, which must not be empty.
		ChargeConfig[] local = ChargeTypeManager.loadChargeTypes(ctx);
		assertTrue(local.length > 0);
		ArrayList<ChargeTypeManager.ChargeType> fetched = new ArrayList<>();
		// The cache is cleared so fetchChargeTypes builds its list again instead of returning the
		// cached one.
		resetChargeTypes();
		for (ChargeConfig c : ChargeTypeManager.fetchChargeTypes()) {
			fetched.add(c.getChargeType());
		}
		assertTrue(fetched.contains(ChargeTypeManager.ChargeType.cardpay));
	}

	/**
	 * Sets the static cachedTypes field to null through reflection; any reflection failure fails
	 * the test as an AssertionError.
	 */
	private static void resetChargeTypes() {
		try {
			java.lang.reflect.Field f = ChargeTypeManager.class.getDeclaredField("cachedTypes");
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
