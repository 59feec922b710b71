package com.evteria.game.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The README's start command, not a test (it asserts nothing and `mvn test` does not pick it up):
 * Robolectric plays the Android system, creates the Application through its real onCreate, and
 * this prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		WaGameSDKApplication app = (WaGameSDKApplication) RuntimeEnvironment.getApplication();
		ResourceManager res = ResourceManager.getInstance();
		int found = 0, total = 0;
		for (String line : Files.readAllLines(new File("src/main/strings/zh.tsv").toPath())) {
			total++;
			if (line.split("\t", 2)[1].equals(res.getString(Integer.parseInt(line.split("\t", 2)[0])))) {
				found++;
			}
		}
		System.out.println("application: " + app.getClass().getName());
		System.out.println("string table: " + found + " of " + total + " ids read from mistr.bin");
		ConfigLoader config = ConfigLoader.getInstance();
		config.save();
		File settings = new File(app.getFilesDir(), "xiaomi.cfg");
		System.out.println("settings file: " + settings + " (" + settings.length() + " bytes)");
		System.out.println("account store: " + AccountStore.getInstance());
	}
}
