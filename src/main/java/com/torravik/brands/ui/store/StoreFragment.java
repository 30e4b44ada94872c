/*
 * Shows the signed-in user's store header (name and logo) and a function menu, and lets the user
 * preview, copy or share the store link. Store data comes from a cached copy, or from the network
 * when none is cached; the result is saved back to the cache and then copied into the header and
 * the share fields. The menu is built from stored menu groups, or fetched and stored when none
 * exist, when a preference flag asks for it, or when the user pulls down. The isLoadingStore flag
 * stops store requests from overlapping, and mStore is the shared state that every store action
 * checks.
 */
package com.torravik.brands.ui.store;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.store.StoreMenuAdapter;
import com.torravik.brands.model.api.AppPanelApi;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.WeidianStoreApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.MainTab;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.model.api.dao.TabMenuGroup;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.BaseFragment;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.customer.CustomerListActivity;
import com.torravik.brands.ui.store.common.StoreSettingActivity;
import com.torravik.brands.ui.store.coupon.CouponActivity;
import com.torravik.brands.ui.store.goods.GoodsActivity;
import com.torravik.brands.ui.store.order.OrderActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.brands.widget.MyListView;
import com.torravik.brands.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youxiachai.ajax.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks on the header views and on rows of the function list itself.
 */
