/*
 * Walks a logged-in game through waUniPayOnline and waUniPayOffline and the pay screens each
 * opens, checking the result code, the server's orders and charges, and the balance. connect
 * registers app 1001, the account and a product "sword" priced 6 for each test. logIn's game type
 * and pay mode decide which pages appear: simple mode shows its own wait page and a confirm
 * screen, normal mode shows ViewPubPayWaitPage. Helpers find views in a screen's window, tap past
 * the one-second click guard, type amounts and wait on toasts or page state through
 * host.idleUntil.
 */
package com.evteria.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evteria.g.sdk.alipay.AliPayLauncher;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.LabelTextView;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.game.sdk.ui.ThemedButton;
import com.evteria.sdk.component.ChargeTypeView;
import com.evteria.sdk.component.PasswordInputView;
import com.evteria.sdk.component.TitleBarView;

import com.tenpay.android.service.c;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.function.Predicate;

/**
 * A logged-in game buys through waUniPayOnline / waUniPayOffline and the pay screens. The stand-in
 * server answers unpaid: a purchase ends paid only where the test sets a balance or marks a charge
 * paid itself.
 */
@RunWith(HostRunner.class)
public class PaymentTest {
	static final String PHONE = "13800000001", PASS = "secret1";
	GameHost host;

	@Before
	public void connect() throws Exception {
		LoginSession.clear();
		host = new GameHost(10300, 5321, "com.example.game");
		host.server.registerApp("1001", "key-1001");
		host.server.createAccount(PHONE, PASS);
		// An offline purchase of one sword takes 6 from the balance: 100 − 6 = 94.
		host.server.setProduct("1001", "sword", "Sword", 6);
	}

	@After
	public void close() {
		host.close();
	}

