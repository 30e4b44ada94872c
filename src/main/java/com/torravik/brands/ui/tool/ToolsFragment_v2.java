/*
 * Shows the signed-in user's "my" tab: a header with avatar, employee name and store name, a set
 * of fixed shortcut rows, and a menu list built from menu groups that PanelManager stores for main
 * tab "4". onActivityCreated runs initView, which binds the views, creates the adapter and list,
 * then calls initMenuData. initMenuData builds from stored groups, or calls getTabMenu to fetch,
 * store and rebuild them. The user field is reloaded whenever the tab is shown and is read by the
 * menu item handler. Clicks open activities or BrowserActivity pages, and a QR scan returns
 * through onActivityResult.
 */
package com.torravik.brands.ui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.tool.MenuAdapter;
import com.torravik.brands.model.api.ApiBase;
import com.torravik.brands.model.api.AppPanelApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.dao.MainTab;
import com.torravik.brands.model.api.dao.TabMenu;
import com.torravik.brands.model.api.dao.TabMenuGroup;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseFragment;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.common.BrowserActivity;
import com.torravik.brands.ui.custom.NoScrollListView;
import com.torravik.brands.ui.qrcode.QrcodeCaptureActivity;
import com.torravik.brands.ui.setting.AboutUsActivity;
import com.torravik.brands.ui.setting.NoticationSettingActivity;
import com.torravik.brands.ui.statistics.StatisticsCustomerActivity;
import com.torravik.brands.ui.statistics.StatisticsDealActivity;
import com.torravik.brands.ui.statistics.StatisticsGrabOrderActivity;
import com.torravik.brands.ui.statistics.StatisticsPartnerActivity;
import com.torravik.brands.ui.tool.card.CardCheckActivity;
import com.torravik.brands.ui.tool.card.PersonalCenterActivity;
import com.torravik.brands.ui.tool.phrase.ToolPhraseActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youxiachai.ajax.ICallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Fragment hosted as a tab of MainActivity; it relies on that activity's static title bar views
 * and current tab index.
 */
