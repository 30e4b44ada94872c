/*
 * Shows a three-page swipeable guide once per installed version code, then routes to login or the
 * main screen. On start, the stored GUIDE_PAGE_KEY string is compared with the current version
 * code; a match skips straight to jump. Otherwise the button on the last page saves the version
 * and calls jump. The pager adapter serves the pre-inflated page views and registers each one with
 * JazzyViewPager so it can be removed by position. The page listener keeps the indicator dots in
 * step with the visible page.
 */
package com.torravik.brands.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.custom.JazzyViewPager;
import com.torravik.brands.ui.custom.OutlineContainer;
import com.torravik.brands.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppGuide extends Activity implements View.OnClickListener {

    private JazzyViewPager viewpager = null; 
    private List<View> list = null;
    private List<View> points = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 启动页AppStart每次都经过这里：当前版本已看过引导页时直接跳转
        if ((getAppVersionCode() + "").equals(PreferenceManager.getDefaultSharedPreferences(this).getString("GUIDE_PAGE_KEY", ""))) {
            jump();
            return;
        }
        setContentView(R.layout.activity_guide);
        initView();

    }

    private void initView() {
        viewpager = (JazzyViewPager)findViewById(R.id.viewpager);
        getResources().getStringArray(R.array.jazzy_effects);
        viewpager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        viewpager.setPageMargin(30);

        list = new ArrayList<View>();
        // The last page is inflated first only to attach the button listener; it is added to the
        // list third, after nav_01 and nav_02.
        View view = createView(R.layout.nav_04);
        view.findViewById(R.id.guide_btn).setOnClickListener(this);
        list.add(createView(R.layout.nav_01));
        list.add(createView(R.layout.nav_02));
        list.add(view);
        points = new ArrayList<View>();

        LinearLayout group = (LinearLayout) findViewById(R.id.viewGroup);
        for (int i = 0, size = list.size(); i < size; i++) {
            final int index = i;
            // Dots are found by tag, point01 to point03 for the three pages; a missing tag just
            // leaves that dot out of points. Each listener captures its own index so that tapping
            // a dot scrolls to its page.
            View temp = group.findViewWithTag("point0" + (i + 1));
            if (null != temp) {
                points.add(temp);
                temp.setVisibility(View.VISIBLE);
                temp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index, true);
                    }
                });
            }
        }
        if (points.size() > 0) {
            points.get(0).setSelected(true);
        }
        viewpager.setAdapter(new MainAdapter());
        viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
    }

    public View createView(int resourceld) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return mInflater.inflate(resourceld, null);
    }

    @Override
    public void onClick(View v) {
        saveVersion();
        jump();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int cutIndex = viewpager.getCurrentItem();
            // Back on the first page closes the guide without saving the version; on later pages
            // it moves one page back and returns false.
            if (cutIndex == 0) {
                finish();
            } else {
                viewpager.setCurrentItem(cutIndex - 1);
                result = false;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void jump() {
        // Without a logged-in user, the next screen is login. A user whose main tab list or chat
        // menu list is empty is logged out and also sent to login. Only a user with both lists
        // filled gets the background service started and the main screen.
        if (UserAuthHandle.getAuthUserInfo(this) == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
        } else {
            if (Utils.listIsNullOrEmpty(PanelManager.getInstance().getMainTabList(this)) || Utils.listIsNullOrEmpty(PanelManager.getInstance().getChatMenuList(this))) {
                UserAuthHandle.logout(this);
                Intent intent = new Intent(this, LoginActivity.class);
                this.startActivity(intent);
            } else {
                AppContext.serviceManager.startService();
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
            }
        }
        // The guide finishes on every path, so it is never left on the back stack.
        finish();

    }

    private void saveVersion() {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        // The version is stored as a string so the check in onCreate can compare it with
        // getAppVersionCode() + "".
        pre.edit().putString("GUIDE_PAGE_KEY", this.getAppVersionCode() + "").commit();
    }

    private int getAppVersionCode() {
        int appVersionCode = 0;
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            // If the package lookup fails, the version code stays 0, which is saved and compared
            // like any other value.
            appVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appVersionCode;
    }

    private class MainAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = list.get(position);
            // The pager records the view so that destroyItem can find it by position.
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewpager.setObjectForPosition(v, position);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // The view is looked up from the pager's own position map, filled in instantiateItem,
            // rather than taken from obj.
            View view = viewpager.findViewFromObject(position);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            boolean ret = false;
            // When the view is an OutlineContainer, its first child, not the container itself, is
            // compared with the object returned by instantiateItem.
            if (view instanceof OutlineContainer) {
                ret = (((OutlineContainer) view).getChildAt(0) == obj);
            } else {
                ret = view == obj;
            }
            return ret;
        }

    }

    class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {

            // The dot row is hidden on the last page, where the guide button is shown, and visible
            // on the others.
            if (page == list.size() - 1) {
                findViewById(R.id.guide_circle_layout).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.guide_circle_layout).setVisibility(View.VISIBLE);
            }

            // Exactly one dot is selected: the one whose index equals the new page.
            for (int i = 0, size = list.size(); i < size; i++) {
                if (page == i) {
                    points.get(i).setSelected(true);
                } else {
                    points.get(i).setSelected(false);
                }
            }
        }

    }

}
