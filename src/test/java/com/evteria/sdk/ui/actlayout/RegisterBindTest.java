/*
 * Drives the SDK's registration, password and phone-binding screens end to end under Robolectric,
 * against the server that GameHost holds. Each test gets a fresh GameHost from connect, with app
 * 1001 registered and connected, and closes it afterwards. Robolectric only records
 * startActivityForResult and never calls onActivityResult itself. So opened pairs each new screen
 * with the request code its caller used, and back later hands the finished screen's result to that
 * caller. Tests must therefore open and hand back screens innermost first, in the order the app
 * nests them. Every tap idles the main looper so that work the click posted has run before the
 * next assertion.
 */
package com.evteria.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.game.sdk.GameCenterSDKImpl;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.ActionTransfer;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.game.sdk.ui.ThemedButton;
import com.evteria.sdk.component.DualButtonView;
import com.evteria.sdk.component.RegistResultView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Registering an account from the login screen (by name, by phone with its SMS code, on the
 * sub-page, on the web), the password pages and binding a phone, each driven through its screens
 * against the stand-in server.
 */
@RunWith(HostRunner.class)
public class RegisterBindTest {
	/**
	 * Used only to build the GameHost in connect; nothing else in the tests reads them.
	 */
	static final int UID = 10700, PID = 7321;
	GameHost host;
	/**
	 * The login screen that miLogin showed. registPage and the password-page test set it, and
	 * loggedInFromTheLoginScreen hands results to it, so one of them must run first.
	 */
	ActivityController<MiActivity> dialog;
	/**
	 * The pending result of miLogin. It is read only after the registration page has passed its
	 * account back, because the login finishes only once the screens have been driven.
	 */
	Future<LoginResult> login;
	/**
	 * Filled by opened (and directly by the sub-page test) and read by back. A screen missing here
	 * makes back unbox a null request code and throw NullPointerException.
	 */
	final Map<ActivityController<MiActivity>, Integer> requestCodes = new HashMap<>();

	@Before
	public void connect() throws Exception {
		// LoginSession is static, so it is cleared first; otherwise a session saved by an earlier
		// test in the same JVM could leak into this one.
		LoginSession.clear();
		host = new GameHost(UID, PID, "com.example.game");
		// The app id and key registered here must match those passed to connService on the next
		// line; if the connection is refused, the assert fails the setup.
		host.server.registerApp("1001", "key-1001");
		assertTrue(host.connService(1001, "key-1001", "ch1", "online", "simple", null));
		host.registCallback();
		shadowOf(host.app.getPackageManager()).setApplicationIcon(host.app.getPackageName(), new ColorDrawable());
	}

	@After
	public void close() {
		host.close();
	}

	static String text(int id) {
		// Tests compare toasts and URLs against resource strings looked up by these numeric ids
		// rather than literal text.
		return ResourceManager.getInstance().getString(id);
	}

