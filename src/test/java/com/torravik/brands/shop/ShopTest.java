package com.torravik.brands.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.ui.common.CutActivity;
import com.torravik.brands.ui.dialog.PictureSelectDialog;
import com.torravik.brands.util.FileUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Base of the shop area's tests: signs in as zhangsan (employee 101) through the login screen; the
 * photo picker and the shop screens' menus.
 */
public abstract class ShopTest extends AppTest {
	protected static final int ME = 101;

	@Before
	public void signIn() {
		signIn("zhangsan");
	}

	/** The activity started from this one last, as a Robolectric activity. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	protected static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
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
}
