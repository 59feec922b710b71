/*
 * Opens MiActivity once for each class key in its static viewClasses table and checks that the key
 * puts its registered view class into the content frame without finishing. Setup logs a real
 * player in, reconnects with that account, adds a TLS listener, and adds a system account whose
 * auth token carries a session, so screens that call the server or AccountManager get working
 * replies. Each screens row supplies the extras that screen reads, either inside a DataAction
 * request or on the intent. After about two seconds of queued messages, no screen may have
 * finished, and finally destroys every screen and closes the host.
 */
package com.evteria.game.sdk.ui;

import static com.evteria.game.sdk.SdkStrings.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.g.sdk.account.utils.AccountApi;
import com.evteria.g.sdk.account.utils.AccountConstants;
import com.evteria.g.sdk.entry.CardBuyInfo;
import com.evteria.g.sdk.entry.MiAppEntry;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.g.sdk.entry.WaBuyInfoOffline;
import com.evteria.g.sdk.entry.WaBuyInfoOnline;
import com.evteria.game.sdk.GameCenterSDKImpl;
import com.evteria.game.sdk.GameHost;
import com.evteria.game.sdk.HostRunner;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.LoginSession;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;
import com.evteria.sdk.component.LoginFormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** MiActivity shows every registered screen, started with its class key and the extras that screen reads. */
@RunWith(HostRunner.class)
public class ScreensTest {