public class StoreFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	public final static String TAG = "StoreFragment";

	private View view;
	/**
	 * A pull on the header re-fetches only the menu, not the store; pulling up to load more is
	 * turned off.
	 */
	private PullToRefreshView vPullToRefreshView;

	//顶部店铺信息
	private ImageView vStoreBanner;
	private CircleImageView vStoreIcon;
	private TextView vStoreName;
	private RelativeLayout vPreview, vCopy, vShare;

	//功能列表
	private MyListView vFuncGrid;
	private StoreMenuAdapter mFuncAdapter;
	/**
	 * Set by initStoreContent and read by showShare and its per-platform callback, so they stay
	 * null until store content has been shown once.
	 */
	private String mShareName, mShareLogo, mShareNotice, mShareUrl;
	/**
	 * Set to true just before the store request and cleared in both callbacks, so only one store
	 * request runs at a time.
	 */
	private boolean isLoadingStore = false;
	/**
	 * Null means no store info yet; the preview, copy and share handlers check this before using
	 * it.
	 */
	private WeidianStore mStore;
	private ClipboardManager mClipboard;
	/**
	 * Assigned only in getStore; initStoreContent reads the employee name from it when the store
	 * has no name.
	 */
	private User currentUser;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_00, container, false);
        return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitleBar();
		initView();
		// onResume runs right after this and may call getStore again through initData; the loading
		// flag makes that second call return at once.
		getStore();
		ShareSDK.initSDK(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment returns to the foreground, so the cached store and the menu
		// are read again every time.
		initData();
		initMenuData();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initTitleBar() {
		MainActivity.setTitleText("我的店铺");
		MainActivity.vTitleBar.setVisibility(View.VISIBLE);
		MainActivity.vRightTitle.setVisibility(View.GONE);
	}

	private void initView() {
		mClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		vStoreBanner = (ImageView) view.findViewById(R.id.store_banner_img);
		vStoreBanner.setOnClickListener(this);
		vStoreIcon = (CircleImageView) view.findViewById(R.id.store_icon_img);
		vStoreIcon.setOnClickListener(this);
		vStoreName = (TextView) view.findViewById(R.id.store_name_tv);
		vPreview = (RelativeLayout) view.findViewById(R.id.preview_lay);
		vPreview.setOnClickListener(this);
		vCopy = (RelativeLayout) view.findViewById(R.id.copy_lay);
		vCopy.setOnClickListener(this);
		vShare = (RelativeLayout) view.findViewById(R.id.share_lay);
		vShare.setOnClickListener(this);

		vFuncGrid = (MyListView) findViewById(R.id.store_func_gv);
		vFuncGrid.setOnItemClickListener(this);
		mFuncAdapter = new StoreMenuAdapter(getActivity());
		vFuncGrid.setAdapter(mFuncAdapter);
		vPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		// The listener's parameter shadows the field view, but only getTabMenu is called here.
		vPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getTabMenu();
			}
		});
		vPullToRefreshView.setEnablePullLoadMoreData(false);
	}

	private void initData() {
		// A cached store is used as is; the network is only asked when the cache holds none.
		mStore = UserAuthHandle.getStoreInfo(getActivity());
		if(mStore == null){
			getStore();
		}else{
			initStoreContent();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.store_banner_img:
			startActivity(StoreSettingActivity.class);
			break;
		case R.id.store_icon_img:
			startActivity(StoreSettingActivity.class);
			break;
		case R.id.preview_lay:
			// Preview and copy both need a non-empty store URL, not just a store object.
			if(mStore == null || Utils.isEmpty(mStore.getStore_url()))showShortToast("暂无店铺信息,无法预览");
			else BrowserActivity.showMe(getActivity(), mStore.getStore_url());
			break;
		case R.id.copy_lay:
			if(mStore == null || Utils.isEmpty(mStore.getStore_url()))showShortToast("暂无店铺信息,无法复制");
			else{
				mClipboard.setText(mStore.getStore_url());
				showShortToast("已复制店铺链接到粘贴板");
			}
			break;
		case R.id.share_lay:
			// Sharing only needs a store object; the text and links come from the share fields.
			if(mStore == null) showShortToast("未能取得店铺信息,暂无法分享");
			else showShare();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId() == R.id.store_func_gv){
			// Menu types are matched as strings "1.1" to "1.4"; any other type does nothing.
			TabMenu menu = (TabMenu) mFuncAdapter.getItem(position);
			String type = menu.getType();
			if("1.1".equals(type)){
				//商品管理
				startActivity(GoodsActivity.class);
			}
			else if("1.2".equals(type)){
				//优惠券
				startActivity(new Intent(getActivity(), CouponActivity.class));
			}else if("1.3".equals(type)){
				//订单管理
				startActivity(new Intent(getActivity(), OrderActivity.class));
			}else if("1.4".equals(type)){
				//团队合伙人
				if(!Utils.listIsNullOrEmpty(CustomerApi.getUsersByType(getActivity(), 1))){
					// The partner list opens only when at least one stored user of type 1 exists;
					// otherwise a toast says there are no partners yet.
					Intent intent = new Intent(getActivity(), CustomerListActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "还没有合伙人哦", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void getStore(){
		// Returns while a request is in flight, so repeated calls from create and resume do not
		// start duplicates.
		if(isLoadingStore) return;
		currentUser = UserAuthHandle.getAuthUserInfo(getActivity());
		// Without a signed-in user nothing is requested and the flag stays false.
		if(currentUser == null){
			LogUtil.debug(TAG, "用户为空");
			return;
		}
		int employeeID = currentUser.getEmployee_id();
		isLoadingStore = true;
		WeidianStoreApi.getStore(getActivity(), employeeID, new ICallback<WeidianStoreApi.WeidianStoreResult>() {

			@Override
			public void onSuccess(WeidianStoreApi.WeidianStoreResult result, Enum<?> type,
					AjaxStatus status) {
				isLoadingStore = false;
				// A non-200 reply keeps the old mStore and shows nothing to the user.
				if(status.getCode() != 200) return;
				mStore = result.result;
				if(mStore != null){
					LogUtil.debug(TAG, JSON.toJSONString(mStore));
					// Caching the store lets initData on later resumes skip the request.
					UserAuthHandle.setStoreInfo(getActivity(), mStore);
					initStoreContent();
				}else{
					LogUtil.debug(TAG, "返回空信息");
				}
			}
			@Override
			public void onError(int errorcode, String msg) {
				showShortToast("请检查网络连接");
				isLoadingStore = false;
			}
		});
	}

	/**
	 * Expects mStore to be non-null. With an empty store name, a user named Li gets "Li的店铺" for
	 * both the header and the share title. An empty logo shows the default drawable; otherwise the
	 * image loader fetches the URL built from the logo value.
	 */
	public void initStoreContent(){
		if(Utils.isEmpty(mStore.getStore_name())){
			vStoreName.setText(currentUser.getEmployee_name() + "的店铺");
			mShareName = currentUser.getEmployee_name() + "的店铺";
		}else{
			vStoreName.setText(mStore.getStore_name());
			mShareName = mStore.getStore_name();
		}
		String logo = mStore.getLogo();
		mShareLogo = logo;
		if (!StringUtil.isEmpty(logo)) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(logo), vStoreIcon, ImageTools.getImageOption());
		} else {
			vStoreIcon.setImageResource(R.drawable.ic_store_logo_default);
		}
		mShareNotice = mStore.getNotice();
		mShareUrl = mStore.getStore_url();
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// The title falls back to a fixed "share store" text when the name is empty.
		oks.setDialogMode();
		oks.setTitle(Utils.isEmpty(mShareName) ? "分享店铺" : mShareName);
		oks.setTitleUrl(mShareUrl);
		oks.setText("分享店铺:" + mShareName);
		oks.setImageUrl(mShareLogo);
		oks.setUrl(mShareUrl);
		oks.setComment("分享店铺:" + mShareName + "," + mShareUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(mShareUrl);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// The callback changes only SMS and the listed weibo platform; every other platform keeps
		// the defaults set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// SMS gets the name and URL in one text and no image.
				if (ShortMessage.NAME.equals(platform.getName())) {
					paramsToShare.setText("分享店铺:" + mShareName + "," + mShareUrl);
					paramsToShare.setTitle("分享店铺");
					paramsToShare.setImageUrl(null);
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setText("分享店铺:" + mShareName + "," + mShareUrl);
					paramsToShare.setTitle("分享店铺");
					paramsToShare.setImageUrl(mShareLogo);
				}

			}
		});
		oks.show(getActivity());
	}

	public void initMenuData(){
		// Tab key "1" is the tab whose menu groups hold this store's menu.
		MainTab tab = PanelManager.getInstance().getMainTab(getActivity(), "1");

		List<TabMenuGroup> menuGroups = PanelManager.getInstance().getTabMenuGroups(getActivity(), tab.getMenu_id());
		// With no stored groups the menu comes from the server; otherwise it is built at once from
		// storage.
		if(Utils.listIsNullOrEmpty(menuGroups)){
			getTabMenu();
		}else{
			buildMenu(menuGroups);
		}

		// Even after building from storage, this flag forces one more server fetch, so the menu
		// may be built twice on that resume.
		boolean hasNewMenu = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("refresh_store_menu", false);
		if(hasNewMenu){
			// The flag is reset right after the fetch starts, so a failed fetch is not retried on
			// the next resume.
			getTabMenu();
			//重置
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("refresh_store_menu", false).commit();
		}
	}

	public void getTabMenu(){
		AppInfo appInfo = PanelManager.getInstance().getAppInfo(getActivity());
		final MainTab tab = PanelManager.getInstance().getMainTab(getActivity(), "1");
		User user = UserAuthHandle.getAuthUserInfo(getActivity());
		int uid = user.getEmployee_id();
		// The request is keyed by the app style id, the tab's menu id and the employee id.
		AppPanelApi.getTabMenuGroup(getActivity(), appInfo.getStyle_id(), tab.getMenu_id(), uid, new ICallback<AppPanelApi.TabMenuResult>() {

			@Override
			public void onSuccess(AppPanelApi.TabMenuResult result, Enum<?> type,
					AjaxStatus status) {
				// The refresh indicator is stopped before the status check, so it also stops on a
				// rejected reply.
				vPullToRefreshView.onHeaderRefreshComplete();
				if(status.getCode() != 200 || !result.status)	return;
				// Old groups for this tab are deleted before the new ones are saved, so the two
				// sets never mix. The menu is then read back from storage, not from the reply.
				PanelManager.getInstance().deleteOldMenuGroup(getActivity(), tab.getMenu_id());
				List<TabMenuGroup> menuGroups = Arrays.asList(result.result);
				for (int i = 0; i < menuGroups.size(); i++) {
					PanelManager.getInstance().saveTabMenuGroup(getActivity(), menuGroups.get(i));
				}
				buildMenu(PanelManager.getInstance().getTabMenuGroups(getActivity(), tab.getMenu_id()));
			}

			@Override
			public void onError(int code, String msg) {
				vPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(getActivity(), "初始化模块异常", 1000).show();
			}
		});
	}

	/**
	 * Takes the menus of the first group and may drop one entry before handing the list to the
	 * adapter.
	 */
	public void buildMenu(List<TabMenuGroup> menuGroups){
		// Only the first group's menus are shown; a reply without groups leaves the menu empty.
		List<TabMenu> menus = menuGroups.isEmpty() ? new ArrayList<TabMenu>() : PanelManager.getInstance().getTabMenus(getActivity(), menuGroups.get(0).getMenu_id());

		// The setting defaults to true. When it is false, the menu of type "4.3" is removed: types
		// [1.1, 4.3, 1.2] become [1.1, 1.2].
		boolean storeEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("SETTINGS_STORE_ENABLED", true);

		if(!storeEnabled){
			TabMenu temp = null;
			// The loop keeps the last match, so only one "4.3" entry is removed even if there are
			// several.
			for (int i = 0; i < menus.size(); i++) {
				if("4.3".equals(menus.get(i).getType())){
					temp  = menus.get(i);
				}
			}
			if(temp != null){
				menus.remove(temp);
			}
		}

		// Replaces the adapter's whole list, so repeated builds do not add up.
		mFuncAdapter.setList(menus);
	}

}
