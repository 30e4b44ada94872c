/*
 * Drives the customer screens end to end and checks what each one shows or starts. Screens are
 * opened through helpers from PeopleTestBase, mostly open, host, started and text. The tests click
 * views or select menu items directly, then check one of three things: the intent a screen
 * started, the latest toast, or rows in the server object's tables and the local User DAO. Loads
 * and saves run asynchronously, so most checks wait with await before asserting. One test changes
 * the static CustomerApi.LOAD_USER_SIZE and restores it in finally, because other tests read the
 * same value.
 */
package com.torravik.brands.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.customer.DealerInfoAdapter;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity_backup;
import com.torravik.brands.ui.customer.CustomerEditActivity;
import com.torravik.brands.ui.customer.CustomerListActivity;
import com.torravik.brands.ui.customer.CustomerOrderInputActivity;
import com.torravik.brands.ui.customer.CustomerOrdersActivity;
import com.torravik.brands.ui.customer.CustomerProfileEditActivity;
import com.torravik.brands.ui.customer.EditCustomerProfileActivity;
import com.torravik.brands.ui.fragment.ContactFragment;
import com.torravik.brands.ui.friend.LocalFriendSearchActivity;
import com.torravik.brands.ui.message.GroupChatSelectActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.message.transfer.EmployeeListActivity;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.ui.partner.PartnerDetailActivity;
import com.torravik.brands.ui.recommend.RecommendListActivity;
import com.torravik.brands.ui.tool.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

/** The customer screens and the rules they rest on. */
public class CustomerTest extends PeopleTestBase {

