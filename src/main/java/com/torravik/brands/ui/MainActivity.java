/*
 * Builds the main screen from the tab list supplied by PanelManager. initTabs makes one fragment
 * and one tab view for each usable tab and keeps mTabs, mFragments and mTabViews index-aligned.
 * switchTab moves the visible fragment, the selected tab and the title between those indices. The
 * static instance and title views give other classes access to the live activity. Also counts
 * unread items for the message tab's red dot, shows the trial dialog for test accounts and logs
 * out.
 */
package com.torravik.brands.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.MainTab;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.dialog.TryUseQRCodeDialog;
import com.torravik.brands.ui.message.MessageFragment;
import com.torravik.brands.update.Update;
import com.torravik.brands.util.AppManager;
import com.torravik.client.NotificationService;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主界面：选项卡由服务器下发的菜单(PanelManager)生成，切换时显示/隐藏对应的Fragment
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance does not wipe a newer one.
	 */
	private static MainActivity instance;

	/** 标题栏，由各选项卡的Fragment设置 */
	public static View vTitleBar;
	/**
	 * Static so setTitleText needs no activity reference; it is null until onCreate finds it.
	 */
	private static TextView vTitle;
	public static TextView vRightTitle;

	private LinearLayout vTabBar;
	/**
	 * These three lists grow together in initTabs, so position i in each one refers to the same
	 * tab.
	 */
	private List<MainTab> mTabs = new ArrayList<MainTab>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<View> mTabViews = new ArrayList<View>();
	private int currentTabIndex = 0;
	/**
	 * Makes onStart take the title from the tab name only once, not each time the screen returns
	 * to the foreground.
	 */
	private boolean titleInited = false;
	private TryUseQRCodeDialog mTryUseDialog;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 选项卡的Fragment每次按菜单重新生成，不恢复旧的
		super.onCreate(null);
		// Must be set before checkLoginUserIsTest below, which returns at once while instance is
		// null.
		instance = this;
		AppManager.getAppManager().addActivity(this);
		// 与BaseActivity的界面一样登记到AppContext，注销、重启时一并关闭
		((AppContext) getApplicationContext()).pushActivity(this);
		setContentView(R.layout.activity_main);
		vTitleBar = findViewById(R.id.main_title_bar);
		vTitle = (TextView) findViewById(R.id.main_title_tv);
		vRightTitle = (TextView) findViewById(R.id.main_right_tv);
		vTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
		// Needs vTabBar, so it must follow the findViewById calls above.
		initTabs();
		checkLoginUserIsTest(true);
		new Update(this).checkAppUpdate();
	}

	private void initTabs() {
		// 门店功能关闭时不显示店面选项卡
		boolean storeEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SETTINGS_STORE_ENABLED", true);
		Map<String, Class<?>> targets = PanelManager.getInstance().getMainTagTarget();
		LayoutInflater inflater = LayoutInflater.from(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (MainTab tab : PanelManager.getInstance().getMainTabList(this)) {
			Class<?> target = targets.get(tab.getType());
			// Tabs with no target class, and the store tab while the setting is off, are skipped
			// before index is taken, so indices have no gaps; with three entries where the second
			// is the store tab and the setting is off, the first gets 0 and the third gets 1.
			if (target == null || (!storeEnabled && PanelManager.IMainTabType.STORE.equals(tab.getType()))) {
				continue;
			}
			final int index = mTabs.size();
			// Creates the fragment through the target class's no-argument constructor.
			Fragment fragment = Fragment.instantiate(this, target.getName());
			mTabs.add(tab);
			mFragments.add(fragment);
			ft.add(R.id.main_content, fragment);
			// All fragments are added up front and all but the current one are hidden, so a tab
			// switch only shows and hides and each fragment keeps its state.
			if (index != currentTabIndex) {
				ft.hide(fragment);
			}
			View tabView = inflater.inflate(R.layout.item_main_tab, vTabBar, false);
			((TextView) tabView.findViewById(R.id.tab_title_tv)).setText(tab.getMenu_title());
			tabView.setSelected(index == currentTabIndex);
			// Captures this tab's final index, so each tab view switches to its own position.
			tabView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchTab(index);
				}
			});
			vTabBar.addView(tabView);
			mTabViews.add(tabView);
		}
		// A single commit for all adds; it runs asynchronously, so the fragments are not yet
		// attached when onCreate returns.
		ft.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 首个选项卡（消息）不设置标题文字，用选项卡名称
		if (!titleInited && !mTabs.isEmpty()) {
			titleInited = true;
			setTitleText(mTabs.get(currentTabIndex).getMenu_title());
		}
	}

	/**
	 * 切换选项卡：隐藏当前的，显示选中的（Fragment在onHiddenChanged中刷新）
	 */
	public void switchTab(int index) {
		// Tapping the current tab does nothing, so its fragment is not hidden and shown again.
		if (index == currentTabIndex) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(mFragments.get(currentTabIndex));
		mTabViews.get(currentTabIndex).setSelected(false);
		currentTabIndex = index;
		mTabViews.get(index).setSelected(true);
		// 标题栏先还原为选项卡名称，需要右侧按钮的Fragment在onHiddenChanged中设置
		setTitleText(mTabs.get(index).getMenu_title());
		// Hidden on every switch, so a right-hand button set by one tab does not carry over to the
		// next.
		vRightTitle.setVisibility(View.GONE);
		ft.show(mFragments.get(index));
		ft.commit();
	}

	public int getCurrentTabIndex() {
		return currentTabIndex;
	}

	public static void setTitleText(String title) {
		if (vTitle != null) {
			vTitle.setText(title);
		}
	}

	/**
	 * 当前用户的会话列表，置顶的在前，新的在前
	 */
	public List<NotificationIQ> queryNotifiyList() {
		QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(this).getNotificationIQDao().queryBuilder();
		// Keeps only rows addressed to the logged-in employee, sorted descending by TopStatus and
		// then Time, so pinned conversations come first and the newest lead within each group.
		qb.where(NotificationIQDao.Properties.ReceiveId.eq(UserAuthHandle.getAuthUserInfo(this).getEmployee_id()))
				.orderDesc(NotificationIQDao.Properties.TopStatus, NotificationIQDao.Properties.Time);
		return qb.list();
	}

	/**
	 * 消息选项卡的未读红点：未读消息或未读抢单
	 */
	public void updateMainTabRedCircle() {
		int unread = 0;
		for (NotificationIQ iq : queryNotifiyList()) {
			// A null count adds nothing, which avoids a NullPointerException when unboxing.
			if (iq.getUnReadCnt() != null) {
				unread += iq.getUnReadCnt();
			}
		}
		// Grab orders are counted only while MessageFragment has a live instance.
		if (MessageFragment.instance != null) {
			unread += MessageFragment.instance.getUnreadGrabOrder();
		}
		// Searches every tab for the message type because its position depends on which tabs were
		// kept; counts of 2 and 0 plus 1 grab order give 3, so the dot shows.
		for (int i = 0; i < mTabs.size(); i++) {
			if (PanelManager.IMainTabType.MESSAGE.equals(mTabs.get(i).getType())) {
				mTabViews.get(i).findViewById(R.id.tab_red_circle).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 试用账号（用test开头的账号登录）显示试用二维码对话框，退出试用即注销
	 */
	public static void checkLoginUserIsTest(boolean showDialog) {
		final MainActivity act = instance;
		// A call with showDialog false does nothing.
		if (act == null || !showDialog) {
			return;
		}
		// 0, which is also the default when the key is absent, means no trial account is logged
		// in.
		final long testEmployeeId = PreferenceManager.getDefaultSharedPreferences(act).getLong(LoginActivity.TEST_LOGIN_USER_ID, 0L);
		if (testEmployeeId > 0L) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread and skips a finishing activity or a dialog that is
					// already showing, so repeated calls leave only one dialog.
					if (!act.isFinishing() && (act.mTryUseDialog == null || !act.mTryUseDialog.isShowing())) {
						act.mTryUseDialog = new TryUseQRCodeDialog(act, testEmployeeId);
						act.mTryUseDialog.show();
					}
				}
			});
		}
	}

	/**
	 * 注销：断开推送，清除登录信息，回到登录页
	 */
	public void doLogout() {
		if (NotificationService.getXMPP() != null) {
			NotificationService.getXMPP().disconnect();
			NotificationService.getXMPP().removeAccount();
		}
		// Stops the service after the push connection is handled, then cancels every notification
		// this app has posted.
		AppContext.serviceManager.stopService();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		UserAuthHandle.logout(this);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate.
		AppManager.getAppManager().removeActivity(this);
		((AppContext) getApplicationContext()).popActivity(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
