package com.torravik.brands.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.model.api.AppPanelApi;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.CutActivity;
import com.torravik.brands.ui.dialog.PictureSelectDialog;
import com.torravik.brands.util.FileUtil;
import com.torravik.brands.util.MD5Util;
import com.youxiachai.ajax.ICallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Base of the shop area's tests: signs in as zhangsan (employee 101) through the login and app-info
 * calls, saving what LoginActivity saves, and waits on the main looper for the stub server's answers.
 */
public abstract class ShopTest extends AppTest {
	protected static final int ME = 101;

	/** Hosts a tab fragment the way MainActivity does (its title bar set). */
	public static class Host extends AppCompatActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(R.style.AppTheme);
			super.onCreate(savedInstanceState);
		}
	}

	@Before
	public void signIn() throws Exception {
		final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] box = new Object[1];
		UserApi.loginPost(act, "zhangsan", MD5Util.getMD5Str("123456"), new Callback<UserApi.UserObject>() {
			@Override
			public void onSuccess(UserApi.UserObject result, Enum<?> source, AjaxStatus status) {
				UserAuthHandle.setAuthCookieAndUser(act, result.result);
				PreferenceManager.getDefaultSharedPreferences(act).edit().putString("XMPP_PASSWORD", MD5Util.getMD5Str("123456")).commit();
				AppPanelApi.getAppInfo(act, ME, new Callback<AppPanelApi.AppInfoResult>() {
					@Override
					public void onSuccess(AppPanelApi.AppInfoResult info, Enum<?> source, AjaxStatus status) {
						PanelManager.getInstance().setAppInfo(act, info.result);
						PanelManager.getInstance().setMainTabList(act, info.result);
						box[0] = info;
					}
				});
			}
		});
		waitFor(() -> box[0] != null);
	}

	abstract static class Callback<T> implements ICallback<T> {
		@Override
		public void onError(int code, String message) {
			throw new AssertionError(code + " " + message);
		}
	}

	/** Runs the main looper until the condition holds (the stub server answers on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The activity started from this one last, as a Robolectric activity. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("not started: " + cls.getSimpleName() + " (" + intent + ")");
		return start(cls, intent);
	}

	protected static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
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

	/** Picks "拍照" in the PictureSelectDialog shown, takes a photo, cuts it in CutActivity and hands the cut back. */
	protected static void takePhotoAndCut(Activity act) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextIntent(act);
		try (FileOutputStream out = new FileOutputStream(FileUtil.getAppDownloadPath(act) + PictureSelectDialog.TAKE_PIC_FILE_NAME)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		Intent cutIntent = nextIntent(act);
		CutActivity cut = start(CutActivity.class, cutIntent);
		clickMenu(cut, R.id.action_cut);
		if (!cut.isFinishing())
			throw new AssertionError("not cut");
		shadowOf(act).receiveResult(cutIntent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
	}

	protected static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void clickMenu(Activity act, int id) {
		shadowOf(act).clickMenuItem(id);
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
