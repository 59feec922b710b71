package com.evteria.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.evteria.g.sdk.entry.LoginResult;
import com.evteria.g.sdk.entry.WaAccountInfo;
import com.evteria.game.sdk.ui.MiActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Plays the parts around the service for the tests and the start command: the Android system
 * (installs the calling game, binds Service4SDK, starts the activities asked for) and a calling
 * game (marshals each IGameCenterSDK call into a Parcel as the game's AIDL proxy does, and
 * answers the service's IServiceCallback by starting MiActivity with the extras untouched).
 */
public class GameHost {
	/**
	 * Written first into every request by args(); the service's stub checks this token before
	 * reading any arguments, so a call without it fails.
	 */
	public static final String DESCRIPTOR = "com.evteria.g.sdk.IGameCenterSDK";
	public final Application app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	public final IBinder service;
	/**
	 * Filled on the calling thread whenever the service asks the game to start a screen;
	 * nextScreen drains it before it looks at activities started directly.
	 */
	private final LinkedBlockingQueue<Intent> asked = new LinkedBlockingQueue<Intent>();
	/**
	 * A cached pool, so several blocking calls can wait at once; close interrupts them with
	 * shutdownNow.
	 */
	private final ExecutorService gameThreads = Executors.newCachedThreadPool();
	public final IServiceCallback callback = new IServiceCallback.Stub() {
		@Override
		public void startActivity(String pkg, String cls, Bundle extras) {
			// The extras go into the intent as they arrived, the way a game hands them on to
			// MiActivity.
			asked.add(new Intent().setClassName(pkg, cls).replaceExtras(extras));
		}
	};

	/** Starts the stand-in server and binds the service as the game with this uid and pid. */
	public GameHost(int uid, int pid, String gamePackage) throws Exception {
		server = StandInServer.start(8088);
		// The service's own package is signed with the app's uid; the last byte of each
		// certificate is the uid cut to a byte, so uid 10200 gives 10200 - 39*256 = 216, and the
		// game's certificate differs from the service's.
		signPackage(app.getPackageName(), app.getApplicationInfo().uid);
		signPackage(gamePackage, uid);
		// From here on every transact seen by the service reports this uid and pid as the caller;
		// the service keys per-game state on them.
		ShadowBinder.setCallingUid(uid);
		ShadowBinder.setCallingPid(pid);
		Intent bind = new Intent().setClassName(app, Service4SDK.class.getName());
		Service4SDK svc = Robolectric.buildService(Service4SDK.class, bind).create().get();
		// Registers the binder returned by onBind, so the bindService below connects to this
		// instance instead of failing.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Service4SDK.class),
				svc.onBind(bind));
		final IBinder[] bound = new IBinder[1];
		app.bindService(bind, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				bound[0] = binder;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// onServiceConnected is posted to the main looper; without this idle, bound[0] would still
		// be null.
		shadowOf(Looper.getMainLooper()).idle();
		service = bound[0];
	}

	/** Installs a package with a signing certificate and an icon, as the system's PackageManager knows it. */
	public void signPackage(String packageName, int uid) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.versionCode = 1;
		pi.versionName = "1.0";
		pi.signatures = new Signature[] {new Signature(new byte[] {0x30, 0x01, (byte) uid})};
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		pi.applicationInfo.uid = uid;
		pi.applicationInfo.nonLocalizedLabel = packageName;
		shadowOf(app.getPackageManager()).installPackage(pi);
		// Lets the service map the calling uid back to this package name.
		shadowOf(app.getPackageManager()).setPackagesForUid(uid, packageName);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
	}

	public void close() {
		gameThreads.shutdownNow();
		server.stop();
	}

	private static Parcel args() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/**
	 * readException rethrows any exception the service wrote into the reply, so a refused call
	 * fails here in the test; otherwise the reply is left positioned at the return value.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		service.transact(code, data, reply, 0);
		reply.readException();
		return reply;
	}

	/** WaAppInfo as the game writes it: ids, game type (online/offline), channel, pay mode. */
	public boolean connService(int appId, String appKey, String channel, String gameType, String payMode,
			WaAccountInfo account) throws RemoteException {
		Parcel data = args();
		// The leading 1 marks a non-null WaAppInfo, as AIDL writes a parcelable. The fields follow
		// in the order the service reads them: gameType before channel, although the parameters
		// are listed the other way round. The int after payMode is the flag that
		// connectWeakAccountGame in LoginTest sets to 1.
		data.writeInt(1);
		data.writeInt(appId);
		data.writeString(appKey);
		data.writeString(gameType);
		data.writeString(channel);
		data.writeString("vertical");
		data.writeString(payMode);
		data.writeInt(0);
		if (account != null) {
			data.writeInt(1);
			account.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		// Any non-zero int in the reply counts as true.
		return call(IGameCenterSDK.Stub.TRANSACTION_ConnService, data).readInt() != 0;
	}

	public void registCallback() throws RemoteException {
		Parcel data = args();
		// A local Stub travels as the same object in-process, which is why tests can assertSame it
		// against what the service stored.
		data.writeStrongBinder(callback.asBinder());
		call(IGameCenterSDK.Stub.TRANSACTION_registCallback, data);
	}

	public void showLoginTipWindow(boolean enable) throws RemoteException {
		Parcel data = args();
		data.writeInt(enable ? 1 : 0);
		call(IGameCenterSDK.Stub.TRANSACTION_showLoginTipWindow, data);
	}

	public void unregistCallBack() throws RemoteException {
		Parcel data = args();
		data.writeStrongBinder(callback.asBinder());
		call(IGameCenterSDK.Stub.TRANSACTION_unregistCallBack, data);
	}

	public WaAccountInfo miGetAccountInfo() throws RemoteException {
		Parcel reply = call(IGameCenterSDK.Stub.TRANSACTION_miGetAccountInfo, args());
		// A leading 0 in the reply means the service returned null.
		return reply.readInt() != 0 ? WaAccountInfo.CREATOR.createFromParcel(reply) : null;
	}

	public LoginResult miLogin() throws RemoteException {
		Parcel reply = call(IGameCenterSDK.Stub.TRANSACTION_miLogin, args());
		return reply.readInt() != 0 ? LoginResult.CREATOR.createFromParcel(reply) : null;
	}

	public void miLogout() throws RemoteException {
		call(IGameCenterSDK.Stub.TRANSACTION_miLogout, args());
	}

	public int waUniPayOnline(String cpOrderId, String cpUserInfo, int mili) throws RemoteException {
		Parcel data = args();
		// Each pay call marks its order parcelable as non-null with a 1 and then writes the fields
		// in the order the service reads them.
		data.writeInt(1);
		data.writeString(cpOrderId);
		data.writeString(cpUserInfo);
		data.writeInt(mili);
		return call(IGameCenterSDK.Stub.TRANSACTION_waUniPayOnline, data).readInt();
	}

	public int waUniPayOffline(String productCode, String cpOrderId, int count) throws RemoteException {
		Parcel data = args();
		data.writeInt(1);
		data.writeString(productCode);
		data.writeString(cpOrderId);
		data.writeInt(count);
		return call(IGameCenterSDK.Stub.TRANSACTION_waUniPayOffline, data).readInt();
	}

	public int waCardPay(String number, String pass, String cardType, int money, String cpOrderId,
			String cpUserInfo) throws RemoteException {
		Parcel data = args();
		data.writeInt(1);
		data.writeString(number);
		data.writeString(pass);
		data.writeString(cardType);
		data.writeInt(money);
		data.writeString(cpOrderId);
		data.writeString(cpUserInfo);
		return call(IGameCenterSDK.Stub.TRANSACTION_waCardPay, data).readInt();
	}

	/** Runs a blocking service call on a game thread, as a game's binder call would. */
	public <T> Future<T> async(Callable<T> call) {
		return gameThreads.submit(call);
	}

	/** Lets the main thread run (handlers, posted work) until the condition holds, at most 20 s. */
	public void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The deadline uses wall-clock time. The condition is tested before each pass, so a
		// condition that already holds returns at once; otherwise the looper runs and the thread
		// sleeps 20 ms so game threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Value of a call once it is done, letting the main thread run meanwhile. */
	public <T> T await(final Future<T> call) throws Exception {
		// Polls isDone instead of blocking on get, because the service may need the main looper to
		// run before the call can finish, and a blocking get would never return.
		idleUntil(call::isDone);
		return call.get();
	}

	/**
	 * Starts the next screen that is asked for, by the service through the game's callback or by a
	 * screen through startActivity, and shows it.
	 */
	public ActivityController<MiActivity> nextScreen() throws InterruptedException {
		final Intent[] next = new Intent[1];
		idleUntil(() -> {
			// A screen asked for through the callback wins; one started directly with
			// startActivity is taken only when the queue is empty.
			next[0] = asked.poll();
			if (next[0] == null) {
				next[0] = shadowOf(app).getNextStartedActivity();
			}
			return next[0] != null;
		});
		// setup takes the screen through create, start and resume until it is visible, and the
		// idle runs whatever it posted along the way.
		ActivityController<MiActivity> screen = Robolectric.buildActivity(MiActivity.class, next[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * A player's login, for a game that connected and registered its callback: miLogin on a game
	 * thread; on the login screen types account and password (null keeps what the form holds, e.g.
	 * a saved session) and presses login; on the game-account chooser taps the row named gameAccount
	 * (null: an offline game, which gets no chooser); lets the tip screen come and go.
	 */
	public LoginResult logIn(String account, String password, String gameAccount) throws Exception {
		return logIn(async(this::miLogin), account, password, gameAccount);
	}

	/** The same for a miLogin already started, from its login screen on. */
	public LoginResult logIn(Future<LoginResult> login, String account, String password, String gameAccount) throws Exception {
		// The system has an icon for every installed package (the options query reads the app's).
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new android.graphics.drawable.ColorDrawable());
		pressLogin(nextScreen(), account, password);
		if (gameAccount != null) {
			chooseGameAccount(nextScreen(), gameAccount);
		}
		// Awaited only after the screens, because miLogin blocks until the player has finished
		// with them.
		LoginResult result = await(login);
		ActivityController<MiActivity> tip = nextScreen();
		// Moves the paused main looper 4 s ahead so work the tip screen posted with a delay can
		// run, then waits until that screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		idleUntil(tip.get()::isFinishing);
		return result;
	}

	/** The account in a LoginResult, read from its parcel as the game reads it. */
	public static WaAccountInfo accountOf(LoginResult result) {
		Parcel p = Parcel.obtain();
		result.writeToParcel(p, 0);
		// Rewinds so the parcel can be read back from its start.
		p.setDataPosition(0);
		// Skips the first int that LoginResult writes; the account follows behind its own null
		// marker, as a game would read it.
		p.readInt();
		WaAccountInfo account = p.readInt() != 0 ? WaAccountInfo.CREATOR.createFromParcel(p) : null;
		p.recycle();
		return account;
	}

	/** Types into the login form (null leaves a field as it is) and presses its login button. */
	public void pressLogin(ActivityController<MiActivity> screen, String account, String password) {
		// Uses the first AccountFormView found depth first under the window.
		com.evteria.sdk.component.AccountFormView form = (com.evteria.sdk.component.AccountFormView) findView(
				screen.get().getWindow().getDecorView(), v -> v instanceof com.evteria.sdk.component.AccountFormView);
		if (account != null) {
			form.setAccount(account);
		}
		if (password != null) {
			form.setPassword(password);
		}
		// The button is looked up by the id the form reports; the idle then runs the handlers the
		// click posted.
		form.findViewById(form.getMainButtonId()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the game-account chooser that shows the game account with this name. */
	public void chooseGameAccount(ActivityController<MiActivity> screen, String name) throws InterruptedException {
		// Another part of the same row (its edit button, in the tests) carries the same
		// AccountInfo tag, so the listener class picks out the part that enters the game.
		awaitView(screen, v -> shows(v, name) && clicks(v, "EnterGameClickListener")).performClick();
	}

	/** Lets the screen lay out and its handlers run until a view under it passes the test. */
	public android.view.View awaitView(ActivityController<MiActivity> screen,
			java.util.function.Predicate<android.view.View> test) throws InterruptedException {
		final android.view.View[] found = new android.view.View[1];
		idleUntil(() -> {
			// Every pass moves the clock 20 ms, so delayed posts that fill the chooser can run
			// before the tree is searched again.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			found[0] = findView(screen.get().getWindow().getDecorView(), test);
			return found[0] != null;
		});
		return found[0];
	}

	/** Whether the view is a chooser row part that stands for the game account with this name. */
	public static boolean shows(android.view.View v, String name) {
		return v.getTag() instanceof com.evteria.game.sdk.protocol.AccountInfo
				&& name.equals(((com.evteria.game.sdk.protocol.AccountInfo) v.getTag()).getName());
	}

	/** Whether a tap on the view goes to a click listener of the class with this simple name. */
	public static boolean clicks(android.view.View v, String listenerClass) {
		android.view.View.OnClickListener l = shadowOf(v).getOnClickListener();
		// Matches by simple class name only, so renaming a listener class breaks every lookup that
		// uses it.
		return l != null && l.getClass().getSimpleName().equals(listenerClass);
	}

	/** The first view under root, depth first, that the test accepts. */
	public static android.view.View findView(android.view.View root, java.util.function.Predicate<android.view.View> test) {
		// Pre-order: the root is tested before its children, children from first to last; null
		// when nothing matches.
		if (test.test(root)) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = findView(group.getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * As the system does when a screen started with startActivityForResult closes: hands the
	 * result the closed screen set to the screen that started it, under that start's request code.
	 */
	public void returnResult(ActivityController<MiActivity> closed, ActivityController<MiActivity> starter,
			int requestCode) {
		// Reads the result code and intent that the closed screen set, and delivers them to the
		// starter as the system would.
		shadowOf(starter.get()).callOnActivityResult(requestCode, shadowOf(closed.get()).getResultCode(),
				shadowOf(closed.get()).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