	/** Connects the game as the game type and pay mode say and logs the player in. */
	private void logIn(String gameType, String payMode) throws Exception {
		host.connService(1001, "key-1001", "ch1", gameType, payMode, null);
		host.registCallback();
		// Online games must pick a game account, so "默认账号" is chosen; offline games pass null.
		// Errcode 0 means the login succeeded.
		assertEquals(0, host.logIn(PHONE, PASS, "online".equals(gameType) ? "默认账号" : null).getErrcode());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(ActivityController<MiActivity> screen, Class<T> type) {
		// Returns the first view of that type in the screen's window, or null if there is none;
		// the cast is unchecked.
		return (T) GameHost.findView(screen.get().getWindow().getDecorView(), type::isInstance);
	}

	/** The screen's own click guard drops a second tap within a second of the last one. */
	private static void tap(View v) throws InterruptedException {
		// Sleeping 1001 ms, one past a second, makes the guard treat this click as a new tap.
		Thread.sleep(1001);
		v.performClick();
	}

	private static boolean shows(View root, Predicate<String> text) {
		// Only shown TextViews count, so a hidden tip whose text is still set does not match.
		return GameHost.findView(root, v -> v instanceof TextView && v.isShown()
				&& text.test(((TextView) v).getText().toString())) != null;
	}

	private static String string(int id) {
		return ResourceManager.getInstance().getString(id);
	}

	private static void back(ActivityController<MiActivity> screen) {
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Types the amount into an amount screen (Alipay, Tenpay) and presses its one button, confirm. */
	private static void charge(ActivityController<MiActivity> screen, String amount) {
		// Uses the first EditText and the first ThemedButton in the window; each amount screen has
		// one of each.
		find(screen, EditText.class).setText(amount);
		find(screen, ThemedButton.class).performClick();
	}

	/** An amount that is no number is refused with the toast the screen shows for an empty one. */
	private void refusesNonNumber(ActivityController<MiActivity> screen, int toast) throws InterruptedException {
		// Resetting first ensures the toast checked comes from this input and not an earlier
		// screen.
		ShadowToast.reset();
		charge(screen, ".");
		host.idleUntil(() -> string(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The normal-mode wait page, once its order is loaded. */
	private ViewPubPayWaitPage loaded(ActivityController<MiActivity> screen) throws InterruptedException {
		ViewPubPayWaitPage page = find(screen, ViewPubPayWaitPage.class);
		// canCancel turns true once the page has loaded its order, and taps before that are not
		// tested.
		host.idleUntil(() -> page.canCancel);
		return page;
	}

	private Map<String, Object> onlyCharge() {
		// Exactly one charge must exist before its fields are read.
		assertEquals(1, host.server.charges().size());
		return host.server.charges().get(0);
	}

	@Test
	public void onlinePurchasePaysFromTheBalanceTheTestSet() throws Exception {
		logIn("online", "simple");
		// With a balance of 100, the order of 10 leaves 90.0.
		host.server.setBalance(PHONE, 100);
		Future<Integer> pay = host.async(() -> host.waUniPayOnline("order-1", "gold", 10));
		host.nextScreen(); // ViewPayWaitPage
		ActivityController<MiActivity> confirm = host.nextScreen();
		PasswordInputView pass = find(confirm, PasswordInputView.class);
		// The confirm screen shows the current balance, 100.0.
		assertTrue(shows(pass, s -> s.contains("100.0")));
		confirm.get().findViewById(pass.getSubmitButtonId()).performClick();
		assertEquals(0, (int) host.await(pay));
		assertEquals(90.0, host.server.getBalance(PHONE), 0);
		assertEquals(true, host.server.orders().get(0).get("paid"));
	}

	@Test
	public void offlinePurchasePaysFromTheBalanceTheTestSet() throws Exception {
		logIn("offline", "normal");
		host.server.setBalance(PHONE, 100);
		Future<Integer> pay = host.async(() -> host.waUniPayOffline("sword", "order-2", 1));
		ActivityController<MiActivity> wait = host.nextScreen();
		ViewPubPayWaitPage page = loaded(wait);
		// With the balance already set, the submit button on the loaded page pays the order
		// directly.
		tap(wait.get().findViewById(page.waitView.getSubmitButtonId()));
		assertEquals(0, (int) host.await(pay));
		assertEquals(94.0, host.server.getBalance(PHONE), 0);
		// The same order again: the product is already bought.
		pay = host.async(() -> host.waUniPayOffline("sword", "order-2", 1));
		host.nextScreen();
		// The same product and order id a second time ends with -18005.
		assertEquals(-18005, (int) host.await(pay));
	}

	@Test
	public void aWrongPayPasswordLeavesTheScreenOpenForAnotherTry() throws Exception {
		logIn("offline", "simple");
		host.server.setBalance(PHONE, 100);
		// setNeedAuth makes the purchase ask for the pay password on the confirm screen.
		host.server.setNeedAuth(PHONE, true);
		Future<Integer> pay = host.async(() -> host.waUniPayOffline("sword", "order-3", 1));
		host.nextScreen(); // ViewPayWaitPageProps
		ActivityController<MiActivity> confirm = host.nextScreen();
		ViewPayInputPassProps screen = find(confirm, ViewPayInputPassProps.class);
		EditText password = find(confirm, EditText.class);
		View submit = confirm.get().findViewById(screen.passView.getSubmitButtonId());
		password.setText("wrong");
		int toasts = ShadowToast.shownToastCount();
		submit.performClick();
		host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		// A wrong password shows this toast, clears the field and leaves submit enabled, while the
		// call stays open and nothing is taken.
		assertEquals(string(798744236), ShadowToast.getTextOfLatestToast());
		assertEquals("", password.getText().toString());
		assertTrue(submit.isEnabled());
		assertFalse(pay.isDone());
		assertEquals(100.0, host.server.getBalance(PHONE), 0);

		// The account's login password is accepted as the pay password here.
		password.setText(PASS);
		submit.performClick();
		assertEquals(0, (int) host.await(pay));
		assertEquals(94.0, host.server.getBalance(PHONE), 0);
	}

	@Test
	public void withNothingSetThePageShowsUnpaidAndBackCancels() throws Exception {
		logIn("online", "normal");
		Future<Integer> pay = host.async(() -> host.waUniPayOnline("order-4", "gold", 10));
		ActivityController<MiActivity> wait = host.nextScreen();
		ViewPubPayWaitPage page = loaded(wait);
		// With no balance set, the page shows this tip and a balance containing 0.0.
		assertTrue(shows(page, string(-1821407245)::equals));
		assertTrue(shows(page, s -> s.contains("0.0")));
		back(wait);
		// Back on the wait page ends the call with -18004, and the order stays unpaid.
		assertEquals(-18004, (int) host.await(pay));
		assertEquals(false, host.server.orders().get(0).get("paid"));
	}

	@Test
	public void aLowBalanceIsToppedUpByACharge() throws Exception {
		logIn("online", "normal");
		Future<Integer> pay = host.async(() -> host.waUniPayOnline("order-5", "gold", 10));
		ActivityController<MiActivity> wait = host.nextScreen();
		ViewPubPayWaitPage page = loaded(wait);
		View submit = wait.get().findViewById(page.waitView.getSubmitButtonId());
		// The balance is short, so submit opens the select-pay screen instead of paying.
		tap(submit);
		ActivityController<MiActivity> select = host.nextScreen();
		tap(GameHost.findView(find(select, ViewSelectPay.class),
				v -> v instanceof ChargeTypeView && ((ChargeTypeView) v).getChargeType().name().equals("alipay")));
		ActivityController<MiActivity> amount = host.nextScreen();
		refusesNonNumber(amount, 1338272409);
		charge(amount, "20");
		ActivityController<MiActivity> web = host.nextScreen(); // ViewAliPayWeb
		// The title bar's right button leaves the web page for the check page.
		web.get().findViewById(find(web, TitleBarView.class).getRightButtonId()).performClick();
		ActivityController<MiActivity> check = host.nextScreen();
		ViewPayComForAli checkPage = find(check, ViewPayComForAli.class);
		host.idleUntil(() -> shows(checkPage, string(1011003069)::equals));
		assertEquals("WAIT_BUYER_PAY", onlyCharge().get("status"));

		// The charge becomes paid only on the server; the primary button makes the check page ask
		// again until paySuccess turns true.
		host.server.markChargePaid((String) onlyCharge().get("id"));
		check.get().findViewById(checkPage.payLayout.getPrimaryButtonId()).performClick();
		host.idleUntil(() -> checkPage.paySuccess);
		// The secondary button closes the check page, after which the amount screen finishes.
		check.get().findViewById(checkPage.payLayout.getSecondaryButtonId()).performClick();
		host.idleUntil(amount.get()::isFinishing);
		// Result 1 is returned down the stack, amount to select to wait, which makes the wait page
		// reload its balance.
		host.returnResult(amount, select, 1);
		host.returnResult(select, wait, 1);
		host.idleUntil(() -> shows(page, s -> s.contains("20.0")) && !shows(page, string(-1821407245)::equals));
		tap(submit);
		assertEquals(0, (int) host.await(pay));
		// The 20 topped up minus the order of 10 leaves 10.0.
		assertEquals(10.0, host.server.getBalance(PHONE), 0);
	}

	@Test
	public void anUnpaidChargeFailsThePurchase() throws Exception {
		logIn("online", "simple");
		Future<Integer> pay = host.async(() -> host.waUniPayOnline("order-6", "gold", 10));
		host.nextScreen(); // ViewPayWaitPage: the balance is short, so it charges through the web page
		ActivityController<MiActivity> web = host.nextScreen(); // ViewAliPayWeb
		web.get().findViewById(find(web, TitleBarView.class).getRightButtonId()).performClick();
		ActivityController<MiActivity> check = host.nextScreen();
		ViewPayComForAli checkPage = find(check, ViewPayComForAli.class);
		host.idleUntil(() -> shows(checkPage, string(1011003069)::equals));
		// The right title button on the check page gives up: the call ends with -18003 while the
		// charge is still waiting and the order unpaid.
		check.get().findViewById(checkPage.titleBarView.getRightButtonId()).performClick();
		assertEquals(-18003, (int) host.await(pay));
		assertEquals("WAIT_BUYER_PAY", onlyCharge().get("status"));
		assertEquals(false, host.server.orders().get(0).get("paid"));
	}

	@Test
	public void theTenpayRowLeadsToTheTenpayAppWhichAnswersUnpaid() throws Exception {
		host.signPackage("com.tenpay.android.service", 10400);
		logIn("online", "normal");
		Future<Integer> pay = host.async(() -> host.waUniPayOnline("order-7", "gold", 10));
		ActivityController<MiActivity> wait = host.nextScreen();
		tap(wait.get().findViewById(loaded(wait).waitView.getSubmitButtonId()));
		ActivityController<MiActivity> select = host.nextScreen();
		tap(GameHost.findView(find(select, ViewSelectPay.class),
				v -> v instanceof ChargeTypeView && ((ChargeTypeView) v).getChargeType().name().equals("TENPAYWAP")));
		ActivityController<MiActivity> wap = host.nextScreen();
		refusesNonNumber(wap, 1338272409);
		// Back leaves the WAP amount screen and returns to the select screen, whose rows are
		// tapped again.
		back(wap);
		tap(GameHost.findView(find(select, ViewSelectPay.class),
				v -> v instanceof ChargeTypeView && ((ChargeTypeView) v).getChargeType().name().equals("TENPAYAPK")));
		ActivityController<MiActivity> amount = host.nextScreen();
		assertTrue(find(amount, ViewPayForTen.class) != null);
		charge(amount, "20");
		// The Tenpay app answers unpaid here, so the call ends with -18003 and the one TENPAYAPK
		// charge stays waiting.
		assertEquals(-18003, (int) host.await(pay));
		assertEquals("TENPAYAPK", onlyCharge().get("type"));
		assertEquals("WAIT_BUYER_PAY", onlyCharge().get("status"));
	}

	/**
	 * Buys for 20 with no balance, tops up 20 through the select-pay row whose pay app answers,
	 * then pays from the balance. Our server learns of the charge from the provider (the test).
	 */
	private int payAfterAppTopUp(String row, String order) throws Exception {
		Future<Integer> pay = host.async(() -> host.waUniPayOnline(order, "gold", 20));
		ActivityController<MiActivity> wait = host.nextScreen();
		ViewPubPayWaitPage page = loaded(wait);
		View submit = wait.get().findViewById(page.waitView.getSubmitButtonId());
		tap(submit);
		ActivityController<MiActivity> select = host.nextScreen();
		tap(GameHost.findView(find(select, ViewSelectPay.class),
				v -> v instanceof ChargeTypeView && ((ChargeTypeView) v).getChargeType().name().equals(row)));
		ActivityController<MiActivity> amount = host.nextScreen();
		refusesNonNumber(amount, -1433609351);
		// Charges are counted first so that the new top-up is found by index; the second call of
		// this helper sees one charge already made.
		int before = host.server.charges().size();
		charge(amount, "20");
		host.idleUntil(() -> host.server.charges().size() > before);
		Map<String, Object> topUp = host.server.charges().get(before);
		assertEquals(row, topUp.get("type"));
		host.server.markChargePaid((String) topUp.get("id"));
		host.idleUntil(amount.get()::isFinishing);
		host.returnResult(amount, select, 1);
		host.returnResult(select, wait, 1);
		// The reload hides the tip at once: wait for its reply, the new balance.
		host.idleUntil(() -> page.balance > 0 && !shows(page, string(-1821407245)::equals));
		tap(submit);
		// Each purchase tops up 20 and then spends 20, so the balance is back to 0 after every
		// call.
		return host.await(pay);
	}

	@Test
	public void payAppsThatAnswerPaidTopUpThePurchase() throws Exception {
		host.signPackage("com.alipay.android.app", 10500);
		host.signPackage("com.tenpay.android.service", 10400);
		logIn("online", "normal");
		// The finally block undoes both setPaid(true) calls even when an assertion fails.
		AliPayLauncher.setPaid(true);
		c.setPaid(true);
		try {
			assertEquals(0, payAfterAppTopUp("alipayapk", "order-9"));
			assertEquals(0, payAfterAppTopUp("TENPAYAPK", "order-10"));
			assertEquals(0.0, host.server.getBalance(PHONE), 0);
		} finally {
			AliPayLauncher.setPaid(false);
			c.setPaid(false);
		}
	}

	@Test
	public void badBuyInfoAndAnotherSessionAreRefused() throws Exception {
		logIn("online", "simple");
		// An empty order id, a zero amount or a zero count returns -1 without opening a screen.
		assertEquals(-1, host.waUniPayOnline("", "gold", 10));
		assertEquals(-1, host.waUniPayOnline("order-8", "gold", 0));
		assertEquals(-1, host.waUniPayOffline("sword", "order-8", 0));
		// The player's session is gone (e.g. the device account changed): the game's account no
		// longer matches it.
		LoginSession.clear();
		// With the session cleared, both calls return -51 and the server receives no order.
		assertEquals(-51, host.waUniPayOnline("order-8", "gold", 10));
		assertEquals(-51, host.waUniPayOffline("sword", "order-8", 1));
		assertTrue(host.server.orders().isEmpty());
	}

	@Test
	public void payLogShowsTheListItBuildsAndItsFilter() throws Exception {
		// Nothing starts the pay log: it opens through MiActivity with its class key.
		Intent intent = new Intent(host.app, MiActivity.class)
				.putExtra("classKey", SdkStrings.keyPayLog);
		ActivityController<MiActivity> screen = Robolectric.buildActivity(MiActivity.class, intent).setup();
		// The pay log shows 20 rows that it builds itself, with no server call.
		assertEquals(20, find(screen, ListView.class).getAdapter().getCount());
		GameHost.findView(screen.get().getWindow().getDecorView(),
				v -> v instanceof LabelTextView && v.hasOnClickListeners()).performClick();
		PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GameHost.findView(popup.getContentView(), View::hasOnClickListeners).performClick();
		assertFalse(popup.isShowing());
	}
}
