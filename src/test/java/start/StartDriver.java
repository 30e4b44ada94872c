package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.start.StartBase;
import com.torravik.brands.ui.AppGuide;
import com.torravik.brands.ui.AppStart;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.client.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README), not a test: starts prosody (stubs/prosody/start.sh) and the stubs/ server, points
 * the app at them, launches AppStart under Robolectric doing the host's part (starting the activities and
 * services the app asks for), goes through the guide, signs in with a seeded account as a new user would
 * and prints what each screen shows, ending on the main tabs. Account: -Dstart.user, -Dstart.password.
 */
public class StartDriver extends StartBase {

	@Test
	public void start() throws Exception {
		Process prosody = new ProcessBuilder("bash", "stubs/prosody/start.sh").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String port = new String(prosody.getInputStream().readAllBytes()).trim();
		if (prosody.waitFor() != 0)
			throw new IllegalStateException("prosody did not start");
		prefs().edit().putString("XMPP_HOST", "127.0.0.1").putInt("XMPP_PORT", Integer.parseInt(port)).commit();
		say("prosody on 127.0.0.1:" + port + ", stub server on " + server.url());

		show(Robolectric.buildActivity(AppStart.class).setup().get(), null);
		AppGuide guide = launch(nextActivity());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			settle(100);
			show(guide, "page " + (i + 1));
		}
		say("tap 立即体验");
		guide.findViewById(R.id.guide_btn).performClick();

		LoginActivity login = launch(nextActivity());
		show(login, null);
		String user = System.getProperty("start.user", "zhangsan");
		say("sign in as " + user);
		signIn(login, user, System.getProperty("start.password", "123456"));
		Intent next;
		try {
			next = nextActivity();
		} catch (AssertionError e) {
			say("login failed: " + ShadowToast.getTextOfLatestToast());
			throw e;
		}
		hostServices();
		MainActivity main = launch(next);
		settle(2000);
		hostServices();
		try {
			await(() -> NotificationService.getXMPP() != null && NotificationService.getXMPP().isConnected());
			say("(push: connected to prosody as " + prefs().getString("XMPP_USERNAME", "") + ")");
		} catch (AssertionError e) {
			say("(push: not connected)");
		}
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
		show(main, "tab 1");
		for (int i = 1; i <= bar.getChildCount(); i++) {
			bar.getChildAt(i % bar.getChildCount()).performClick();
			settle(1500);
			show(main, "tab " + (i % bar.getChildCount() + 1));
		}
	}

	/** Starts the services the app asked for, as the system would. */
	@SuppressWarnings("unchecked")
	private static void hostServices() throws Exception {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			Robolectric.buildService(c, i).create().startCommand(0, 1);
			say("(service started: " + c.getSimpleName() + ")");
		}
	}

	private static void say(String s) {
		System.out.println(s);
	}

	/** Prints the screen's name, title and the texts on screen (and a dialog over it). */
	private static void show(Activity a, String part) {
		String title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
				? " 「" + ((AppCompatActivity) a).getSupportActionBar().getTitle() + "」" : "";
		say("== " + a.getClass().getSimpleName() + (part == null ? "" : " (" + part + ")") + title);
		say("   " + texts(a.getWindow().getDecorView()));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			say("   dialog: " + texts(d.getWindow().getDecorView()));
	}

	private static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof EditText) {
			EditText e = (EditText) v;
			out.add("[" + (e.getText().length() > 0 ? e.getText() : e.getHint()) + "]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