	/**
	 * Each call hosts a new ContactFragment. It returns once the expandable list shows two site
	 * groups, the first group being the one the tests inspect.
	 */
	private ExpandableListAdapter contactTab() {
		ContactFragment f = host(new ContactFragment());
		ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.contact_custom_explist);
		await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		return list.getExpandableListAdapter();
	}

	/**
	 * Opens the detail screen for site 101 and the given user; the phone label stops being empty
	 * only after the server answer has been bound, so it marks the load as done.
	 */
	private CustomerDetailActivity detail(long userId) {
		Intent i = new Intent().putExtra("site_id", 101L).putExtra("user_id", userId);
		CustomerDetailActivity a = open(CustomerDetailActivity.class, i);
		await(() -> !text(a, R.id.activity_customer_tel_tv).isEmpty());
		return a;
	}

	/**
	 * Reads the customer's row straight from the server object's customers table, so saves can be
	 * checked at the receiving end.
	 */
	private JSONObject serverCustomer(long id) {
		return server.find("customers", "user_id", id);
	}

	@Test
	public void contactTabListsCustomersBySite() {
		ExpandableListAdapter groups = contactTab();
		assertEquals("家居生活馆", ((Site) groups.getGroup(0)).getSite_name());
		assertEquals(4, groups.getChildrenCount(0));
		// The users of types 0 and 1 add up to five, one more than the four children of the first
		// group.
		assertEquals(5, CustomerApi.getUsersByType(app, 0).size() + CustomerApi.getUsersByType(app, 1).size());
	}

	@Test
	public void groupLoadsNextPageAfterRestart() {
		// A page size of 2 splits the first group's four customers into two pages: two children
		// after the first load and four after a tap on more; finally restores 50 so later tests
		// keep the usual page size.
		CustomerApi.LOAD_USER_SIZE = 2;
		try {
			contactTab();
			// Clearing the session's cache makes the second contactTab build its groups from
			// database rows, not from objects already held in memory.
			AppContext.getDaoSession(app).clear(); // a restart: the tab reads its groups back from the database
			ExpandableListAdapter groups = contactTab();
			assertEquals(2, groups.getChildrenCount(0));
			// Child 1 is the last of the two loaded rows, and only it shows the more label while
			// another page remains.
			View last = groups.getChildView(0, 1, true, null, null);
			TextView more = (TextView) last.findViewById(R.id.more);
			assertEquals(View.VISIBLE, more.getVisibility());
			more.performClick();
			// The second page adds two more rows, 2 + 2 = 4, so index 3 is the last customer of
			// the second page.
			await(() -> groups.getChildrenCount(0) == 4);
			assertEquals("WX_张敏", ((User) groups.getChild(0, 3)).getJx_username());
		} finally {
			CustomerApi.LOAD_USER_SIZE = 50;
		}
	}

	@Test
	public void searchMatchesNameAndLeavesPartnersOut() {
		// The search reads customers stored locally, so the seed customers are saved first.
		saveSeedCustomers();
		LocalFriendSearchActivity a = open(LocalFriendSearchActivity.class, null);
		((EditText) a.findViewById(R.id.search_edt)).setText("张");
		ListView result = (ListView) a.findViewById(R.id.result_lv);
		assertEquals(1, result.getAdapter().getCount()); // 张伟, not the partner 张敏
		clickItem(result, 0);
		// The chosen customer travels to the detail screen as a Serializable User extra under
		// "user".
		assertEquals("WX_张伟", ((User) started(a, CustomerDetailActivity.class).getSerializableExtra("user")).getJx_username());
	}

	@Test
	public void detailComesFromServer() {
		CustomerDetailActivity a = detail(1001);
		assertEquals("13800000001", text(a, R.id.activity_customer_tel_tv));
		assertEquals("张伟", text(a, R.id.activity_customer_mark_tv));
		// customer reads the local copy, so this checks that the detail screen also stored the
		// loupan it got from the server.
		assertEquals("锦绣花园", customer(1001).getLoupan());
	}

	@Test
	public void callCustomer() {
		CustomerDetailActivity a = detail(1001);
		((View) a.findViewById(R.id.activity_customer_tel_tv).getParent()).performClick();
		confirm();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void behaviourRecord() {
		CustomerDetailActivity a = detail(1001);
		// The handler is called with a null view; the browser intent's extras must carry
		// user_id=1001.
		a.itemRecordClick(null);
		assertTrue(started(a, BrowserActivity.class).getExtras().toString().contains("user_id=1001"));
	}

	@Test
	public void chatWithCustomer() {
		CustomerDetailActivity a = detail(1001);
		a.findViewById(R.id.send_btn).performClick();
		NotificationIQ n = (NotificationIQ) started(a, ChatActivity.class).getSerializableExtra("notify");
		// The chat screen gets a NotificationIQ whose send id is the customer id as a string and
		// whose user type is "weixin".
		assertEquals("1001", n.getSendId());
		assertEquals("weixin", n.getUserType());
	}

	@Test
	public void recommendToColleague() {
		CustomerDetailActivity a = detail(1001);
		a.findViewById(R.id.invite_btn).performClick();
		// Recommending to a colleague passes the same kind of notification, with the customer id,
		// to the employee list.
		assertEquals("1001", ((NotificationIQ) started(a, EmployeeListActivity.class).getSerializableExtra("notify")).getSendId());
	}

	@Test
	public void transferOrder() {
		CustomerDetailActivity a = detail(1001);
		a.btnTransferOrderClick(null);
		started(a, TransferOrderActivity.class);
	}

	@Test
	public void editedCustomerReadsBackEdited() {
		CustomerDetailActivity d = detail(1001);
		// On the detail screen the action_save item opens the edit screen instead of saving; that
		// intent is then opened as a real activity.
		d.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		CustomerEditActivity e = open(CustomerEditActivity.class, started(d, CustomerEditActivity.class));
		((EditText) e.findViewById(R.id.phone_edit)).setText("13911112222");
		((EditText) e.findViewById(R.id.address_edit)).setText("5栋1单元");
		e.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		// The save is asynchronous; the edit screen finishing marks it as done.
		await(e::isFinishing);
		assertEquals("13911112222", customer(1001).getRe_mobile());
		// A new detail screen loads from the server again, so the edited phone and address must
		// have reached the server.
		CustomerDetailActivity again = detail(1001);
		assertEquals("13911112222", text(again, R.id.activity_customer_tel_tv));
		assertEquals("5栋1单元", text(again, R.id.activity_customer_addr_tv));
	}

	@Test
	public void editOneField() {
		CustomerDetailActivity d = detail(1003);
		// showMe starts the single-field editor for customer 1003 in loupan mode with an empty
		// starting text.
		CustomerProfileEditActivity.showMe(d, 1003, CustomerProfileEditActivity.TYPE_EDIT_LOUPAN, "");
		CustomerProfileEditActivity e = open(CustomerProfileEditActivity.class, started(d, CustomerProfileEditActivity.class));
		((EditText) e.findViewById(R.id.editText)).setText("东湖小区");
		e.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		await(e::isFinishing);
		// The saved value must land in the server row's re_loupan column.
		assertEquals("东湖小区", serverCustomer(1003).getString("re_loupan"));
	}

	@Test
	public void editRemark() {
		saveSeedCustomers();
		// The editor takes its mode as a flag and the customer as a local User object in the
		// intent.
		Intent i = new Intent().putExtra(EditCustomerProfileActivity.TYPE_KEY, EditCustomerProfileActivity.FLAG_EDIT_REMARK)
				.putExtra(EditCustomerProfileActivity.USER_KEY, customer(1002));
		EditCustomerProfileActivity e = open(EditCustomerProfileActivity.class, i);
		((EditText) e.findViewById(R.id.editText)).setText("老顾客");
		e.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		await(e::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("老顾客", serverCustomer(1002).getString("remark"));
	}

	@Test
	public void customerOrders() {
		saveSeedCustomers();
		CustomerOrdersActivity a = open(CustomerOrdersActivity.class, new Intent().putExtra("user_id", 1001L));
		ListView list = (ListView) a.findViewById(R.id.customer_orders_listview);
		// Customer 1001 has exactly one order, whose number the row shows.
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("NO100001", ((TextView) row.findViewById(R.id.order_no_tv)).getText().toString());
		// The action_record menu item starts the order input screen.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_record));
		started(a, CustomerOrderInputActivity.class);
	}

	@Test
	public void enterOrderAndEmptyOrderIsRefused() {
		saveSeedCustomers();
		CustomerOrdersActivity orders = open(CustomerOrdersActivity.class, new Intent().putExtra("user_id", 1001L));
		orders.onOptionsItemSelected(new RoboMenuItem(R.id.action_record));
		CustomerOrderInputActivity a = open(CustomerOrderInputActivity.class, started(orders, CustomerOrderInputActivity.class));
		ListView goods = (ListView) a.findViewById(R.id.customer_order_goods_listview);
		// Waits for the goods list to load its two goods before saving.
		await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		// A save with no counts is refused with a toast and the screen stays open; the table size
		// taken next is the index the new order will get.
		assertEquals("订单数量为空", ShadowToast.getTextOfLatestToast());
		int before = server.table("customer_orders").size();
		// Tapping the first goods row opens the count input, where 2 is entered and confirmed
		// before saving again.
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.adapter_customer_order_goods_layout_01).performClick();
		((EditText) a.findViewById(R.id.input_confirm_goods_num_et)).setText("2");
		a.findViewById(R.id.input_confirm_goods_confirm_btn).performClick();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		await(a::isFinishing);
		JSONObject order = server.table("customer_orders").getJSONObject(before);
		assertEquals(1001, order.getIntValue("user_id"));
		// The count is sent as the string "2".
		assertEquals("2", order.getJSONArray("goods").getJSONObject(0).getString("goods_nums"));
	}

	@Test
	public void partnersListOpensPartnerDetail() {
		saveSeedCustomers();
		CustomerListActivity a = open(CustomerListActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Only one customer is listed as a partner.
		assertEquals(1, list.getAdapter().getCount());
		clickItem(list, 0);
		PartnerDetailActivity p = open(PartnerDetailActivity.class, started(a, PartnerDetailActivity.class));
		assertEquals("WX_张敏", text(p, R.id.name_tv));
		assertEquals("合作装修公司", text(p, R.id.addr_tv));
	}

	@Test
	public void sitesOpenTheirCustomers() {
		saveSeedCustomers();
		List<Site> sites = CustomerApi.getSites(app);
		CustomerListActivity host = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		ListView list = new ListView(host);
		list.setAdapter(new DealerInfoAdapter(host, sites, list));
		// The first site's row shows its four customers as a count with a suffix.
		TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.count);
		assertEquals("4人", count.getText().toString());
		clickItem(list, 0);
		// Tapping a site opens another customer list with the site's id as the siteId extra.
		assertEquals(101L, started(host, CustomerListActivity.class).getLongExtra("siteId", 0));
	}

	@Test
	public void oldDetailScreen() {
		saveSeedCustomers();
		friendList();
		CustomerDetailActivity_backup a = open(CustomerDetailActivity_backup.class, new Intent().putExtra("user", customer(1001)));
		assertEquals("13800000001", text(a, R.id.customer_phone_show));
		a.findViewById(R.id.customer_remark_modify).performClick();
		// The remark button starts the profile editor with TYPE_KEY 2, read back under the literal
		// key name.
		assertEquals(2, started(a, EditCustomerProfileActivity.class).getIntExtra("TYPE_KEY", 0));
		a.findViewById(R.id.recommend).performClick();
		RecommendListActivity r = open(RecommendListActivity.class, started(a, RecommendListActivity.class));
		assertEquals(1, ((ListView) r.findViewById(R.id.listview)).getAdapter().getCount());
		a.findViewById(R.id.lay_order).performClick();
		OrderListActivity o = open(OrderListActivity.class, started(a, OrderListActivity.class));
		ListView orders = (ListView) o.findViewById(R.id.listView);
		// The old screen's order list also loads asynchronously and holds the one order of 1001.
		await(() -> orders.getAdapter().getCount() == 1);
		View row = orders.getAdapter().getView(0, null, orders);
		assertEquals("NO100001", ((TextView) row.findViewById(R.id.order_no_tv)).getText().toString());
	}

	@Test
	public void groupSendChecksUsersAndSitesWhoseFlagIsUnset() {
		saveSeedCustomers(); // the sites' check flags unset
		detail(1001); // the detail screen stores 1001 as the server sends it, its check flag unset
		GroupChatSelectActivity a = open(GroupChatSelectActivity.class, new Intent().putExtra("sites", (Serializable) CustomerApi.getSites(app)));
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.contact_custom_explist);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		View unset = null;
		// Every box whose user has its check flag set is clicked; the box of the user with a null
		// flag is kept to be clicked last.
		for (int i = 0; i < groups.getChildrenCount(0); i++) {
			View box = groups.getChildView(0, i, false, null, list).findViewById(R.id.user_check_img);
			if (((User) groups.getChild(0, i)).getChecked() == null)
				unset = box;
			else
				box.performClick(); // the last one checks the group while 1001's flag is unset
		}
		// Clicking the null-flag user's box after the others must still count that user as
		// checked.
		unset.performClick();
		// Checking the second site's box then selects that site's whole group at once.
		groups.getGroupView(1, false, null, list).findViewById(R.id.site_check_img).performClick();
		// The next button's label must end with a count of five selected people.
		await(() -> text(a, R.id.next_tv).equals("下一步(已选5人)"));
	}

	@Test
	public void orderGoodsCountSentAsNumber() {
		// The stored goods count is changed from a string to the number 2, and the row must still
		// show it with the x2 suffix.
		server.table("customer_orders").getJSONObject(0).getJSONArray("goods").getJSONObject(0).put("goods_nums", 2);
		OrderListActivity o = open(OrderListActivity.class, null);
		ListView orders = (ListView) o.findViewById(R.id.listView);
		await(() -> orders.getAdapter().getCount() == 1);
		ViewGroup goods = (ViewGroup) orders.getAdapter().getView(0, null, orders).findViewById(R.id.goods_name_lay);
		assertEquals("三人布艺沙发 x2", ((TextView) goods.getChildAt(0).findViewById(R.id.goods_name_tv)).getText().toString());
	}

	@Test
	public void fieldEditStoresOnTheCustomersOwnRow() {
		UserDao dao = AppContext.getDaoSession(app).getUserDao();
		// Row 1003 belongs to the customer with server id 1005, while row 2000 holds server id
		// 1003; an edit for id 1003 must match on user_id and leave row 1003 alone.
		User other = new User(1003L), mine = new User(2000L); // another customer's local key is 1003's server id
		other.setUser_id(1005L);
		mine.setUser_id(1003L);
		dao.insert(other);
		dao.insert(mine);
		CustomerListActivity host = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		CustomerProfileEditActivity.showMe(host, 1003, CustomerProfileEditActivity.TYPE_EDIT_LOUPAN, "");
		CustomerProfileEditActivity e = open(CustomerProfileEditActivity.class, started(host, CustomerProfileEditActivity.class));
		((EditText) e.findViewById(R.id.editText)).setText("东湖小区");
		e.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		await(e::isFinishing);
		// Only row 2000 gets the new loupan; row 1003 keeps null.
		assertEquals("东湖小区", dao.load(2000L).getRe_loupan());
		assertEquals(null, dao.load(1003L).getRe_loupan());
	}

	@Test
	public void remarkSaveIsTriedAgainAfterItFailed() {
		saveSeedCustomers();
		JSONObject onServer = serverCustomer(1002);
		// With the row gone, the first save gets an error answer instead of success.
		server.table("customers").remove(onServer); // the first save fails
		Intent i = new Intent().putExtra(EditCustomerProfileActivity.TYPE_KEY, EditCustomerProfileActivity.FLAG_EDIT_REMARK)
				.putExtra(EditCustomerProfileActivity.USER_KEY, customer(1002));
		EditCustomerProfileActivity e = open(EditCustomerProfileActivity.class, i);
		((EditText) e.findViewById(R.id.editText)).setText("老顾客");
		e.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		// The failure is shown as a toast, and the screen stays open.
		await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The row is added back, so the second save on the same screen can find the customer.
		server.table("customers").add(onServer);
		// Saving again from the same screen succeeds and finishes it, so a failed save can be
		// retried without reopening the editor.
		e.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		await(e::isFinishing);
		assertEquals("老顾客", serverCustomer(1002).getString("remark"));
	}
}