	/** A bundle from name/value pairs. */
	private static Bundle b(Object... kv) {
		// Arguments are taken in pairs: the even index is the key, the next is the value. An odd
		// count throws on the last key, and a value of any unlisted type fails the Parcelable
		// cast.
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			// An Integer is stored with putInt and a Double with putDouble, so 10 and 10.0 give
			// different extras, as the two pay-input rows show.
			if (v instanceof String) b.putString(k, (String) v);
			else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
			else if (v instanceof Integer) b.putInt(k, (Integer) v);
			else if (v instanceof Double) b.putDouble(k, (Double) v);
			else if (v instanceof String[]) b.putStringArray(k, (String[]) v);
			else b.putParcelable(k, (Parcelable) v);
		}
		return b;
	}

	/** A parcelable read from the fields as the game writes them. */
	private static <T> T parcel(Parcelable.Creator<T> creator, Object... fields) {
		// Integers are written as ints and everything else as strings, in argument order. The
		// parcel is then rewound to 0 so the creator reads from the start, so the order must match
		// what each CREATOR reads.
		Parcel p = Parcel.obtain();
		for (Object f : fields) {
			if (f instanceof Integer) p.writeInt((Integer) f);
			else p.writeString((String) f);
		}
		p.setDataPosition(0);
		return creator.createFromParcel(p);
	}

	@Test
	public void everyClassKeyShowsItsScreen() throws Exception {
		// Clearing first keeps a session left by an earlier test from reaching these screens.
		LoginSession.clear();
		GameHost host = new GameHost(10300, 4400, "com.example.game");
		List<ActivityController<MiActivity>> shown = new ArrayList<ActivityController<MiActivity>>();
		try {
			host.server.addTlsListener(443, "stubs/server/localhost.jks", "standin");
			host.server.registerApp("1001", "key-1001");
			host.server.createAccount("13800000001", "secret1");
			host.server.setProduct("1001", "p1", "gem", 1.0);
			host.connService(1001, "key-1001", "ch1", "online", "normal", null);
			host.registCallback();
			// An online game must pick a game account, so logIn chooses "默认账号", and connService
			// runs again with the account it returns so that app carries the player.
			WaAccountInfo player = GameHost.accountOf(host.logIn("13800000001", "secret1", "默认账号"));
			host.connService(1001, "key-1001", "ch1", "online", "normal", player);
			MiAppEntry app = ((GameCenterSDKImpl) host.service).getAppInfo();
			// The system account that ViewForLogin signs in with: its token carries a session of the same player.
			String session = AccountApi.login(host.app, "13800000001", "secret1", "", "").getToken();
			Account system = new Account("13800000001", AccountConstants.ACCOUNT_TYPE);
			shadowOf(AccountManager.get(host.app)).addAccount(system);
			// The token is stored under the same resource string that ProtocolApiTest passes to
			// AccountApi.login.
			AccountManager.get(host.app).setAuthToken(system, ResourceManager.getInstance().getString(360082052),
					URLEncoder.encode("{\"serviceToken\":" + session + "},sig", "UTF-8"));

			WaBuyInfoOnline online = parcel(WaBuyInfoOnline.CREATOR, "order-1", "info", 10);
			WaBuyInfoOffline offline = parcel(WaBuyInfoOffline.CREATOR, "p1", "order-1", 1);
			CardBuyInfo card = parcel(CardBuyInfo.CREATOR, "12345678901234567", "123456789012345678", "CMCC", 10,
					"order-1", "info");
			// Registration and binding rows pass this two-string array as their "account" extra.
			String[] account = {"m12345678", "pass12"};
			String url = "http://localhost:8088/";
			// class key, the request's extras (null: no request), the intent's own extras
			Object[][] screens = {
				{keyRegistPage, b(), b()},
				{keyRegistResult, b(), b("account", account, "from", "reg")},
				{keyRegistSubPage, null, b()},
				{keyPayLoginDialog, b("isButtonShow", true), b()},
				{keyPayWaitPage, b("BuyInfo", online, "fromPage", "online"), b()},
				{keyPayInputPass, b("CoinName", "c", "mili", 10, "NeedAuth", false, "userBanlance", 20.0), b()},
				{keyPayWaitPageProps, b("BuyInfo", offline, "fromPage", "offline"), b()},
				{keyPayInputPassProps, b("CoinName", "c", "mili", 10.0, "NeedAuth", false, "userBanlance", 20.0), b()},
				{keyPayForCard, b("CardInfo", card), b()},
				{keyPayLog, null, b()},
				{keySelectPay, b("BuyInfo", online, "fromPage", "online"), b("orderId", "order-1")},
				{keyAliPayWeb, b("url", url), b()},
				{keyPayComForAli, b("chargeOrderId", "c1"), b()},
				{keyPubPayWaitPage, b("BuyInfo", online, "fromPage", "online"), b()},
				{keyPayForComputer, null, b()},
				{keyPayForAli, b(), b("fromPage", "aliwap", "orderId", "order-1")},
				{keyPubPayForCard, b(), b("orderId", "order-1")},
				{keyRegistForWeb, b(), b()},
				{keyForLogin, b("verfiyToken", false), b()},
				{keyForGameAccount, b(), b()},
				{keyForGameAccountEditor, b("suggest_name", "hero", "del_btn_visible", true), b()},
				{keyUpgrade, b("apk", url + "sdk.apk", "cancelAble", true, "method", "download", "VersionNumber", "2.0",
						"length", 1024, "FileMD5", "0"), b()},
				{keyPayForTen, b(), b("fromPage", "tenwap", "orderId", "order-1")},
				{keyTenPayWeb, b("url", url), b()},
				{keyPayComForTen, b("chargeOrderId", "c1"), b()},
				{keyBindingPhoneNo, null, b("from", "registResult", "account", account)},
				{keyBindingResult, b(), b("from", "regist", "account", account)},
				{keyBindingSuccess, null, b("number", "13800000001", "account", account)},
				{keyForgetPass, null, b()},
				{keyModifyPass, null, b()},
				{keyWaliAgreement, null, b()},
				{keyTipWindow, null, b("showDialog", true)},
			};
			Field f = MiActivity.class.getDeclaredField("viewClasses");
			f.setAccessible(true);
			// A copy is taken so that removing keys below leaves MiActivity's static map
			// untouched.
			Map<?, ?> table = new HashMap<Object, Object>((Map<?, ?>) f.get(null));
			// The 32 keys must each be shown once: each is removed when shown, and the map must be
			// empty at the end.
			assertEquals(32, table.size());
			for (Object[] s : screens) {
				// The row's extras are added first, so classKey and app, added afterwards, win on
				// any clash.
				Intent intent = new Intent(host.app, MiActivity.class).putExtras((Bundle) s[2])
						.putExtra("classKey", (String) s[0]).putExtra("app", app);
				// A null request column means no action_request extra at all, for screens that
				// read none.
				if (s[1] != null) {
					intent.putExtra("action_request", new DataAction((Bundle) s[1]));
				}
				// Shown: created, started and resumed, before any queued message or thread reply is handled.
				ActivityController<MiActivity> screen = Robolectric.buildActivity(MiActivity.class, intent).create()
						.start().postCreate(null).resume();
				ViewGroup content = screen.get().findViewById(android.R.id.content);
				// remove returns the class registered for the key. If that class is not the class
				// of the first content child, or the key was already used by an earlier row
				// (remove gives null), this fails with the key as message.
				assertSame((String) s[0], table.remove(s[0]), content.getChildAt(0).getClass());
				assertFalse((String) s[0], screen.get().isFinishing());
				// visible() attaches the window so later lookups through getDecorView find drawn
				// views.
				shown.add(screen.visible());
			}
			assertEquals(0, table.size());
			// The card screen (keyPubPayForCard) masks the card's password as it is typed.
			ViewGroup cardForm = (ViewGroup) GameHost.findView(shown.get(16).get().getWindow().getDecorView(),
					v -> v instanceof LoginFormView);
			// Child 2 of the form is the card password field.
			assertTrue(((TextView) cardForm.getChildAt(2)).getTransformationMethod() instanceof PasswordTransformationMethod);
			// Their queued messages and first server replies come in; none of them ends its screen.
			for (int i = 0; i < 100; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			for (int i = 0; i < screens.length; i++) {
				assertFalse((String) screens[i][0], shown.get(i).get().isFinishing());
			}
		} finally {
			// Ending the screens stops their polling threads.
			for (ActivityController<MiActivity> screen : shown) {
				// Each screen goes through pause, stop and destroy in lifecycle order, even when
				// an assertion failed.
				screen.pause().stop().destroy();
			}
			LoginSession.clear();
			host.close();
		}
	}
}
