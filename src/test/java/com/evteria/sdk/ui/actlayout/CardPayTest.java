/*
 * Pays for a game order with a phone card through host.waCardPay and checks what the card screen
 * sends the server and how the call's code follows the charge's outcome. Setup logs in, reconnects
 * the service with the returned account and registers the callback again on the new entry. pay
 * starts the binder call on a game thread and captures the screen it opens; postedCharge waits
 * until the n-th charge carries its card; order finds the server's order by cpOrderId. Tests then
 * mark, close or leave charges unpaid and check the code, the order's paid flag and the balance.
 */
package com.evteria.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.MiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * A logged-in game buys with a phone card through the binder (waCardPay): the card screen posts the
 * card to the charge order and waits until the stand-in says the charge went through.
 */
@RunWith(HostRunner.class)
public class CardPayTest {
	static final int UID = 10200, PID = 4321;
	/**
	 * A 16-digit number with a 17-digit password, one of the CMCC length pairs that
	 * checkCardLength accepts.
	 */
	static final String CMCC_NO = "1234567890123456", CMCC_PW = "12345678901234567";
	GameHost host;

	@Before
	public void logIn() throws Exception {
		LoginSession.clear();
		host = new GameHost(UID, PID, "com.example.game");
		host.server.addTlsListener(443, "stubs/server/localhost.jks", "standin");
		host.server.registerApp("1001", "key-1001");
		host.server.createAccount("13800000001", "secret1");
		// The first connection carries no account (null); the account from the login is passed on
		// the reconnect below.
		host.connService(1001, "key-1001", "ch1", "online", "simple", null);
		host.registCallback();
		WaAccountInfo account = GameHost.accountOf(host.logIn("13800000001", "secret1", "默认账号"));
		// A game connects again with the account it got, then registers its callback on the new entry.
		host.connService(1001, "key-1001", "ch1", "online", "simple", account);
		host.registCallback();
	}

	@After
	public void close() {
		host.close();
	}

	/** Starts waCardPay on a game thread and shows the card screen it asks for. */
	private Future<Integer> pay(String no, String pw, String type, int money, String cpOrderId,
			ActivityController<MiActivity>[] screen) throws Exception {
		// waCardPay returns only when the card screen ends, so it runs through host.async while
		// this thread drives the screen.
		Future<Integer> call = host.async(() -> host.waCardPay(no, pw, type, money, cpOrderId, "gold"));
		ActivityController<MiActivity> shown = host.nextScreen();
		// Callers that only need the result code pass null.
		if (screen != null) {
			screen[0] = shown;
		}
		return call;
	}

	/** The n-th charge (from 1) once the card screen has posted its card to it. */
	private Map<String, Object> postedCharge(int n) throws Exception {
		// A charge can exist before the card is posted, so this waits for both; n counts from 1,
		// hence index n - 1.
		host.idleUntil(() -> {
			List<Map<String, Object>> c = host.server.charges();
			return c.size() >= n && c.get(n - 1).get("card") != null;
		});
		return host.server.charges().get(n - 1);
	}

