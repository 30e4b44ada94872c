/*
 * Covers the login call, the trial-account call in its asynchronous and synchronous forms, and
 * logo loading with a fallback image. Each asynchronous call gets a callback from into that fills
 * a two-slot box. answer waits until a slot is filled and either returns the result or fails with
 * the error text. login joins the two steps for the login call. Every test builds its own activity
 * for the calls to use.
 */
package com.torravik.brands.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.util.MD5Util;
import com.youxiachai.ajax.ICallback;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login (NEW_HOST a=login) and trial accounts (NEW_HOST a=tryout) against the stub server. */
public class UserApiTest extends AppTest {

	/** Waits until the callback of an AQuery call has delivered its result (box[0]) or error (box[1]). */
	private static <T> T answer(Object[] box) {
		// The error slot is checked first, so if both slots were filled the error would still fail
		// the test.
		await(() -> box[0] != null || box[1] != null);
		if (box[1] != null)
			throw new AssertionError(box[1]);
		// The box holds plain Objects, so the cast is unchecked; the caller's type argument picks
		// T, and a wrong one only shows up as a ClassCastException where the result is used.
		@SuppressWarnings("unchecked")
		T t = (T) box[0];
		return t;
	}

	/**
	 * Slot 0 takes the result on success and slot 1 takes a text built from the code and message
	 * on error, so answer can tell them apart; the source enum and AjaxStatus are dropped.
	 */
	private static <T> ICallback<T> into(final Object[] box) {
		return new ICallback<T>() {
			@Override
			public void onSuccess(T result, Enum<?> source, AjaxStatus status) {
				box[0] = result;
			}

			@Override
			public void onError(int code, String message) {
				box[1] = "onError " + code + " " + message;
			}
		};
	}

	/**
	 * The password argument is sent as given, so callers pass an MD5 digest; the explicit type
	 * witness on into is needed because the box does not fix T.
	 */
	private UserApi.UserObject login(Activity act, String name, String md5) {
		Object[] box = new Object[2];
		UserApi.loginPost(act, name, md5, UserApiTest.<UserApi.UserObject>into(box));
		return answer(box);
	}

	@Test
	public void loginAnswersTheSeededEmployeeAndRefusesAWrongPassword() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();

		UserApi.UserObject ok = login(act, "zhangsan", MD5Util.getMD5Str("123456"));
		assertTrue(ok.status);
		assertEquals(101, ok.result.getEmployee_id());
		assertEquals(1, ok.result.getDealer_id());
		assertEquals(11, ok.result.getStore_id());
		assertEquals("张三", ok.result.getEmployee_nick());
		assertEquals("徐汇旗舰店", ok.result.getStore_name());

		// A wrong password comes back through onSuccess with status false and a message, not
		// through onError, so answer returns it instead of failing.
		UserApi.UserObject wrong = login(act, "zhangsan", MD5Util.getMD5Str("654321"));
		assertFalse(wrong.status);
		assertEquals("用户名或密码错误", wrong.statusMsg);
	}

	@Test
	public void tryoutGivesATrialAccountThatLogsInAndIsKeptForTheNextTry() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Object[] box = new Object[2];
		// An id of 0 asks for a new trial account; the answer is a raw JSON string, parsed here
		// with fastjson.
		UserApi.tryRegister(act, 0L, UserApiTest.<String>into(box));
		JSONObject answer = JSON.parseObject(UserApiTest.<String>answer(box));
		assertTrue(answer.getBooleanValue("status"));
		JSONObject info = answer.getJSONObject("result").getJSONObject("employee_info");
		assertTrue(info.getString("employee_name").startsWith("test"));
		// LoginActivity.processTryResult reads employee_info as a map of strings
		assertTrue(info.get("employee_id") instanceof String);

		// The trial password is passed to login exactly as the server returned it, with no MD5
		// step, unlike the first test.
		UserApi.UserObject user = login(act, info.getString("employee_name"), info.getString("employee_passwd"));
		assertTrue(user.status);
		// getIntValue turns the string id into an int so it can be compared with the logged-in
		// employee id.
		assertEquals(info.getIntValue("employee_id"), user.result.getEmployee_id());

		// the synchronous form (GetQRCodeTask) with the kept id answers the same account and its QR code
		JSONObject again = JSON.parseObject(UserApi.tryRegister(user.result.getEmployee_id()));
		assertEquals(info.getString("employee_name"),
				again.getJSONObject("result").getJSONObject("employee_info").getString("employee_name"));
		// The QR code path must end in the employee id followed by .png.
		assertTrue(again.getJSONObject("result").getString("img").endsWith(user.result.getEmployee_id() + ".png"));
	}

	@Test
	public void aLogoThatCannotBeLoadedShowsTheDefaultIcon() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The view gets the id that getUserLogo is told to look up, and it becomes the content
		// view so the activity can find it.
		ImageView logo = new ImageView(act);
		logo.setId(R.id.contact_avatar_img);
		act.setContentView(logo);
		UserApi.getUserLogo(act, "missing.png", R.id.contact_avatar_img, R.drawable.setting_user_img);
		// Polls because loading is asynchronous; a name that cannot be loaded must end with the
		// drawable built from the fallback resource id.
		await(() -> logo.getDrawable() != null
				&& shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.setting_user_img);
	}
}
