/*
 * Keeps a single shared instance that saves and reads menu configuration through the DAO session
 * that AppContext returns for a given Context. The configuration object's record, its tab list and
 * its chat-menu list are upserted by key. Tabs and chat menus come back ordered by Sort
 * descending. Menu groups hang off a tab through Parent_id, and menu items hang off a group
 * through that group's menu_id, which the delete and save paths follow as two levels. The instance
 * also holds a fixed map from main-tab type codes to the fragment classes shown for them.
 */
package com.torravik.brands.panel;

import android.content.Context;

import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.ChatMenu;
import com.torravik.brands.model.api.dao.ChatMenuDao;
import com.torravik.brands.model.api.dao.MainTab;
import com.torravik.brands.model.api.dao.MainTabDao;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.model.api.dao.TabMenuDao;
import com.torravik.brands.model.api.dao.TabMenuGroup;
import com.torravik.brands.model.api.dao.TabMenuGroupDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.fragment.ContactFragment;
import com.torravik.brands.ui.fragment.MyFragment;
import com.torravik.brands.ui.message.MessageFragment;
import com.torravik.brands.ui.store.StoreFragment;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 客户端菜单管理类 */
public class PanelManager {
	/** db更新版本 */
	public static final String PANEL_VERSION="1";
	
	// 刷新广播
	/** 店面 */
	public static final String REFRESH_SOTRE_MENU="refresh_store_menu";
	/** 联系人 */
	public static final String REFRESH_CONTACT_MENU="refresh_contact_menu";
	/** 我的 */
	public static final String REFRESH_MY_MENU="refresh_my_menu";
	
	/**
	 * Null until the first getInstance call creates it; after that the same object is returned.
	 */
	private static PanelManager manager;
	/** 店面 */
	public static String KEY_STORE="store";
	
	/**
	 * Filled once in the constructor and never replaced, so every caller sees the same four
	 * entries.
	 */
	private Map<String, Class<?>> mainTabTarget;
	private PanelManager(){
		initMainTabTarget();
	}
	/**
	 * Lazily creates the instance with no locking, so it is meant to be reached from one thread.
	 */
	public static PanelManager getInstance(){
		if(manager==null){
			manager=new PanelManager();
		}
		return manager;
	}
	/** 主菜单选项卡 */
	public interface IMainTabType{
		/** 店面 */
		public static final String STORE="1";
		/** 通讯录 */
		public static final String CONTACT="2";
		/** 聊天会话 */
		public static final String MESSAGE="3";
		/** 个人 */
		public static final String MY="4";
	}
	/** 店面菜单 */
	public interface IStoreMenuType{
		/** 我的订单 */
		public static final String GOODS="1.1";
		/** 可领卡券 */
		public static final String COUPON="1.2";
		/** 订单统计 */
		public static final String ORDER="1.3";
		/** 客户统计 */
		public static final String PARTNER="1.4";
	}
	/** 通讯录菜单 */
	public interface IContactMenuType{
		/** 导购 */
		public static final String GUIDE="2.1";
		/** 门店 */
		public static final String SOTRE="2.2";
		/** 经销商 */
		public static final String DEALER="2.3";
		/** 合作者 */
		public static final String PARTNER="2.4";	
	}
	/** 聊天界面菜单第一级 */
	public interface IChatMenuType{
		/** 实用短语 */
		public static final String PHRASE="3.4";
		/** 名片 */
		public static final String CARD="3.5";
		 /** 图片 */
		public static final String PICTURE="3.6";
		/** 咔嚓 */
		public static final String CAMARA="3.7";
		/** 商品推广  */
		public static final String BUSINESS="3.8";
		/** 优惠券 */
		public static final String COUPON="3.9";
		/** 促销选项卡 */
		public static final String ACTIVITY="3.3";
		/** 搭配选项卡 */
		public static final String COMBO="3.2";
		/** 手机精品店选项卡 - 自定义  */
		public static final String CUSTOM="3.1";
		/** 手机精品店选项卡 - 赠品  */
		public static final String GIFT="3.91";
	}
	/** 我的菜单 */
	public interface IMyMenuType{
		/** 我的订单 */
		public static final String ORDER="4.1";
		/** 用户设置 */
		public static final String USER="4.2";
		/** 合作统计 */
		public static final String PARTNER="4.3";
	}

	/** 聊天界面菜单第二级 - 自定义 */
	public interface IChatMenuCustomType{
		/** 手机精品店选项卡 - 自定义 - 步骤1  */
		public static final String STEP_1="3.1.1";
		/** 手机精品店选项卡 - 自定义 - 步骤2  */
		public static final String STEP_2="3.1.2";
	}
	/**
	 * insertOrReplace overwrites any row with the same key instead of adding a duplicate.
	 */
	public void setAppInfo(Context ctx,AppInfo info) {
		AppContext.getDaoSession(ctx).getAppInfoDao().insertOrReplace(info);
	}
	/**
	 * A null tab list is skipped. Each tab is upserted by key, and stored tabs missing from the
	 * new list are kept.
	 */
	public void setMainTabList(Context ctx,AppInfo info){
		if(info.getTabbar_menu()!=null){
			for (int i = 0; i < info.getTabbar_menu().size(); i++) {
				AppContext.getDaoSession(ctx).getMainTabDao().insertOrReplace(info.getTabbar_menu().get(i));
			}
		}
	}
	/**
	 * Same upsert rule as the tab list: a null list writes nothing, and existing rows not in the
	 * list stay.
	 */
	public void setChatMenuList(Context ctx,AppInfo info) {
		if(info.getNews_menu()!=null){
			for (int i = 0; i < info.getNews_menu().size(); i++) {
				AppContext.getDaoSession(ctx).getChatMenuDao().insertOrReplace(info.getNews_menu().get(i));
			}
		}
	}
	