@SuppressLint("HandlerLeak")
public class ToolsFragment_v2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ToolsFragment_v2";
    /**
     * Request codes that imageChooseItem passes to startActivityForResult for the gallery picker
     * and the camera capture.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0; // 读取SDCARD的CODE
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1; // 照相
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2; // 剪裁

    /**
     * Root layout inflated in onCreateView; initView looks up every child through it, so initView
     * must not run before onCreateView.
     */
    private View view;
    Handler mHandler;
    private static int update_count = 0;
    private long timestamp;

    public Context con;
    private RelativeLayout re_myinfo;
    private LinearLayout card_ll;
    private LinearLayout huasu_ll;
    private LinearLayout contain_view_ll;

    private LinearLayout vDealLayout;
    private LinearLayout vCustomerLayout;
    private LinearLayout vGrabLayout;
    private LinearLayout vPartnerLayout;
    private LinearLayout vApplyLayout;

    private CircleImageView vAvatar;
    private TextView vName;
    private TextView vStorename;

    private MenuAdapter menuAdapter;
    private ToolsFragment_v2 activity;

    /**
     * Cached signed-in user, reloaded in initView and refreshUser; ItemClickListener takes the
     * employee id from here, while onClick reads it fresh from UserAuthHandle.
     */
    private User user;

    // 扫描跳转Activity RequestCode
    public static final int REQUEST_CODE_QRCODE = 11;

    /**
     * Inflates without attaching to the container, since the fragment manager attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        view = inflater.inflate(R.layout.mm_tools_v2, container, false);
        return view;
    }

    /**
     * Views are bound here rather than in onCreateView because initView needs both the inflated
     * view and a non-null getActivity().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(TAG, "onActivityCreated");
        initView();
    }

    /**
     * A resume of the host activity also resumes hidden tab fragments, so the header is reloaded
     * only when the host's current tab index is 2.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.getInstance().getCurrentTabIndex() == 2) {
            LogUtil.debug(TAG, "onResume");
            refreshUser();
        }
    }

    /**
     * Switching tabs by show/hide does not call onResume, so becoming visible is where this tab
     * takes over the shared title bar and reloads the user header.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            LogUtil.debug(TAG, "onHiddenChanged");
            initTitleBar();
            refreshUser();
        }
    }

    /**
     * Order matters: user must be loaded before the header reads it, and menuAdapter must exist
     * before initMenuData, because buildMenu only replaces the adapter's list and never creates
     * the adapter.
     */
    @SuppressWarnings("unchecked")
    public void initView() {
        user = UserAuthHandle.getAuthUserInfo(getActivity());

        re_myinfo = (RelativeLayout) view.findViewById(R.id.re_myinfo);
        re_myinfo.setOnClickListener(this);
        view.findViewById(R.id.re_order).setOnClickListener(this);
        huasu_ll = (LinearLayout) view.findViewById(R.id.huasu_ll);
        huasu_ll.setOnClickListener(this);
        card_ll = (LinearLayout) view.findViewById(R.id.card_ll);
        card_ll.setOnClickListener(this);

        vDealLayout = (LinearLayout)view.findViewById(R.id.order_ll);
        vDealLayout.setOnClickListener(this);
        vCustomerLayout = (LinearLayout)view.findViewById(R.id.customer_ll);
        vCustomerLayout.setOnClickListener(this);
        vGrabLayout = (LinearLayout)view.findViewById(R.id.grab_ll);
        vGrabLayout.setOnClickListener(this);
        vPartnerLayout = (LinearLayout)view.findViewById(R.id.partner_ll);
        vPartnerLayout.setOnClickListener(this);
        vApplyLayout = (LinearLayout)view.findViewById(R.id.apply_ll);
        vApplyLayout.setOnClickListener(this);

        con = getActivity();
        contain_view_ll = (LinearLayout) view
                .findViewById(R.id.contain_view_ll);
        vAvatar = (CircleImageView)view.findViewById(R.id.iv_avatar);
        ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getLogo()),
                vAvatar, ImageTools.getImageOption());
        vName = (TextView)view.findViewById(R.id.tv_name);
        vName.setText(user.getEmployee_name());
        vStorename = (TextView)view.findViewById(R.id.tv_storename);
        vStorename.setText(user.getStore_name());

        // Starts with an empty list so the adapter can be attached at once; buildMenu fills it
        // later, possibly after a network round trip.
        ArrayList<Category> listData = new ArrayList<Category>();
        menuAdapter = new MenuAdapter(getActivity(), listData);

        // The list is created in code and appended to contain_view_ll; calling initView a second
        // time would add a second list.
        NoScrollListView lv = new NoScrollListView(getActivity());
        lv.setCacheColorHint(R.color.color_hei_8);
        lv.setDivider(null);
        lv.setAdapter(menuAdapter);
        lv.setOnItemClickListener(new ItemClickListener());
        contain_view_ll.addView(lv);
        initMenuData();
    }

    /**
     * The title bar views are static fields shared by all tabs, so each visible tab must reset the
     * text, the visibility and the right button's listener.
     */
    private void initTitleBar() {
        MainActivity.vTitleBar.setVisibility(View.VISIBLE);
        MainActivity.vRightTitle.setVisibility(View.VISIBLE);
        MainActivity.vRightTitle.setText("设置");
        MainActivity.setTitleText("我的");
        MainActivity.vRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticationSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Main tab key "4" selects this tab's menu id. Cached groups are used when present; an empty
     * or null list triggers a server fetch instead.
     */
    public void initMenuData() {
        MainTab tab = PanelManager.getInstance().getMainTab(getActivity(), "4");
        List<TabMenuGroup> menuGroups = PanelManager.getInstance().getTabMenuGroups(getActivity(), tab.getMenu_id());
        if (Utils.listIsNullOrEmpty(menuGroups)) {
            getTabMenu();
        } else {
            buildMenu(menuGroups);
        }

        // 需要刷新我的动态菜单
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("refresh_my_menu", false)) {
            getTabMenu();
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("refresh_my_menu", false).commit();
        }
    }

    /**
     * The employee id is read from UserAuthHandle on every click rather than from the cached user
     * field, so these pages always use the current login.
     */
    @Override
    public void onClick(View view) {
        int employee_id = UserAuthHandle.getAuthUserInfo(getActivity())
                .getEmployee_id();
        switch (view.getId()) {
            case R.id.order_ll:     // 成交统计
                startActivity(new Intent(getActivity(), StatisticsDealActivity.class));
                break;
            case R.id.tool_phrase: // 话术
                Intent phraseIntent = new Intent(getActivity(),
                        ToolPhraseActivity.class);
                startActivity(phraseIntent);
                break;

            case R.id.tool_notify: // 消息设置
                Intent notifyIntent = new Intent(getActivity(),
                        NoticationSettingActivity.class);
                startActivity(notifyIntent);
                break;
            case R.id.tool_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            // Builds the query on STATISTICS_HOST; for employee id 57 the page is STATISTICS_HOST
            // followed by "action=my_order&employee_id=57".
            case R.id.re_order:
                BrowserActivity.showMe(
                        getActivity(),
                        ApiBase.STATISTICS_HOST + "action=my_order&employee_id=" + employee_id);
                break;
            case R.id.re_myinfo:
                Intent intent_personalcenter = new Intent(getActivity(),
                        PersonalCenterActivity.class);
                startActivity(intent_personalcenter);
                break;
            // Starts the scanner for a result; onActivityResult handles the scanned text under
            // REQUEST_CODE_QRCODE.
            case R.id.card_ll:
                startActivityForResult(new Intent(getActivity(),
                        QrcodeCaptureActivity.class), REQUEST_CODE_QRCODE);
                break;
            case R.id.huasu_ll:
                startActivity(new Intent(getActivity(), ToolPhraseActivity.class));
                break;
            case R.id.customer_ll: // 客户统计
                startActivity(new Intent(getActivity(), StatisticsCustomerActivity.class));
                break;
            case R.id.grab_ll: // 抢单统计
                startActivity(new Intent(getActivity(), StatisticsGrabOrderActivity.class));
                break;
            case R.id.partner_ll: // 下属统计
                startActivity(new Intent(getActivity(), StatisticsPartnerActivity.class));
                break;
            // Opens a fixed web page with the employee id appended, and passes a title to
            // BrowserActivity.
            case R.id.apply_ll: // 活动页
                BrowserActivity.showMe(getActivity(), "http://top.furniture-app.example/index.php?m=mobileactivity&c=dong_peng&a=index&employee_id=" + UserAuthHandle.getAuthUserInfo(getActivity())
                        .getEmployee_id(), "订单录入");
                break;
            default:
                break;
        }
    }

    /**************************************************** 图片选择开始 *******************************************************/

    @SuppressLint("SimpleDateFormat")
    public void imageChooseItem(int item) {
        // 判断是否挂载了SD卡
        String savePath = "";
        // An item of 0 opens the system content picker for images, and 1 starts the camera. Any
        // other value does nothing.
        if (item == 0) {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else if (item == 1) {

            // savePath stays empty unless external storage is mounted. The isEmpty check below
            // then turns that empty path into a toast and an early return.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                savePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Furniture/Camera/";
                File savedir = new File(savePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
            }

            // 没有挂载SD卡，无法保存文件
            if (isEmpty(savePath)) {
                Toast.makeText(getActivity(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // The 14-digit timestamp has one-second resolution, so two captures started within the
            // same second get the same file name and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            String fileName = "fur_" + timeStamp + ".jpg";// 照片命名
            File out = new File(savePath, fileName);
            Uri uri = Uri.fromFile(out);
            // 该照片的绝对路径
            String theLarge = savePath + fileName;
            Log.v("大图路径:", theLarge);

            // EXTRA_OUTPUT tells the camera to write the full-size image to the file URI, so the
            // image is read from that file rather than from the returned intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        }
    }

    /**
     * Returns true for null, for "", and for strings made only of space, tab, CR or LF. For
     * example " \t" is true and " a" is false. Other whitespace, such as a form feed, counts as
     * content.
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the QR scan request is handled, and resultCode is not consulted. A cancelled scan is
     * skipped only when it returns no data intent, or when that intent has no extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_QRCODE) {
            if (data == null)
                return;

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String result = bundle.getString("result");
                // 扫到的不是网址时按卡券号核销
                if (result != null && !result.startsWith("http")) {
                    startActivity(new Intent(getActivity(), CardCheckActivity.class).putExtra("code", result));
                    return;
                }
                BrowserActivity.showMe(getActivity(), result);
            }
        }
    }

    /**
     * Rebinds the header from a fresh auth lookup; it needs the views bound by initView.
     */
    public void refreshUser() {
        user = UserAuthHandle.getAuthUserInfo(getActivity());
        ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getLogo()),
                vAvatar, ImageTools.getImageOption());
        vName.setText(user.getEmployee_name());
        vStorename.setText(user.getStore_name());
    }

    /**
     * Fetches this tab's menu groups asynchronously using the app style id, the tab's menu id and
     * the employee id.
     */
    public void getTabMenu() {
        AppInfo appInfo = PanelManager.getInstance().getAppInfo(getActivity());
        final MainTab tab = PanelManager.getInstance().getMainTab(getActivity(), "4");
        int employeeID = UserAuthHandle.getAuthUserInfo(getActivity()).getEmployee_id();
        AppPanelApi.getTabMenuGroup(getActivity(), appInfo.getStyle_id(), tab.getMenu_id(),
                employeeID, new ICallback<AppPanelApi.TabMenuResult>() {
                    @Override
                    public void onSuccess(AppPanelApi.TabMenuResult result, Enum<?> type, AjaxStatus status) {
                        // A non-200 HTTP code or a false status returns silently, leaving the
                        // stored groups and the shown menu as they were.
                        if (status.getCode() != 200 || !result.status) return;

                        // The old groups are deleted before each returned group is saved, so the
                        // store holds exactly the latest response for this menu id.
                        PanelManager.getInstance().deleteOldMenuGroup(getActivity(), tab.getMenu_id());

                        List<TabMenuGroup> menuGroups = Arrays.asList(result.result);
                        for (int i = 0; i < menuGroups.size(); i++) {
                            PanelManager.getInstance().saveTabMenuGroup(getActivity(), menuGroups.get(i));
                        }

                        // The menu is rebuilt from the store rather than straight from the
                        // response, so the screen shows what was persisted, with submenus looked
                        // up the same way as on a cached start.
                        buildMenu(PanelManager.getInstance().getTabMenuGroups(getActivity(), tab.getMenu_id()));
                    }

                    @Override
                    public void onError(int errno, String errmsg) {
                        Toast.makeText(getActivity(), "初始化模块异常", 1000).show();
                    }
                });
    }

    /**
     * Deletes every stored TabMenu under parent_id through the DAO, one row per call.
     */
    public void deleteOldMenu(long parent_id) {
        List<TabMenu> menus = PanelManager.getInstance().getTabMenus(getActivity(), parent_id);
        for (int i = 0; i < menus.size(); i++) {
            AppContext.getDaoSession(getActivity()).getTabMenuDao().delete(menus.get(i));
        }
    }

    /**
     * Turns each group into a Category titled with the group's menu title and holding its stored
     * submenus, then swaps the adapter's whole list in one call.
     */
    public void buildMenu(List<TabMenuGroup> menuGroups) {
        ArrayList<Category> listData = new ArrayList<Category>();
        for (TabMenuGroup group : menuGroups) {
            List<TabMenu> submenus = PanelManager.getInstance().getTabMenus(getActivity(), group.getMenu_id());
            // 门店功能关闭时隐藏下属统计菜单
            if (!PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getBoolean("SETTINGS_STORE_ENABLED", true)) {
                TabMenu temp = null;
                for (int i = 0; i < submenus.size(); i++) {
                    if ("4.3".equals(submenus.get(i).getType())) {
                        temp = submenus.get(i);
                    }
                }
                if (temp != null) {
                    submenus.remove(temp);
                }
            }
            Category category = new Category(group.getMenu_title());
            for (TabMenu menu : submenus) {
                category.addItem(menu);
            }
            listData.add(category);
        }
        menuAdapter.setList(listData);
    }

    /**
     * Casts the adapter item at the clicked position to TabMenu and dispatches on its type string.
     * Types 4.1 and 4.2 open web pages with the cached user's employee id, 4.3 opens the partner
     * statistics screen, and any other type is ignored.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TabMenu menu = (TabMenu) menuAdapter.getItem(position);
            if ("4.1".equals(menu.getType())) { // 订单统计
                BrowserActivity.showMe(getActivity(), "http://wx.furniture-app.example/index.php?m=Statistics&c=index&a=orderList&employee_id=" + user.getEmployee_id());
            } else if ("4.2".equals(menu.getType())) { // 个人成绩
                BrowserActivity.showMe(getActivity(), "http://wx.furniture-app.example/index.php?m=Statistics&c=index&a=user_info&employee_id=" + user.getEmployee_id());
            } else if ("4.3".equals(menu.getType())) { // 下属统计
                startActivity(new Intent(getActivity(), StatisticsPartnerActivity.class));
            }
        }
    }
}