	static BaseActView view(ActivityController<MiActivity> screen) {
		// Returns the first child of the content frame, which every MiActivity screen here is
		// expected to hold as a BaseActView. Any other root type throws ClassCastException.
		return (BaseActView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The n-th view of this type on the screen, in layout order. */
	static <T> T find(ActivityController<MiActivity> screen, Class<T> type, int n) {
		// The countdown sits in an array because the lambda may only capture effectively final
		// locals. Views of other types short-circuit before the decrement, and a match is taken
		// when the old value is 0. For example, n=1 skips the first EditText (1 becomes 0) and
		// takes the second.
		int[] left = {n};
		return type.cast(GameHost.findView(view(screen), v -> type.isInstance(v) && left[0]-- == 0));
	}

	static void type(ActivityController<MiActivity> screen, int field, String text) {
		// Field 0 is the account and field 1 the password on every form these tests fill.
		find(screen, EditText.class, field).setText(text);
	}

	/** Taps the view with this id on the screen and lets the main thread run. */
	void tap(ActivityController<MiActivity> screen, int id) throws Exception {
		// performClick returns false when the view has no click listener, so tapping an inert view
		// fails the test instead of passing silently.
		assertTrue(view(screen).findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that caller started for a result, shown. */
	ActivityController<MiActivity> opened(ActivityController<MiActivity> caller) throws Exception {
		// The next screen is taken from the host. The caller's queue of starts-for-result is then
		// drained until an intent carries the same classKey, so other starts by the caller are
		// skipped. If none matches, the queue returns null and started.intent throws.
		ActivityController<MiActivity> screen = host.nextScreen();
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(caller.get()).getNextStartedActivityForResult();
		} while (!started.intent.getStringExtra("classKey").equals(screen.getIntent().getStringExtra("classKey")));
		requestCodes.put(screen, started.requestCode);
		return screen;
	}

	/** Hands a finished screen's result to its caller, as the system does. */
	void back(ActivityController<MiActivity> caller, ActivityController<MiActivity> screen) throws Exception {
		// The screen must already have called finish. Its result code and intent are read from its
		// shadow and passed with the request code that opened recorded.
		assertTrue(screen.get().isFinishing());
		ShadowActivity done = shadowOf(screen.get());
		shadowOf(caller.get()).callOnActivityResult(requestCodes.get(screen), done.getResultCode(), done.getResultIntent());
		// Runs whatever the caller's onActivityResult posted before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A screen no code starts, opened through MiActivity with its class key. */
	ActivityController<MiActivity> open(String classKey, Bundle actionExtras) throws Exception {
		// Used for screens the tests open without a caller. The app extra comes from the service,
		// cast to GameCenterSDKImpl.
		Intent intent = new Intent(host.app, MiActivity.class).putExtra("classKey", classKey)
				.putExtra("app", ((GameCenterSDKImpl) host.service).getAppInfo());
		// A DataAction is added only when extras are given. Web registration passes an empty
		// Bundle and so gets one, while the sub page passes null and gets none.
		if (actionExtras != null) {
			intent.putExtra("action_request", new ActionTransfer.DataAction(actionExtras));
		}
		// setup takes the activity through create, start and resume; idling afterwards lets work
		// posted during startup run.
		ActivityController<MiActivity> screen = Robolectric.buildActivity(MiActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** miLogin, the login screen, and its left button: the registration page. */
	ActivityController<MiActivity> registPage() throws Exception {
		// host.async keeps miLogin pending while the test drives its screens; the result is
		// collected later through host.await.
		login = host.async(host::miLogin);
		dialog = host.nextScreen();
		// The left button of the login dialog's button panel starts the registration page, which
		// opened then matches by class key.
		tap(dialog, ((ViewPayLoginDialog) view(dialog)).buttonPanel.getLeftButtonId());
		ActivityController<MiActivity> page = opened(dialog);
		assertTrue(view(page) instanceof ViewRegistPage);
		return page;
	}

	void submit(ActivityController<MiActivity> page, String account, String password) throws Exception {
		type(page, 0, account);
		type(page, 1, password);
		tap(page, ((ViewRegistPage) view(page)).registForm.getSubmitButtonId());
	}

	/** The registration page hands the account to the login screen, which logs it in. */
	void loggedInFromTheLoginScreen(ActivityController<MiActivity> page, String account) throws Exception {
		// After the page's result reaches the login screen, the host picks the game account on the
		// next screen. The login must then succeed with errcode 0, and the session's mobile must
		// equal the registered account.
		back(dialog, page);
		host.chooseGameAccount(host.nextScreen(), "默认账号");
		assertEquals(0, host.await(login).getErrcode());
		assertEquals(account, LoginSession.getCurrent().getMobile());
	}

	static String[] accountResult(ActivityController<MiActivity> screen) {
		// RESULT_OK is checked before the extra is read. In the array, index 0 holds the account
		// and index 1 the password, as the tests read them.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		return shadowOf(screen.get()).getResultIntent().getStringArrayExtra("account");
	}

	static int get(String url) throws Exception {
		// A plain GET used only for its status code, to show that a page URL answers 200.
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	@Test
	public void nameRegisteredOnTheScreensLogsInWithItsPassword() throws Exception {
		ActivityController<MiActivity> page = registPage();
		submit(page, "player01", "pass123");
		ActivityController<MiActivity> result = opened(page);
		tap(result, find(result, RegistResultView.class, 0).getConfirmButtonId());
		back(page, result);
		// The registration page's own result carries the typed password at index 1.
		assertEquals("pass123", accountResult(page)[1]);
		loggedInFromTheLoginScreen(page, "player01");
	}

	@Test
	public void phoneRegistersWithItsSmsCodeAndAWrongCodeIsRefused() throws Exception {
		ActivityController<MiActivity> page = registPage();
		// A phone number as the account leads to the SMS code page (ViewBindingResult) rather than
		// straight to the result screen.
		submit(page, "13900000002", "pass123");
		ActivityController<MiActivity> code = opened(page);
		ViewBindingResult codePage = (ViewBindingResult) view(code);
		host.idleUntil(() -> text(-328933975).equals(ShadowToast.getTextOfLatestToast()));
		// The code is read from the server only after the toast shows, which is how the test knows
		// the send has completed.
		String sent = host.server.lastCode("13900000002");

		// Picks a code that cannot equal the sent one: if the server sent 000000, the test types
		// 111111, and otherwise it types 000000.
		type(code, 0, sent.equals("000000") ? "111111" : "000000");
		tap(code, codePage.resultView.getSubmitButtonId());
		host.idleUntil(() -> "wrong verification code or empty password".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code must start no new screen.
		assertNull(shadowOf(host.app).peekNextStartedActivity());

		type(code, 0, sent);
		tap(code, codePage.resultView.getSubmitButtonId());
		ActivityController<MiActivity> result = opened(code);
		tap(result, find(result, RegistResultView.class, 0).getConfirmButtonId());
		// Results travel back innermost first: the result screen to the code page, then the code
		// page to the registration page.
		back(code, result);
		back(page, code);
		assertEquals("13900000002", accountResult(page)[0]);
		loggedInFromTheLoginScreen(page, "13900000002");
	}

	@Test
	public void subPageRegistersTheTypedName() throws Exception {
		ActivityController<MiActivity> sub = open(SdkStrings.keyRegistSubPage, null);
		type(sub, 0, "player03");
		type(sub, 1, "pass123");
		tap(sub, find(sub, DualButtonView.class, 0).getRightButtonId());
		ActivityController<MiActivity> result = host.nextScreen();
		// The result screen's request code is taken from the sub page's first start-for-result
		// directly, without classKey matching.
		requestCodes.put(result, shadowOf(sub.get()).getNextStartedActivityForResult().requestCode);
		tap(result, find(result, RegistResultView.class, 0).getConfirmButtonId());
		back(sub, result);
		// Once the result screen is handed back, the sub page finishes itself; the new account
		// must then log in with the typed password.
		assertTrue(sub.get().isFinishing());
		assertEquals(0, host.logIn("player03", "pass123", "默认账号").getErrcode());
	}

	@Test
	public void webRegisteredAccountLogsIn() throws Exception {
		ActivityController<MiActivity> web = open(SdkStrings.keyRegistForWeb, new Bundle());
		WebView page = find(web, WebView.class, 0);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(text(1306899921), url);
		// Robolectric's WebView records the URL without loading it or calling its client, so
		// onPageFinished is called by hand; only after that is the progress bar expected to be
		// hidden.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertEquals(View.INVISIBLE, ((ViewRegistForWeb) view(web)).progressBar.getVisibility());

		// Registers by posting the form fields mobile and password straight to the URL the WebView
		// was given, then logs the new account in.
		HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
		form.setDoOutput(true);
		form.getOutputStream().write("mobile=player04&password=pass123".getBytes("UTF-8"));
		assertEquals(200, form.getResponseCode());
		assertEquals(0, host.logIn("player04", "pass123", "默认账号").getErrcode());
	}

	@Test
	public void passwordPagesLoadFromTheStandIn() throws Exception {
		// An account is created and signed in first, because the modify page's URL is the resource
		// string formatted with the signed-in number.
		host.server.createAccount("13800000005", "secret1");
		assertEquals(0, host.logIn("13800000005", "secret1", "默认账号").getErrcode());
		ActivityController<MiActivity> modify = open(SdkStrings.keyModifyPass, null);
		String url = shadowOf(find(modify, WebView.class, 0)).getLastLoadedUrl();
		assertEquals(String.format(text(-562708389), "13800000005"), url);
		assertEquals(200, get(url));

		login = host.async(host::miLogin);
		dialog = host.nextScreen();
		// The right button of the login screen's account form starts the forgotten-password
		// screen.
		tap(dialog, find(dialog, com.evteria.sdk.component.AccountFormView.class, 0).getRightButtonId());
		ActivityController<MiActivity> forget = opened(dialog);
		WebView page = find(forget, WebView.class, 0);
		assertEquals(text(183042184), shadowOf(page).getLastLoadedUrl());
		assertEquals(200, get(shadowOf(page).getLastLoadedUrl()));
		// As with web registration, the page-finished callback is fired by hand before the
		// progress bar is checked.
		shadowOf(page).getWebViewClient().onPageFinished(page, text(183042184));
		assertEquals(View.INVISIBLE, ((ViewForgetPass) view(forget)).progressBar.getVisibility());
	}

	@Test
	public void bindingAPhoneEndsOnTheSuccessScreen() throws Exception {
		// A signed-in account exists before registration. The result screen's verify button then
		// opens the phone page instead of confirming.
		host.server.createAccount("13800000006", "secret1");
		assertEquals(0, host.logIn("13800000006", "secret1", "默认账号").getErrcode());
		ActivityController<MiActivity> page = registPage();
		submit(page, "player05", "pass123");
		ActivityController<MiActivity> result = opened(page);
		tap(result, find(result, RegistResultView.class, 0).getVerifyButtonId());
		ActivityController<MiActivity> phone = opened(result);

		// This ten-digit number must be refused with the bindingPhoneInvalid toast and start no
		// screen; the next number opens the code page.
		type(phone, 0, "2370000000");
		tap(phone, find(phone, ThemedButton.class, 0).getId());
		assertEquals(text(ViewBindingPhoneNo.bindingPhoneInvalid), ShadowToast.getTextOfLatestToast());
		type(phone, 0, "13700000003");
		tap(phone, find(phone, ThemedButton.class, 0).getId());
		ActivityController<MiActivity> code = opened(phone);
		ViewBindingResult codePage = (ViewBindingResult) view(code);
		// Waits until the server holds a code for the number and the send toast has shown. The
		// first submit, with the field still empty, must give a different toast.
		host.idleUntil(() -> host.server.lastCode("13700000003") != null);
		host.idleUntil(() -> text(-328933975).equals(ShadowToast.getTextOfLatestToast()));
		tap(code, codePage.resultView.getSubmitButtonId());
		host.idleUntil(() -> text(141121632).equals(ShadowToast.getTextOfLatestToast()));

		type(code, 0, host.server.lastCode("13700000003"));
		tap(code, codePage.resultView.getSubmitButtonId());
		ActivityController<MiActivity> success = opened(code);
		assertTrue(view(success) instanceof ViewBindingSuccess);
		tap(success, find(success, ThemedButton.class, 0).getId());
		// Four screens are handed back innermost first; the result screen's own result then
		// carries the registered name at index 0.
		back(code, success);
		back(phone, code);
		back(result, phone);
		assertEquals("player05", accountResult(result)[0]);
	}

	@Test
	public void registrationRefusesBadPasswordsEmptyFieldsAndNoAgreement() throws Exception {
		// The expected toast for every refused password: two resource strings joined by a newline.
		String rule = text(-737320430) + '\n' + text(-207569607);
		ActivityController<MiActivity> page = registPage();
		// The password is the assert message, so a failure names its case. The set covers 3
		// characters, 8 digits only, 8 letters only and 17 characters, while pass123 is accepted
		// elsewhere.
		for (String password : new String[] {"ab1", "12345678", "abcdefgh", "a1234567890123456"}) {
			submit(page, "player06", password);
			assertEquals(password, rule, ShadowToast.getTextOfLatestToast());
		}
		// With the first checkbox cleared, submitting gives the agreement-required toast. The
		// agreement link must still open a screen with a WebView.
		find(page, CheckBox.class, 0).setChecked(false);
		submit(page, "player06", "pass123");
		assertEquals(text(RegistPageHandler.registAgreementRequiredText), ShadowToast.getTextOfLatestToast());
		tap(page, ((ViewRegistPage) view(page)).registForm.getAgreementLinkId());
		ActivityController<MiActivity> agreement = opened(page);
		assertEquals(text(928210746), shadowOf(find(agreement, WebView.class, 0)).getLastLoadedUrl());

		find(page, CheckBox.class, 0).setChecked(true);
		// With an empty account, an alert titled 账户名不符合规范 is shown. Its positive button must close
		// it without starting any screen.
		submit(page, "", "pass123");
		host.idleUntil(() -> "账户名不符合规范".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		assertNull(shadowOf(host.app).peekNextStartedActivity());

		ActivityController<MiActivity> sub = open(SdkStrings.keyRegistSubPage, null);
		int register = find(sub, DualButtonView.class, 0).getRightButtonId();
		type(sub, 1, "pass123");
		// On the sub page, an empty account gives its own toast. After that, a 4-character
		// password gives the same rule text as on the registration page.
		tap(sub, register);
		assertEquals(text(-2116231212), ShadowToast.getTextOfLatestToast());
		type(sub, 0, "player06");
		type(sub, 1, "1234");
		tap(sub, register);
		assertEquals(rule, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host.app).peekNextStartedActivity());
	}
}
