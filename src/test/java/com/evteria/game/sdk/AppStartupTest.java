/*
 * Checks state that lasts across starts. It covers the Application and its singleton, the string
 * table against zh.tsv, and ConfigLoader's saving and refusal of a tampered file. It also covers
 * AccountStore keeping sessions and accounts across init, and the locale fallback. reload clears
 * ConfigLoader's static instance through reflection and calls init again, so each read comes from
 * the settings file, not from memory.
 */
package com.evteria.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.evteria.g.sdk.entry.WaAccountInfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(HostRunner.class)
public class AppStartupTest {

	private static File settingsFile() {
		// The same file name AppStart prints, under the current Application's files dir.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "xiaomi.cfg");
	}

	/**
	 * Forgets the loaded settings so that init reads this test's file again, as a new process
	 * would (the singleton outlives the Application that Robolectric makes for each test).
	 */
	private static ConfigLoader reload() throws Exception {
		// Reaches the private static field "instance" by name, so renaming that field breaks these
		// tests.
		Field f = ConfigLoader.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ConfigLoader.init(RuntimeEnvironment.getApplication(), settingsFile());
		return ConfigLoader.getInstance();
	}

	@Test
	public void appStartsThroughItsRealOnCreate() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WaGameSDKApplication);
		assertSame(RuntimeEnvironment.getApplication(), WaGameSDKApplication.getInstance());

		ResourceManager res = ResourceManager.getInstance();
		for (String line : Files.readAllLines(new File("src/main/strings/zh.tsv").toPath())) {
			String[] f = line.split("\t", 2);
			assertEquals(f[1], res.getString(Integer.parseInt(f[0])));
		}
		// Both constants must hold the same value.
		assertEquals(SdkStrings.keyForGameAccount, SdkStrings.string19298b88);

		ConfigLoader config = reload();
		config.put("last_login", "player1");
		config.save();
		// More than 16 bytes on disk show that something besides the header was written.
		assertTrue(settingsFile().length() > 16);
		assertEquals("player1", reload().getString("last_login"));
	}

	/** Installs a calling game for a uid, as the system's PackageManager would know it. */
	static void installGame(int uid, String packageName) {
		// Registers the package and maps the uid to it, so a caller's uid resolves to its package
		// name.
		PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		pi.applicationInfo.uid = uid;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, packageName);
	}

	@Test
	public void sessionStoreKeepsACallersSessionAndAccount() {
		installGame(10123, "com.example.game");
		AccountStore.init(RuntimeEnvironment.getApplication());
		AccountStore store = AccountStore.getInstance();
		// loadSession returns a session that getSession does not yet report; activateSession makes
		// it current.
		assertNotNull(store.loadSession(10123, 77));
		assertNull(store.getSession(10123, 77));
		store.activateSession(10123, 77);
		store.saveAccount(10123, 77, new WaAccountInfo(42L, "session-1", "nick"));

		// init again re-reads the store, so the asserts below read what was persisted.
		AccountStore.init(RuntimeEnvironment.getApplication());
		assertEquals("com.example.game", AccountStore.getInstance().getSession(10123, 77).packageName);
		assertEquals(new WaAccountInfo(42L, "session-1", "nick"), AccountStore.getInstance().getAccount(10123, 77));
	}

	@Test
	public void sessionSavedWithoutAnAccountComesBackWithout() {
		installGame(10124, "com.example.other");
		AccountStore.init(RuntimeEnvironment.getApplication());
		AccountStore.getInstance().loadSession(10124, 78);
		AccountStore.getInstance().activateSession(10124, 78);

		AccountStore.init(RuntimeEnvironment.getApplication());
		assertNotNull(AccountStore.getInstance().getSession(10124, 78));
		// A session saved without an account comes back, but its account stays null.
		assertNull(AccountStore.getInstance().getAccount(10124, 78));
	}

	@Test
	public void changedSettingsFileIsRefused() throws Exception {
		ConfigLoader config = reload();
		config.put("last_login", "player1");
		config.save();
		// Flips the lowest bit of the last byte, so the body no longer matches its digest.
		RandomAccessFile raf = new RandomAccessFile(settingsFile(), "rw");
		raf.seek(raf.length() - 1);
		int last = raf.read();
		raf.seek(raf.length() - 1);
		raf.write(last ^ 1);
		raf.close();
		try {
			reload();
			fail("a settings file whose digest does not match is refused");
		} catch (ConfigException expected) {
		}
		// A refused file leaves no ConfigLoader instance.
		assertNull(ConfigLoader.getInstance());
	}

	@Test
	public void settingsWrittenUnderAnotherKeyReadAsEmpty() throws Exception {
		// The body is encrypted under another key, yet the file's digest matches, so it passes the
		// digest check.
		byte[] body = CipherUtil.encrypt(new byte[] {0, 1, 0, 1, 'k', 0, 1, 'v'}, "another key".getBytes());
		FileOutputStream out = new FileOutputStream(settingsFile());
		// The digest is written first, then the body: the layout the reader checks.
		out.write(HashUtil.digest(body));
		out.write(body);
		out.close();
		ConfigLoader config = reload();
		assertNotNull(config);
		// A body that will not decrypt loads as empty settings instead of throwing, unlike a
		// digest mismatch.
		assertNull(config.getString("k"));
	}

	@Test
	public void otherLanguagesFallBackToTheZhTable() {
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			// Under English, string id 422153096 still reads from the zh table.
			assertEquals("ForGameAccount", ResourceManager.getInstance().getString(422153096));
		} finally {
			// Restores the default locale, so other tests are unaffected.
			Locale.setDefault(before);
		}
	}
}
