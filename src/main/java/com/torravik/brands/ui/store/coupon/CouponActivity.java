/*
 * Shows a shop's coupons on two swipeable tabs, each backed by a ShowCouponFragment built with its
 * own coupon type, with a radio group kept in step with the pager in both directions. A menu
 * action toggles the visible fragment's select mode through showAction. The static tabIndex and
 * checkList are shared with the fragments, which read them when sending a status change. Switching
 * tabs schedules a menu refresh, and onPrepareOptionsMenu then resets the menu title and leaves
 * select mode.
 */
package com.torravik.brands.ui.store.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.store.CouponAdapter;
import com.torravik.brands.model.api.dao.WeidianCoupon;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own radio group and pager, so a tap on a tab moves the pager and a swipe checks
 * the matching tab.
 */
@SuppressLint("NewApi")
public class CouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{

	/**
	 * True while the current fragment is in select mode; flipped by the menu action and cleared
	 * again in onPrepareOptionsMenu.
	 */
	private boolean editAction;

	private ViewPager vpager;
	private RadioButton vhasshow,vnotshow;
	private RadioGroup vrg; 
	private FragmentAdapter fragAdapter;
	private List<ShowCouponFragment> fragmentList = new ArrayList<ShowCouponFragment>();
	/**
	 * Static so ShowCouponFragment can read which tab is shown; 0 is the first tab and 1 the
	 * second.
	 */
	public static int tabIndex = 0;
	private ShowCouponFragment currentCouponFragment = null;
	private TextView vcurrentshow;

