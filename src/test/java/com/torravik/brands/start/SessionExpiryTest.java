package com.torravik.brands.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;

import org.junit.Test;

/** A request sent with the user's session that the server no longer knows leads back to the login screen. */
public class SessionExpiryTest extends StartBase {

	@Test
	public void expiredSessionReturnsToLogin() throws Exception {
		MainActivity main = login("zhangsan");
		// the account is removed on the server while the app still holds its session
		synchronized (server) {
			server.table("employees").remove(server.find("employees", "employee_id", 101));
		}
		NotificationIQ n = new NotificationIQ();
		n.setSendId("9002");
		n.setSendName("李女士");
		n.setReceiveId("101");
		n.setType(3);
		n.setUserType("weixin");
		Intent it = new Intent(app(), ChatActivity.class);
		it.putExtra("notify", n);
		ChatActivity chat = launch(it);
		shadowOf(chat).clickMenuItem(R.id.action_experience);
		Intent experience = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(app()).clearNextStartedActivities();
		Activity act = launch(experience);
		// the experience list answers 401: the user is logged out and the login screen opens
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(UserAuthHandle.getAuthUserInfo(app()));
		assertEquals("", prefs().getString(UserAuthHandle.CookieKey.USERINFO, null));
	}
}