	private Map<String, Object> order(String cpOrderId) {
		// Returns the first order with this cpOrderId, or null when none exists, which the tests
		// use to show that no order was bought.
		for (Map<String, Object> o : host.server.orders()) {
			if (cpOrderId.equals(o.get("cpOrderId"))) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void aChargedCardPaysTheGamesOrder() throws Exception {
		@SuppressWarnings("unchecked")
		ActivityController<MiActivity>[] screen = new ActivityController[1];
		Future<Integer> call = pay(CMCC_NO, CMCC_PW, "CMCC", 50, "cp-1", screen);
		Map<String, Object> charge = postedCharge(1);
		assertEquals("cardpay", charge.get("type"));
		// The amount of 50 is stored in fen: 50 × 100 = 5000.
		assertEquals(5000, charge.get("amountFen"));
		assertEquals(Map.of("carrier", "CMCC", "number", CMCC_NO, "password", CMCC_PW), charge.get("card"));

		// Paying exactly 5000 fen buys the order at 50.0 and leaves nothing, so the balance ends
		// at 0.0.
		host.server.markChargePaid((String) charge.get("id"), 5000);
		assertEquals(0, (int) host.await(call));
		assertTrue(screen[0].get().isFinishing());
		assertEquals(true, order("cp-1").get("paid"));
		assertEquals(50.0, order("cp-1").get("price"));
		assertEquals(0.0, host.server.getBalance("13800000001"), 0.001);
	}

	@Test
	public void theCardIsCheckedBeforeAnyChargeIsMade() throws Exception {
		// The length table (number/password) per carrier.
		String[][] good = {{"CMCC", "17", "18"}, {"CMCC", "16", "17"}, {"CMCC", "16", "21"}, {"CMCC", "10", "8"},
				{"UNICOM", "15", "19"}, {"TELECOM", "19", "18"}};
		String[][] bad = {{"CMCC", "17", "17"}, {"CMCC", "16", "18"}, {"CMCC", "11", "8"}, {"CMCC", "15", "19"},
				{"UNICOM", "15", "18"}, {"UNICOM", "16", "17"}, {"TELECOM", "19", "17"}, {"TELECOM", "17", "18"}};
		for (String[] c : good) {
			assertTrue(String.join("/", c), ViewPubPayForCard.checkCardLength(c[0], digits(c[1]), digits(c[2])));
		}
		for (String[] c : bad) {
			assertFalse(String.join("/", c), ViewPubPayForCard.checkCardLength(c[0], digits(c[1]), digits(c[2])));
		}
		// Through the binder: each check ends the screen with its own code, before any charge.
		assertEquals(-20001, (int) host.await(pay("", CMCC_PW, "CMCC", 50, "cp-2", null)));
		assertEquals(-20002, (int) host.await(pay(CMCC_NO, "", "CMCC", 50, "cp-2", null)));
		assertEquals(-20003, (int) host.await(pay(CMCC_NO, CMCC_PW, null, 50, "cp-2", null)));
		assertEquals(-20004, (int) host.await(pay(digits("15"), digits("19"), "CMCC", 50, "cp-2", null)));
		assertEquals(-20005, (int) host.await(pay(CMCC_NO, CMCC_PW, "CMCC", 0, "cp-2", null)));
		// None of the refused calls reached the server with a charge.
		assertTrue(host.server.charges().isEmpty());
	}

	private static String digits(String n) {
		// Takes the first n characters of a 22-digit string, so n must be 0 to 22; digits("15")
		// gives "123456789012345".
		return "1234567890123456789012".substring(0, Integer.parseInt(n));
	}

	@Test
	public void anUnpaidChargeWaitsUntilClosedOrCancelled() throws Exception {
		@SuppressWarnings("unchecked")
		ActivityController<MiActivity>[] screen = new ActivityController[1];
		Future<Integer> call = pay(CMCC_NO, CMCC_PW, "CMCC", 50, "cp-3", screen);
		postedCharge(1);
		// The main looper is idled for 4.5 seconds with the charge unpaid; the call must still be
		// open and the screen still showing.
		long until = System.currentTimeMillis() + 4500;
		host.idleUntil(() -> System.currentTimeMillis() > until);
		assertFalse(call.isDone());
		assertFalse(screen[0].get().isFinishing());
		assertEquals("WAIT_BUYER_PAY", postedCharge(1).get("status"));
		// The server gives up on the charge: the screen ends with its failure code.
		host.server.closeCharge((String) postedCharge(1).get("id"));
		assertEquals(-18003, (int) host.await(call));
		assertEquals(null, order("cp-3"));

		// cp-3 can be used again because the closed charge left no order; this charge is the
		// second one, hence postedCharge(2).
		call = pay(CMCC_NO, CMCC_PW, "CMCC", 50, "cp-3", screen);
		postedCharge(2);
		// Pressing back on the waiting screen ends the call with -18004 and creates no order.
		screen[0].get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-18004, (int) host.await(call));
		assertTrue(screen[0].get().isFinishing());
		assertEquals(null, order("cp-3"));
	}

	@Test
	public void aChargeOfAnotherAmount() throws Exception {
		// Less than the card's value: the player is told what was charged, the order is not bought.
		Future<Integer> call = pay(CMCC_NO, CMCC_PW, "CMCC", 50, "cp-4", null);
		// 3000 fen against a 5000 fen order: the call ends with 20012, the toast names 30.0, no
		// order is bought, and 30.0 goes to the balance.
		host.server.markChargePaid((String) postedCharge(1).get("id"), 3000);
		assertEquals(20012, (int) host.await(call));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("30.0"));
		assertEquals(null, order("cp-4"));
		assertEquals(30.0, host.server.getBalance("13800000001"), 0.001);

		// More than the card's value: the order is bought and the rest stays on the balance.
		call = pay(digits("15"), digits("19"), "UNICOM", 20, "cp-5", null);
		Map<String, Object> charge = postedCharge(2);
		assertEquals("UNICOM", ((Map<?, ?>) charge.get("card")).get("carrier"));
		host.server.markChargePaid((String) charge.get("id"), 3000);
		assertEquals(0, (int) host.await(call));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("10.0"));
		assertEquals(true, order("cp-5").get("paid"));
		assertEquals(40.0, host.server.getBalance("13800000001"), 0.001);
	}
}