	private ShowCouponFragment showCouponFragment = null,notshowCouponFragment = null;
	/**
	 * Static and shared with ShowCouponFragment, which sends these coupons when its action bar is
	 * tapped; it is cleared whenever select mode starts, ends or a change succeeds.
	 */
	public static List<WeidianCoupon>checkList = new ArrayList<WeidianCoupon>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_coupon);
        initView();
        initTitleBar();
	} 
	
   
    private void initView() {
         vpager = ((ViewPager) findViewById(R.id.coupon_viewpage));
         vhasshow = ((RadioButton)findViewById(R.id.hasshow_rb));
         vhasshow.setTextColor(getResources().getColor(R.color.blue_common));
         vnotshow = ((RadioButton)findViewById(R.id.notshow_rb));
         vrg= ((RadioGroup)findViewById(R.id.coupon_radioGroup));
         vcurrentshow = ((TextView)findViewById(R.id.currentShow_tv));
         
         vrg.setOnCheckedChangeListener(this);
         
         // After a recreation the pager reuses the fragments the manager restored under its page
         // tags, so the list takes those and makes new ones only when there are none.
         showCouponFragment = (ShowCouponFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.coupon_viewpage + ":0");
         notshowCouponFragment = (ShowCouponFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.coupon_viewpage + ":1");
         if (showCouponFragment == null) showCouponFragment = new ShowCouponFragment(Constant.COUPON_TYPE_SHOW);
         if (notshowCouponFragment == null) notshowCouponFragment = new ShowCouponFragment(Constant.COUPON_TYPE_NOTSHOW);
         // The list is an instance field filled only while empty, so the two fragments sit at
         // positions 0 and 1 in that order.
         if(fragmentList != null && fragmentList.isEmpty()){
	         fragmentList.add(showCouponFragment);
	         fragmentList.add(notshowCouponFragment);
         }
         fragAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList);
         vpager.setAdapter(fragAdapter);
         vpager.setOnPageChangeListener(this);
         vpager.setCurrentItem(0);
         // Set here because onPageSelected does not fire for the initial item, and the menu action
         // needs a fragment to call.
         currentCouponFragment = fragmentList.get(0);
         tabIndex =  0;
    }
    
    private void initTitleBar(){
    	this.setTitleText("优惠券");
    }

	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_select_text, menu);
		// The first item of the inflated menu is hidden, leaving the other items shown.
		menu.getItem(0).setVisible(false);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
			case R.id.action_select:
				// The first tap enters select mode; the second clears all checks and leaves it.
				if (!editAction) {
					editAction = true;
					item.setTitle("取消");
				} else {
					checkList.clear();
					CouponAdapter.cleanCheck();
					editAction = false;
					item.setTitle("选择");
				}
				// The second argument becomes the fragment's type: tab 0 passes 1 and tab 1 passes
				// 0.
				currentCouponFragment.showAction(editAction,tabIndex!=1?1:0);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Hands the pager the fragments from the list rather than new ones, so the pager shows the
	 * same instances this activity calls showAction on.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {

		List<ShowCouponFragment>  showCouponFragmentslist ;
		
        public FragmentAdapter(FragmentManager fm,List<ShowCouponFragment>  showCouponFragmentslist) {
                super(fm);
                this.showCouponFragmentslist = showCouponFragmentslist ;
        }

        public ShowCouponFragment getItem(int position) {
                return showCouponFragmentslist.get(position);
        }

        public int getCount() {
                return showCouponFragmentslist.size();
        }
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final int current  = vpager.getCurrentItem();
		// After half a second the options menu is rebuilt, which runs onPrepareOptionsMenu and so
		// ends any select mode left from the other tab.
		vpager.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
			}
		}, 500);
		 switch (checkedId) {
         case R.id.hasshow_rb:
                 // The guard stops a loop: onPageSelected checks this radio button again, and by
                 // then the pager is already on that page.
                 if (current != 0 ) {
                         vpager.setCurrentItem(0);
                         currentCouponFragment = fragmentList.get(0);
                         tabIndex = 0;
                 }
                 break;
         case R.id.notshow_rb:
                 if (current != 1 ) {
                         vpager.setCurrentItem(1);
                         currentCouponFragment = fragmentList.get(1);
                         tabIndex = 1;
                 }
                 break;
         default:
                 break;
         }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator with the swipe; at position 0, offset 0.5 and a 200 px wide
        // indicator, nPosition is 100 and the parent scrolls to -100, shifting its content 100 px
        // to the right.
        int nPosition = (int) ((position + positionOffset) * vcurrentshow.getWidth());
        ((View) vcurrentshow.getParent()).scrollTo(-nPosition, vcurrentshow.getScrollY());
	}

	
	@Override
	public void onPageSelected(int position) {
		 // switchContent compares against tabIndex, so it must run before tabIndex is set to the
		 // new position below.
		 switchContent(position);
		 currentCouponFragment = fragmentList.get(position);
		 // Each newly shown tab starts outside select mode, with the same type mapping as the menu
		 // action.
		 currentCouponFragment.showAction(false,position==1?0:1);
		 tabIndex = position;
		 if(position == 0){
			 vhasshow.setChecked(true);
			 vhasshow.setTextColor(getResources().getColor(R.color.blue_common));
			 vnotshow.setTextColor(getResources().getColor(R.color.black));
		 }else if(position ==1){
			 vnotshow.setChecked(true);
			 vnotshow.setTextColor(getResources().getColor(R.color.blue_common));
			 vhasshow.setTextColor(getResources().getColor(R.color.black));
		 }
	}
	
	public boolean onPrepareOptionsMenu(Menu menu){
		// Each rebuild of the menu resets the title, and open select mode is closed on the current
		// fragment so the title and the mode agree.
		menu.findItem(R.id.action_select).setTitle("选择");
		if(editAction){
			editAction = false;
			currentCouponFragment.showAction(editAction,tabIndex!=1?1:0);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	public void switchContent(int to) {
		// When the target is already the current tab, nothing is committed; otherwise the current
		// fragment is hidden and the target shown, or added first if not yet attached.
		if (tabIndex != to) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!fragmentList.get(to).isAdded()) {
				transaction.hide(currentCouponFragment).add(fragmentList.get(to), "to").commit();
			} else {
				transaction.hide(currentCouponFragment).show(fragmentList.get(to)).commit();
			}
		}
	}
}
