package com.torravik.brands.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers of the start and settings tests: the host's part (starting what the app starts) and a login. */
public abstract class StartBase extends AppTest {

	@Before
	public void freshDatabase() throws Exception {
		// AppContext keeps its greenDAO session in static fields; each test's application has a new database
		for (String name : new String[] { "daoMaster", "daoSession" }) {
			Field f = AppContext.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Runs the main looper (where AQuery answers) until the value is there. */
	public static <T> T await(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = value.call();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, for answers that must not change anything. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next activity the app started (waiting for it). */
	public static Intent nextActivity() throws Exception {
		return await(() -> shadowOf(app()).getNextStartedActivity());
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Types the account into the login screen and presses 登录. */
	protected static void signIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.frameedit_username)).setText(user);
		((EditText) login.findViewById(R.id.frameedit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Logs in with a seeded account through the login screen and opens the main screen it starts. */
	protected static MainActivity login(String user) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, user, "123456");
		Intent main = nextActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return launch(main);
	}

	/** The alert dialog on screen now (the loading dialogs aside), or null. */
	protected static AlertDialog shownAlert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	/** Waits for an alert dialog and presses its 是/确定 button (the click reaches it through the main looper). */
	protected static void confirm() throws Exception {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog alert() throws Exception {
		return await(StartBase::shownAlert);
	}
}
