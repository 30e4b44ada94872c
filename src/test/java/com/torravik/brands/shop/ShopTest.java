package com.torravik.brands.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.CutActivity;
import com.torravik.brands.ui.dialog.PictureSelectDialog;
import com.torravik.brands.util.FileUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * Base of the shop area's tests: signs in as zhangsan (employee 101) through the login screen, and
 * hosts the tab fragments and the photo picker.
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
	public void signIn() {
		signIn("zhangsan");
	}

	/** The activity started from this one last, as a Robolectric activity. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("not started: " + cls.getSimpleName() + " (" + intent + ")");
		return open(cls, intent);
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
		CutActivity cut = open(CutActivity.class, cutIntent);
		clickMenu(cut, R.id.action_cut);
		if (!cut.isFinishing())
			throw new AssertionError("not cut");
		shadowOf(act).receiveResult(cutIntent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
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
