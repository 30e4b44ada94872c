/*
 * Application-wide state holder that, on creation, sets a Holo or plain Light theme by platform
 * level, creates the shared ServiceManager, starts two empty activity lists and configures the
 * global image loader. Screens register themselves with pushActivity and leave with popActivity,
 * as BaseActivity does in its onCreate and onDestroy, so popAllActivity and finishAllActivity can
 * close whatever is still open. Database access goes through a lazily built greenDAO master and
 * session over one database file, whose upgrade helper drops and recreates tables and then adds
 * any missing columns. It also keeps one edited bitmap for passing between screens.
 */
package com.torravik.brands.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.AppInfoDao;
import com.torravik.brands.model.api.dao.DaoMaster;
import com.torravik.brands.model.api.dao.DaoSession;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.util.LogUtil;
import com.torravik.client.ServiceManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppContext extends Application {

	/**
	 * Static lists shared by every caller; index 0 holds the oldest entry and the last index the
	 * newest.
	 */
	private static List<Activity> activityStack;
	private static List<FragmentActivity> fragmentActivityStack;

	public static ServiceManager serviceManager;
	private static DaoSession daoSession;
	private static DaoMaster daoMaster;
	public static AppContext mContext;
	//图片编辑过的bitmap
	private Bitmap cutBitMap;

	@Override
	public void onCreate() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light);
		} else {
			setTheme(android.R.style.Theme_Light);
		}

		super.onCreate();
		mContext = this;

		// Created before the activity lists and the image loader, so AppGuide can start the
		// service through this static field once launch has finished.
		serviceManager = new ServiceManager(this);

		// 消息提示
		serviceManager.setNotificationIcon(R.drawable.icon);

		// Lists are replaced on every onCreate; pushActivity and pushFragmentActivity recreate
		// them only if they are still null.
		fragmentActivityStack = new ArrayList<FragmentActivity>();
		activityStack = new ArrayList<Activity>();

		// 单例
		if (mContext == null) {
			mContext = this;
		}
		initImageEngine();
	}

	// 单例获取本实例
	public static synchronized AppContext getInstance() {
		return mContext;
	}

	/**
	 * 初始化图片加载器
	 * **/
	private void initImageEngine() {
		// Loader threads run at priority NORM_PRIORITY - 2, which is 3. The disk cache is capped
		// at 50 * 1024 * 1024 = 52,428,800 bytes and named by MD5 file names. Queued loads run
		// newest first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

	}

	/* 获取greendao对象相关的方法 */
	public static DaoMaster getDaoMaster(Context context) {
		// The master is created once and cached statically, so the context from the first call
		// opens the database and later contexts are ignored.
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new FormalOpenHelper(context,
					"new_furniture.db", null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	/**
	 * 更新表字段使用
	 * **/
	public static void updateTableColumn(SQLiteDatabase db) {

		// Every ALTER is guarded by a table check and a column check, so repeated runs only add
		// columns that are absent and skip tables that do not exist.
		if (tableIsExist(db, "WEIDIAN_GOODS")) {
			if (!checkColumnExist(db, "WEIDIAN_GOODS", "PRICE_MIN")) {
				db.execSQL("ALTER TABLE 'WEIDIAN_GOODS' ADD 'PRICE_MIN' REAL");
			}
		}

		if (tableIsExist(db, "USER")) {
			if (!checkColumnExist(db, "USER", "CHECKED")) {
				db.execSQL("ALTER TABLE 'USER' ADD 'CHECKED' REAL");
			}

			if (!checkColumnExist(db, "USER", "ORDER_ID")) {
				db.execSQL("ALTER TABLE 'USER' ADD 'ORDER_ID' REAL");
			}
		}
		if (tableIsExist(db, "SITE")) {
			if (!checkColumnExist(db, "SITE", "TOTAL")) {
				db.execSQL("ALTER TABLE 'SITE' ADD 'TOTAL' REAL");
			}

			if (!checkColumnExist(db, "SITE", "CHECKED")) {
				db.execSQL("ALTER TABLE 'SITE' ADD 'CHECKED' REAL");
			}
		}
		if (tableIsExist(db, "WEIDIAN_COUPON")) {
			if (!checkColumnExist(db, "WEIDIAN_COUPON", "LOGO_URL")) {
				db.execSQL("ALTER TABLE 'WEIDIAN_COUPON' ADD 'LOGO_URL' REAL");
			}
			if (!checkColumnExist(db, "WEIDIAN_COUPON", "NOTICE")) {
				db.execSQL("ALTER TABLE 'WEIDIAN_COUPON' ADD 'NOTICE' REAL");
			}
			if (!checkColumnExist(db, "WEIDIAN_COUPON", "TITLE")) {
				db.execSQL("ALTER TABLE 'WEIDIAN_COUPON' ADD 'TITLE' REAL");
			}
			if (!checkColumnExist(db, "WEIDIAN_COUPON", "BRAND_NAME")) {
				db.execSQL("ALTER TABLE 'WEIDIAN_COUPON' ADD 'BRAND_NAME' REAL");
			}
		}
		if (tableIsExist(db, "NOTIFICATION_IQ")) {

			if (!checkColumnExist(db, "NOTIFICATION_IQ", "TOP_STATUS")) {
				db.execSQL("ALTER TABLE 'NOTIFICATION_IQ' ADD 'TOP_STATUS' REAL");
			}

			if (!checkColumnExist(db, "NOTIFICATION_IQ", "TOP_TIME")) {
				db.execSQL("ALTER TABLE 'NOTIFICATION_IQ' ADD 'TOP_TIME' REAL");
			}
			if (!checkColumnExist(db, "NOTIFICATION_IQ", "USER_IDS")) {
				db.execSQL("ALTER TABLE 'NOTIFICATION_IQ' ADD 'USER_IDS' REAL");
			}

			if (!checkColumnExist(db, "NOTIFICATION_IQ", "UN_READ_CNT")) {
				db.execSQL("ALTER TABLE 'NOTIFICATION_IQ' ADD 'UN_READ_CNT' REAL");
			}
		}

		if (tableIsExist(db, "OTHER_NOTIFICATION_IQ")) {

			if (!checkColumnExist(db, "OTHER_NOTIFICATION_IQ", "USER_IDS")) {
				db.execSQL("ALTER TABLE 'OTHER_NOTIFICATION_IQ' ADD 'USER_IDS' REAL");
			}
		}

		if (tableIsExist(db, "APP_INFO")) {
			if (!checkColumnExist(db, "APP_INFO", "BUTTON_COLOR")) {
				db.execSQL("ALTER TABLE 'APP_INFO' ADD 'BUTTON_COLOR' REAL");
			}
		}

	}

	/**
	 * 判断某张表是否存在
	 * **/
	public static boolean tableIsExist(SQLiteDatabase db, String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}

		try {
			// Counts sqlite_master rows of type table with the trimmed name bound as a parameter;
			// a count above 0 means the table exists.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		// Any query error is swallowed and reported as "table does not exist".
		return result;
	}

	private static boolean checkColumnExist(SQLiteDatabase db,
			String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;

		try {
			// 只取列信息，不取数据
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			// 该游标的列索引
			result = (cursor != null && cursor.getColumnIndex(columnName) != -1);

		} catch (Exception e) {
			// On failure, result stays false, so updateTableColumn goes on to try the ALTER.
			System.out.println(e);
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;

	}

	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			// getDaoMaster fills the static daoMaster field, which the next line then reads; its
			// return value is not needed here.
			if (daoMaster == null)
				getDaoMaster(context);
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	/**
	 * 结束指定的Activity
	 */
	public void popActivity(Activity activity) {
		// The activity is finished first and then dropped from the list; a null argument does
		// nothing.
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Null entries are skipped, and the list is emptied only after every entry has been
		// finished.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 结束指定的FragmentActivity
	 */
	public void popFragmentActivity(FragmentActivity activity) {
		if (activity != null) {
			activity.finish();
			fragmentActivityStack.remove(activity);
		}
	}

	/**
	 * 获取当前 Activity（栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		int last = activityStack.size();
		if (last == 0) {
			return null;
		}
		// The last element is the most recently pushed activity; an empty list yields null.
		return activityStack.get(last - 1);
	}

	/**
	 * 获取当前的Fragment
	 */
	public FragmentActivity currentFragmentActivity() {
		int last = fragmentActivityStack.size();
		if (last == 0) {
			return null;
		}
		// Returns the first element, the earliest pushed entry, not the last one.
		return fragmentActivityStack.get(0);
	}

	/**
	 * 向前台推入一个Activity
	 */
	public void pushActivity(Activity a) {
		if (activityStack == null) {
			activityStack = new ArrayList<Activity>();
		}
		activityStack.add(a);
	}

	/**
	 * 向前台压入一个FragmentActivity
	 */
	public void pushFragmentActivity(FragmentActivity a) {
		if (fragmentActivityStack == null) {
			fragmentActivityStack = new ArrayList<FragmentActivity>();
		}
		fragmentActivityStack.add(a);
	}

	/**
	 * 移除所有Activity
	 */
	public void popAllActivity() {
		// remove all activities
		while (true) {
			// Each popActivity call removes the current entry, so the list shrinks until
			// currentActivity returns null and the loop stops.
			Activity a = currentActivity();
			if (null == a) {
				break;
			}
			popActivity(a);
		}
		// Each popFragmentActivity call removes the entry it finished, so every FragmentActivity
		// is finished before the clear below.
		FragmentActivity fa = currentFragmentActivity();
		while (null != fa) {
			popFragmentActivity(fa);
			fa = currentFragmentActivity();
		}

		// Both lists are emptied again after the loops, covering entries that remove could not
		// match.
		activityStack.clear();
		fragmentActivityStack.clear();

	}
	
	
	public Bitmap getBitmap(){
		return this.cutBitMap;
	}
	
	public void setBitmap(Bitmap bitMap){
		this.cutBitMap = bitMap;
	}

	/* 继承opnehelp 扩展自己的update方法 */
	private static class FormalOpenHelper extends DaoMaster.OpenHelper {

		public FormalOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			LogUtil.systemOut("onUpgrade", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

			// Worked paths: from version 5, all tables are dropped and recreated. From version 10,
			// only the User and AppInfo tables are rebuilt while the others keep their data. From
			// version 20, only AppInfo is rebuilt. Each path ends with updateTableColumn adding
			// columns to the surviving tables.
			if (oldVersion <= 6)
				DaoMaster.dropAllTables(db, true); // Drops all tables in the db

			if (oldVersion <= 14)
				UserDao.dropTable(db, true);

			AppInfoDao.dropTable(db, true);
			// createAllTables is called with true, so tables that were kept are skipped rather
			// than recreated.
			DaoMaster.createAllTables(db, true);
			AppContext.updateTableColumn(db);
		}
	}

}
