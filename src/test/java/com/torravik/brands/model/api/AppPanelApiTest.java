package com.torravik.brands.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torravik.brands.AppTest;
import com.torravik.brands.model.api.dao.ChatMenu;
import com.torravik.brands.model.api.dao.MainTab;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.panel.PanelManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** A4 app panel (CUSTOM a=get_tabbar_menu, a=get_menu) stored and read back through PanelManager. */
public class AppPanelApiTest extends AppTest {

	@Test
	public void appInfoSavedThroughPanelManagerGivesTheTabsAndChatMenu() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Object[] box = new Object[2];
		AppPanelApi.getAppInfo(act, 101, UserApiTest.<AppPanelApi.AppInfoResult>into(box));
		AppPanelApi.AppInfoResult r = UserApiTest.await(box);
		assertTrue(r.status);

		PanelManager pm = PanelManager.getInstance();
		pm.setAppInfo(act, r.result);
		pm.setMainTabList(act, r.result);
		pm.setChatMenuList(act, r.result);

		List<MainTab> tabs = pm.getMainTabList(act);
		String[] types = new String[tabs.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = tabs.get(i).getType();
		// messages first and My at index 2, as MessageFragment and ToolsFragment_v2 expect
		assertEquals(Arrays.asList("3", "2", "4", "1"), Arrays.asList(types));
		List<ChatMenu> menus = pm.getChatMenuList(act);
		assertEquals(10, menus.size());
		assertEquals(PanelManager.IChatMenuType.PHRASE, menus.get(0).getType());
		assertEquals(Long.valueOf(1), pm.getAppInfo(act).getStyle_id());

		// the store tab's menu groups (a=get_menu) as StoreFragment saves them
		MainTab store = pm.getMainTab(act, PanelManager.IMainTabType.STORE);
		Object[] box2 = new Object[2];
		AppPanelApi.getTabMenuGroup(act, 1, store.getMenu_id(), 101, UserApiTest.<AppPanelApi.TabMenuResult>into(box2));
		AppPanelApi.TabMenuResult groups = UserApiTest.await(box2);
		for (int i = 0; i < groups.result.length; i++)
			pm.saveTabMenuGroup(act, groups.result[i]);
		List<TabMenu> storeMenus = pm.getTabMenus(act, pm.getTabMenuGroups(act, store.getMenu_id()).get(0).getMenu_id());
		assertEquals(PanelManager.IStoreMenuType.GOODS, storeMenus.get(0).getType());
		assertEquals(4, storeMenus.size());
	}
}
