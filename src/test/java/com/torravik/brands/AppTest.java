package com.torravik.brands;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.common.Const;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.client.Constants;
import com.torravik.client.NotificationService;
import com.torravik.client.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.PcClient;

/**
 * Base of the Robolectric tests: starts the stub API server once per test JVM, puts its data back
 * to the seed before each test, points the app at it (Const.SERVER, before any API class is
 * loaded) and gives each test its own database; with the host's part the tests share (starting
 * activities and the push service as the system would, waiting on the main looper, signing in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static ApiServer server;
	/** The PCClient peer on the local prosody, once {@link #pointPushAtProsody()} started it. */
	protected PcClient pc;
	private ServiceController<NotificationService> push;

	/** Hosts a tab fragment the way MainActivity does (its title bar set). */
	public static class Host extends AppCompatActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(R.style.AppTheme);
			super.onCreate(savedInstanceState);
		}
	}

	@Before
	public void pointAtStubs() throws Exception {
		server = ApiServer.start();
		server.reseed();
		Const.SERVER = server.url();
		// AppContext keeps its greenDAO session in static fields, which outlive a test's application
		for (String name : new String[] { "daoMaster", "daoSession" }) {
			Field f = AppContext.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void stopPush() {
		if (push == null)
			return;
		XmppManager xmpp = NotificationService.getXMPP();
		push.destroy();
		await(() -> !xmpp.getConnection().isConnected());
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (AQuery's answers, the pushes, the tasks) until the value is there (not null nor false). */
	public static <T> T await(Callable<T> value) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T t;
			try {
				t = value.call();
				if (t != null && !Boolean.FALSE.equals(t))
					return t;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
				Thread.sleep(10);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Builds and starts an activity with this intent (a plain one when null), as the system would. */
	protected static <A extends Activity> A open(Class<A> c, Intent i) {
		return Robolectric.buildActivity(c, i == null ? new Intent(app(), c) : i.setClass(app(), c)).setup().get();
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		T a = open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Adds a tab fragment to a host activity, with MainActivity's title bar in place. */
	protected static <F extends Fragment> F host(F fragment) {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		MainActivity.vTitleBar = new View(host);
		MainActivity.vRightTitle = new TextView(host);
		ReflectionHelpers.setStaticField(MainActivity.class, "instance", Robolectric.buildActivity(MainActivity.class).get());
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/** The intent of the activity started last, checked to be of this class. */
	protected static Intent started(Activity a, Class<?> expected) {
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
		return next;
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The next activity the app started (waiting for it). */
	public static Intent nextActivity() {
		return await(() -> shadowOf(app()).getNextStartedActivity());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the account into the login screen and presses 登录. */
	protected static void signIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.frameedit_username)).setText(user);
		((EditText) login.findViewById(R.id.frameedit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Signs in with a seeded account (password 123456) through the login screen; returns the main screen it starts. */
	protected static Intent signIn(String user) {
		signIn(open(LoginActivity.class, null), user, "123456");
		Intent main = nextActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** The alert dialog on screen now (the loading dialogs aside), or null. */
	protected static AlertDialog shownAlert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	protected static AlertDialog alert() {
		return await(AppTest::shownAlert);
	}

	/** Waits for an alert dialog and presses its 是/确定 button (the click reaches it through the main looper). */
	protected static void confirm() {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's task list with this activity on top (Notifier reads it for the activity on top). */
	protected static void onTop(Class<? extends Activity> c) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), c);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** Starts the PCClient peer and points the push settings at the local prosody (stubs/prosody/start.sh must run). */
	protected void pointPushAtProsody() throws Exception {
		pc = PcClient.start(server);
		Const.defaultHost = "127.0.0.1";
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Constants.XMPP_HOST, "127.0.0.1")
				.putInt(Constants.XMPP_PORT, PcClient.port()).commit();
	}

	/** Creates the push service the app asked for, as the system would, and waits until it is connected; it stops after the test. */
	protected void startPush(Intent service) {
		push = Robolectric.buildService(NotificationService.class, service).create();
		await(() -> NotificationService.getXMPP().isConnected());
	}
}