	/**
	 * Returns null when no record is stored, otherwise the first row the query returns. The query
	 * runs once for the size check and again for the fetch.
	 */
	public AppInfo getAppInfo(Context ctx){
		QueryBuilder<AppInfo> builer =AppContext.getDaoSession(ctx).getAppInfoDao().queryBuilder();
		if(builer.list().size()==0){
			return null;
		}
		return builer.list().get(0);
	}
	/**
	 * Orders by Sort descending, so tabs with Sort 1, 3 and 2 come back as 3, 2, 1.
	 */
	public List<MainTab> getMainTabList(Context ctx){
		QueryBuilder<MainTab> builers= AppContext.getDaoSession(ctx).getMainTabDao().queryBuilder();
		builers.orderDesc(MainTabDao.Properties.Sort);
		return builers.list();
	}
	/**
	 * Matches on the type code, for example IMainTabType.STORE "1". It returns null when nothing
	 * matches and the first row when several do.
	 */
	public MainTab getMainTab(Context ctx,String type){
		QueryBuilder<MainTab> builer= AppContext.getDaoSession(ctx).getMainTabDao().queryBuilder();
		builer.where(MainTabDao.Properties.Type.eq(type));
		if(builer.list().size()==0){
			return null;
		}else{
			return builer.list().get(0);
		}
	}
	/**
	 * Removes the two-level menu tree under one tab: first each group's items, then the group
	 * itself.
	 */
	public void deleteOldMenuGroup(Context ctx,long tab_id){
		List<TabMenuGroup> mGroups= getTabMenuGroups(ctx, tab_id);
		for (int i = 0; i < mGroups.size(); i++) {
			// Items are looked up by the group's menu_id before the group is deleted, because that
			// id links them to the group.
			List<TabMenu> mMenus =getTabMenus(ctx, mGroups.get(i).getMenu_id());
			for (int j = 0; j < mMenus.size(); j++) {
				AppContext.getDaoSession(ctx).getTabMenuDao().delete(mMenus.get(j));
			}
			AppContext.getDaoSession(ctx).getTabMenuGroupDao().delete(mGroups.get(i));
		}
	}
	/**
	 * Upserts the group first and then each of its items. If getSub_menu returns null, this throws
	 * NullPointerException after the group row has already been written.
	 */
	public void saveTabMenuGroup(Context ctx,TabMenuGroup group){
		AppContext.getDaoSession(ctx).getTabMenuGroupDao().insertOrReplace(group);
		for (int i = 0; i < group.getSub_menu().size(); i++) {
			saveTabMenu(ctx, group.getSub_menu().get(i));
		}
	}
	/**
	 * Groups belong to a tab through Parent_id equal to the tab id.
	 */
	public List<TabMenuGroup> getTabMenuGroups(Context ctx,long tab_id){
		QueryBuilder<TabMenuGroup> builer= AppContext.getDaoSession(ctx).getTabMenuGroupDao().queryBuilder();
		builer.where(TabMenuGroupDao.Properties.Parent_id.eq(tab_id));
		return builer.list();
	}
	public void saveTabMenu(Context ctx,TabMenu menu){
		AppContext.getDaoSession(ctx).getTabMenuDao().insertOrReplace(menu);
	}
	/**
	 * Items belong to a group through Parent_id equal to the group's menu_id, not the group's row
	 * key.
	 */
	public List<TabMenu> getTabMenus(Context ctx,long parent_id){
		QueryBuilder<TabMenu> builer= AppContext.getDaoSession(ctx).getTabMenuDao().queryBuilder();
		builer.where(TabMenuDao.Properties.Parent_id.eq(parent_id));
		return builer.list();
	}
	/**
	 * Ordered by Sort descending, like the main tabs.
	 */
	public List<ChatMenu> getChatMenuList(Context ctx){
		QueryBuilder<ChatMenu> builer= AppContext.getDaoSession(ctx).getChatMenuDao().queryBuilder();
		builer.orderDesc(ChatMenuDao.Properties.Sort);
		return builer.list();
	}

	/**
	 * Maps codes "1" to "4" to fragment classes. Any other type code has no entry, so lookups for
	 * it return null.
	 */
	private void initMainTabTarget() {
		mainTabTarget=new HashMap<String, Class<?>>();
		mainTabTarget.put(IMainTabType.STORE, StoreFragment.class);
		mainTabTarget.put(IMainTabType.MESSAGE, MessageFragment.class);
		mainTabTarget.put(IMainTabType.CONTACT, ContactFragment.class);
		mainTabTarget.put(IMainTabType.MY, MyFragment.class);
	}
	/**
	 * Returns the live map rather than a copy, so any change a caller makes alters what every
	 * later caller sees.
	 */
	public Map<String,Class<?>> getMainTagTarget(){
		return mainTabTarget;
	}
}
