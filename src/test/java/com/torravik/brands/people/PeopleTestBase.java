package com.torravik.brands.people;

import android.app.Application;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.AppTest;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.dao.EmployeeFriend;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.friend.FriendRankingActivity;

import org.junit.Before;

import stub.server.FriendActions;

/** Signed in as employee 101 (张三) of dealer 1, store 11: the seed's customers and friends are his. */
public abstract class PeopleTestBase extends AppTest {
	protected Application app;

	@Before
	public void signIn() {
		app = app();
		signIn("zhangsan");
	}

	/** The seed's customers as the contact tab stores them. */
	protected void saveSeedCustomers() {
		for (Object o : server.table("sites")) {
			Site s = JSON.parseObject(((JSONObject) o).toJSONString(), Site.class);
			s.setTotal(0);
			CustomerApi.saveSite(app, s);
		}
		for (Object o : server.table("customers")) {
			User u = JSON.parseObject(((JSONObject) o).toJSONString(), User.class);
			u.setId(u.getUser_id());
			u.setChecked(false);
			CustomerApi.saveUser(app, u);
		}
	}

	protected User customer(long id) {
		return AppContext.getDaoSession(app).getUserDao().load(id);
	}

	/** Employee id as the server shows it to employee 101. */
	protected EmployeeFriend friendView(int id) {
		return JSON.parseObject(FriendActions.employeeFriend(server, 101, server.find("employees", "employee_id", id)).toJSONString(),
				EmployeeFriend.class);
	}

	/** The friend list (通讯录 → 导购) once it shows the friends it loaded from the server. */
	protected FriendRankingActivity friendList() {
		FriendRankingActivity a = open(FriendRankingActivity.class, null);
		await(() -> ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() > 0);
		return a;
	}
}
