package com.torravik.brands.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.torravik.brands.AppTest;
import com.torravik.brands.ui.MainActivity;

/** Helpers of the start and settings tests: the host's part (starting what the app starts) and a login. */
public abstract class StartBase extends AppTest {

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Runs the main looper for a while, for answers that must not change anything. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Logs in with a seeded account through the login screen and opens the main screen it starts. */
	protected static MainActivity login(String user) throws Exception {
		return launch(signIn(user));
	}
}
