/*
 * Checks the string table against zh.tsv and counts matches instead of failing. It then saves the
 * settings and prints the file size, and only afterwards drives a GameHost with the command-line
 * app values. A mismatch shows up only in the printed counts.
 */
package com.evteria.game.sdk;

import com.evteria.g.sdk.entry.WaAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The README's start command, not a test (it asserts nothing and `mvn test` does not pick it up).
 * Robolectric plays the Android system: it creates the Application through its real onCreate.
 * Then GameHost starts the stand-in server and plays a calling game: it binds Service4SDK, calls
 * ConnService with the app id, key and channel given on the command line (-Dapp.id, -Dapp.key,
 * -Dapp.channel), registers a callback that starts what the service asks for, and this prints
 * each answer.
 */
@RunWith(HostRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// The cast fails at once if Robolectric made another Application class.
		WaGameSDKApplication app = (WaGameSDKApplication) RuntimeEnvironment.getApplication();
		ResourceManager res = ResourceManager.getInstance();
		int found = 0, total = 0;
		for (String line : Files.readAllLines(new File("src/main/strings/zh.tsv").toPath())) {
			// Each line is "id TAB text"; the limit 2 keeps any further tabs inside the text, and
			// a line without a tab throws here.
			String[] f = line.split("\t", 2);
			total++;
			if (f[1].equals(res.getString(Integer.parseInt(f[0])))) {
				found++;
			}
		}
		System.out.println("application: " + app.getClass().getName());
		System.out.println("string table: " + found + " of " + total + " ids read from mistr.bin");
		// Saved first, so the printed size is that of a file just written.
		ConfigLoader.getInstance().save();
		File settings = new File(app.getFilesDir(), "xiaomi.cfg");
		System.out.println("settings file: " + settings + " (" + settings.length() + " bytes)");

		// Each property falls back to a default, so a bare run uses app 1001, key "key-1001" and
		// channel "default".
		int appId = Integer.parseInt(System.getProperty("app.id", "1001"));
		String appKey = System.getProperty("app.key", "key-1001");
		String channel = System.getProperty("app.channel", "default");
		GameHost game = new GameHost(10100, 4100, "com.example.game");
		try {
			// The stand-in server knows the game by its id and key, as the real one would.
			game.server.registerApp(String.valueOf(appId), appKey);
			System.out.println("ConnService(" + appId + ", " + appKey + ", " + channel + "): "
					+ game.connService(appId, appKey, channel, "online", "simple", null));
			game.registCallback();
			System.out.println("registCallback: done");
			WaAccountInfo account = game.miGetAccountInfo();
			System.out.println("miGetAccountInfo: " + account);
			game.miLogout();
			System.out.println("miLogout: done");
		} finally {
			game.close();
		}
	}
}
