/*
 * Covers the player's login through miLogin end to end. connect() clears the saved session and
 * system accounts, starts a GameHost, registers an app and one server account, then connects as an
 * online game and registers the callback. Each test starts miLogin on a game thread and drives the
 * screens the service opens, then checks the errcode and the account read back from the
 * LoginResult. Helpers press the form, name accounts in the editor and wait for a toast.
 */
package com.evteria.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.account.utils.AccountConstants;
import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.ActTest;
import com.evteria.game.sdk.ui.MiActivity;
import com.evteria.sdk.component.AccountFormView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Future;

/** A connected game logs the player in through miLogin, the login screen and the game-account chooser. */
@RunWith(HostRunner.class)
public class LoginTest {
	/**
	 * Caller identity given to ShadowBinder; together they key the game's state in the service.
	 */
	static final int UID = 10300, PID = 5321;
	/**
	 * Name of the game-account row the chooser shows for this server account; tests tap it to
	 * finish a login.
	 */
	static final String DEFAULT = "默认账号";
	GameHost host;
	String accountId;

	@Before
	public void connect() throws Exception {
		// Both are static and survive across tests, so without these resets a session saved by an
		// earlier login would fill the form here.
		LoginSession.clear();
		ShadowAccountManager.reset();
		host = new GameHost(UID, PID, "com.example.game");
		host.server.registerApp("1001", "key-1001");
		accountId = host.server.createAccount("13800000001", "secret1");
		// Connects before registCallback, since calls made before ConnService fail.
		assertTrue(host.connService(1001, "key-1001", "ch1", "online", "simple", null));
		host.registCallback();
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void playerLogsInAndTheGameKeepsTheChosenAccount() throws Exception {
		LoginResult result = host.logIn("13800000001", "secret1", DEFAULT);
		assertEquals(0, result.getErrcode());
		WaAccountInfo account = GameHost.accountOf(result);
		assertEquals(Long.parseLong(accountId), account.getUid());
		assertEquals(LoginSession.getCurrent().getUserId(), account.getSessionId());

		// Connecting again with the account just logged in makes the service keep it as the app's
		// account.
		assertTrue(host.connService(1001, "key-1001", "ch1", "online", "simple", account));
		assertEquals(account, ((GameCenterSDKImpl) host.service).getAppInfo().getAccount());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsLeaveTheScreenOpenWithTheirError() throws Exception {
		Future<LoginResult> login = host.async(host::miLogin);
		ActivityController<MiActivity> screen = host.nextScreen();
		// Each failed press shows a toast, picked by resource id; an empty password and an empty
		// account share one text. The screen stays open and miLogin stays blocked throughout.
		pressAndExpectToast(screen, "13800000001", "wrong", 798744236);
		pressAndExpectToast(screen, "13800000001", "", 798744237);
		pressAndExpectToast(screen, "", "secret1", 798744237);
		assertFalse(screen.get().isFinishing());
		assertFalse(login.isDone());

		// The same screen still accepts a correct login afterwards.
		host.pressLogin(screen, "13800000001", "secret1");
		host.chooseGameAccount(host.nextScreen(), DEFAULT);
		assertEquals(0, host.await(login).getErrcode());
	}

	@Test
	public void cancelGivesMinus12ForBackAndMinus106ForTheGuestButton() throws Exception {
		Future<LoginResult> login = host.async(host::miLogin);
		// Back on the login screen ends miLogin with -12; back on the chooser after a good
		// password ends it with -12 too.
		back(host.nextScreen());
		assertEquals(-12, host.await(login).getErrcode());

		login = host.async(host::miLogin);
		host.pressLogin(host.nextScreen(), "13800000001", "secret1");
		back(host.nextScreen());
		assertEquals(-12, host.await(login).getErrcode());

		connectWeakAccountGame();
		// Reconnecting replaces the app info, so the callback is registered again.
		host.registCallback();
		login = host.async(host::miLogin);
		ActivityController<MiActivity> screen = host.nextScreen();
		AccountFormView form = (AccountFormView) GameHost.findView(screen.get().getWindow().getDecorView(),
				v -> v instanceof AccountFormView);
		// On a weak-account game the form's status view is the visible guest button, and pressing
		// it ends miLogin with -106.
		View guest = form.findViewById(form.getStatusId());
		assertEquals(View.VISIBLE, guest.getVisibility());
		guest.performClick();
		assertEquals(-106, host.await(login).getErrcode());
	}

	@Test
	public void offlineGameTakesTheAccountFromTheSession() throws Exception {
		assertTrue(host.connService(1001, "key-1001", "ch1", "offline", "simple", null));
		host.registCallback();
		// Passes no game account because an offline game gets no chooser.
		LoginResult result = host.logIn("13800000001", "secret1", null);
		assertEquals(0, result.getErrcode());
		WaAccountInfo account = GameHost.accountOf(result);
		assertEquals(Long.parseLong(accountId), account.getUid());
		assertEquals(LoginSession.getCurrent().getUserId(), account.getSessionId());
	}

	@Test
	public void secondLoginReusesTheSavedSession() throws Exception {
		long first = GameHost.accountOf(host.logIn("13800000001", "secret1", DEFAULT)).getUid();
		// Nulls keep what the form was filled with from the saved session, and the login still
		// yields the first uid.
		LoginResult again = host.logIn(null, null, DEFAULT);
		assertEquals(0, again.getErrcode());
		assertEquals(first, GameHost.accountOf(again).getUid());
		assertEquals("13800000001", LoginSession.getCurrent().getChannel());
	}

	@Test
	public void deviceSystemAccountLogsInWithoutTheLoginScreen() throws Exception {
		// The system account's authenticator holds a sign-in of the account server: its token.
		String token = AccountApi.login(host.app, "13800000001", "secret1", "", "ch1").getToken();
		Account system = new Account("13800000001", AccountConstants.ACCOUNT_TYPE);
		AccountManager manager = AccountManager.get(host.app);
		org.robolectric.Shadows.shadowOf(manager).addAccount(system);
		Future<LoginResult> login = host.async(host::miLogin);
		// With no usable token a screen is still started, and miLogin ends with -102 without any
		// input.
		host.nextScreen();
		assertEquals(-102, host.await(login).getErrcode());
		// The authenticator answers without a token string.
		manager.setAuthToken(system, ResourceManager.getInstance().getString(360082052), "");
		login = host.async(host::miLogin);
		host.nextScreen();
		assertEquals(-102, host.await(login).getErrcode());

		// The token is written URL-encoded as JSON holding serviceToken with a trailing ",sig";
		// this time login skips the form and goes from the first screen to the chooser.
		manager.setAuthToken(system, ResourceManager.getInstance().getString(360082052),
				URLEncoder.encode("{\"serviceToken\":" + token + "},sig", "UTF-8"));
		login = host.async(host::miLogin);
		host.nextScreen();
		host.chooseGameAccount(host.nextScreen(), DEFAULT);
		LoginResult result = host.await(login);
		assertEquals(0, result.getErrcode());
		assertEquals(Long.parseLong(accountId), GameHost.accountOf(result).getUid());
		assertEquals("13800000001", ConfigLoader.getInstance().getString("last_login"));
	}

	@Test
	public void gameAccountsAreCreatedRenamedAndDeletedOnTheChooser() throws Exception {
		Future<LoginResult> login = host.async(host::miLogin);
		host.pressLogin(host.nextScreen(), "13800000001", "secret1");
		ActivityController<MiActivity> chooser = host.nextScreen();

		// Creating opens an editor without delete; renaming opens one with delete; deleting asks
		// for confirmation, after which the row leaves the chooser.
		host.awaitView(chooser, v -> GameHost.clicks(v, "CreateAccountClickListener")).performClick();
		nameInEditor(host.nextScreen(), "战士", false);
		host.awaitView(chooser, v -> GameHost.shows(v, "战士") && GameHost.clicks(v, "EditAccountClickListener")).performClick();
		nameInEditor(host.nextScreen(), "法师", true);
		host.awaitView(chooser, v -> GameHost.shows(v, "法师") && GameHost.clicks(v, "EditAccountClickListener")).performClick();
		ActivityController<MiActivity> editor = host.nextScreen();
		host.awaitView(editor, v -> GameHost.clicks(v, "DeleteClickListener")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idleUntil(() -> GameHost.findView(chooser.get().getWindow().getDecorView(), v -> GameHost.shows(v, "法师")) == null);

		host.chooseGameAccount(chooser, DEFAULT);
		assertEquals(Long.parseLong(accountId), GameHost.accountOf(host.await(login)).getUid());
	}

	@Test
	public void actTestButtonOpensTheGameAccountEditor() throws Exception {
		// ActTest receives the app info the service holds under the extra "app".
		Intent intent = new Intent(host.app, ActTest.class).putExtra("app", ((GameCenterSDKImpl) host.service).getAppInfo());
		ActTest act = Robolectric.buildActivity(ActTest.class, intent).setup().get();
		GameHost.findView(act.getWindow().getDecorView(), v -> v instanceof Button).performClick();
		ActivityController<MiActivity> editor = host.nextScreen();
		assertFalse(editor.get().isFinishing());
		assertNotNull(GameHost.findView(editor.get().getWindow().getDecorView(), v -> GameHost.clicks(v, "ServerNameConfirmListener")));
	}

	/** Types the name into the game-account editor and confirms; checks whether it offers delete. */
	private void nameInEditor(ActivityController<MiActivity> editor, String name, boolean canDelete) throws Exception {
		View root = editor.get().getWindow().getDecorView();
		assertEquals(canDelete, GameHost.findView(root, v -> GameHost.clicks(v, "DeleteClickListener")) != null);
		((EditText) GameHost.findView(root, v -> v instanceof EditText)).setText(name);
		GameHost.findView(root, v -> GameHost.clicks(v, "ServerNameConfirmListener")).performClick();
		// Confirming a name finishes the editor at once.
		assertTrue(editor.get().isFinishing());
	}

	private void pressAndExpectToast(ActivityController<MiActivity> screen, String account, String password, int text)
			throws Exception {
		// Cleared first, since two presses in a row expect the same text and the earlier toast
		// would otherwise satisfy the wait.
		ShadowToast.reset();
		host.pressLogin(screen, account, password);
		String expected = ResourceManager.getInstance().getString(text);
		host.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void back(ActivityController<MiActivity> screen) {
		// Only the key-down event is dispatched.
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** ConnService from a game whose WaAppInfo asks for a weak account (the guest button). */
	private void connectWeakAccountGame() throws Exception {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		data.writeInterfaceToken(GameHost.DESCRIPTOR);
		// Same layout as GameHost.connService, except that the flag after payMode is 1 and the
		// account marker is 0.
		data.writeInt(1);
		data.writeInt(1001);
		data.writeString("key-1001");
		data.writeString("online");
		data.writeString("ch1");
		data.writeString("vertical");
		data.writeString("simple");
		data.writeInt(1);
		data.writeInt(0);
		host.service.transact(IGameCenterSDK.Stub.TRANSACTION_ConnService, data, reply, 0);
		reply.readException();
		assertEquals(1, reply.readInt());
	}
}
