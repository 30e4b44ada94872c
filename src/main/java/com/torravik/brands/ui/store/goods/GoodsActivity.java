/*
 * Shows a store's goods in two swipeable pages, one for goods that are shown and one for goods
 * that are not, with a radio-button tab bar, a sliding indicator and a search box in the action
 * bar. Tab clicks, page swipes and the menu all funnel into the same state: the current fragment,
 * the static tabIndex and the edit flag. The select menu item toggles edit mode on the current
 * ShowGoodsFragment, and search text is passed to that fragment's loadData. Picked goods go into
 * the static checkList, which ShowGoodsFragment reads when it sends a status change.
 */
package com.torravik.brands.ui.store.goods;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.store.GoodsAdapter;
import com.torravik.brands.model.api.dao.WeidianGoods;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本：微店商品已显示，微店商品未显示
 */
@SuppressLint("NewApi") public class GoodsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener,SearchView.OnQueryTextListener{
	private RadioGroup vrg;
	private ViewPager vpager;
	private FragmentAdapter fragAdapter;
	private List<ShowGoodsFragment> fragmentList = new ArrayList<ShowGoodsFragment>();
	private ShowGoodsFragment currentGoodsFragment = null;
	/**
	 * Static so ShowGoodsFragment can read which page is current; 0 is the shown page and 1 the
	 * hidden one, kept in step by initView, onCheckedChanged and onPageSelected.
	 */
	public static int tabIndex = 0;
	private ShowGoodsFragment showGoodsFragment = null;
	private ShowGoodsFragment notshowGoodsFragment =null;
	/**
	 * Whether the select item has put the current page in edit mode; onPrepareOptionsMenu turns it
	 * back off whenever the menu is rebuilt.
	 */
	private boolean editAction;
	private SearchView searchView;
	/**
	 * Goods picked in edit mode, shared with ShowGoodsFragment; cleared when edit mode is
	 * cancelled here or when the fragment's status change succeeds.
	 */
	public static List<WeidianGoods> checkList = new ArrayList<WeidianGoods>();
	private PopupWindow popupWindow;
	private View view;
	private RadioButton vhasshow;
	private RadioButton vnotshow;
	private TextView vcurrentshow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_goods);
		initView();
		initTitleBar();
	}
	
	private void initView(){
		vpager = (ViewPager) findViewById(R.id.goods_viewpage);
		vhasshow = (RadioButton) findViewById(R.id.hasshow_rb);
		vhasshow.setTextColor(getResources().getColor(R.color.blue_common));
		vnotshow = (RadioButton) findViewById(R.id.notshow_rb);
		vrg = (RadioGroup) findViewById(R.id.goods_radioGroup);
		vcurrentshow = (TextView) findViewById(R.id.currentShow_tv);
		vrg.setOnCheckedChangeListener(this);
		// After a recreation the pager reuses the fragments the manager restored under its page
		// tags, so the list takes those and makes new ones only when there are none.
		showGoodsFragment = (ShowGoodsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_viewpage + ":0");
		notshowGoodsFragment = (ShowGoodsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_viewpage + ":1");
		if (showGoodsFragment == null) showGoodsFragment = new ShowGoodsFragment(Constant.GOODS_TYPE_SHOW);
		if (notshowGoodsFragment == null) notshowGoodsFragment = new ShowGoodsFragment(Constant.GOODS_TYPE_NOTSHOW);
		// Filled only while empty, so the pager gets the two pages in fixed order: index 0 shown
		// goods, index 1 goods not shown.
		if (fragmentList != null && fragmentList.isEmpty()) {
			fragmentList.add(showGoodsFragment);
			fragmentList.add(notshowGoodsFragment);	
		}
		
		fragAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		vpager.setAdapter(fragAdapter);
		vpager.setOnPageChangeListener(this);
		vpager.setCurrentItem(0);
		currentGoodsFragment = fragmentList.get(0);
		tabIndex = 0;
	}
	
	private void initTitleBar(){
		setTitleText("商品");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar	
		getMenuInflater().inflate(R.menu.menu_select_text, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		// Kept in a field so the pre-4.0 branch of onOptionsItemSelected can attach a close
		// listener to it.
		searchView = (SearchView) item.getActionView();
		searchView.setOnQueryTextListener(this);
		searchView.setSubmitButtonEnabled(false);
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.action_select:
			if (!editAction) {
				editAction = true;
				item.setTitle("取消");
			}else {
				// Cancelling edit mode drops every pick, both the shared list and the adapter's
				// check marks.
				checkList.clear();
				GoodsAdapter.cleanCheck();
				editAction =false;
				item.setTitle("选择");
			}
			// The second argument is 1 on tab 0 and 0 on tab 1; showAction stores it as the
			// fragment's type and picks the add or reduce label from it.
			currentGoodsFragment.showAction(editAction,tabIndex!=1?1:0);
			
			break;
		default:
			break;
		}
		
		// A listener is attached to whichever item was selected; when the search view collapses or
		// closes, the current page reloads with no key, which clears the filter.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {          
			// 4.0及以上的版本
			item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return true;
				}
				
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					querydata(null);
					return true; 
				}
			});
		} else {
			// 4.0以下的版本
			
			searchView.setOnCloseListener(new SearchView.OnCloseListener() {
				
				@Override
				public boolean onClose() {
					querydata(null);
					return false;
				}
			});

		}
		
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Emptying the search box reloads without a key; other typing waits for submit.
		if (newText.equals("") || newText == null ) {
			querydata(null);
		}
		return false;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		querydata(query);
		return false;
	}
	
	private void querydata(String querykey){
		// Only the fragment of the current tab reloads; any other index does nothing.
		switch (tabIndex) {
		case 0:
			fragmentList.get(0).loadData(querykey);
			break;
		case 1:
			fragmentList.get(1).loadData(querykey);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final int current = vpager.getCurrentItem();
		// Half a second later the options menu is rebuilt, which runs onPrepareOptionsMenu and so
		// leaves edit mode on the new tab.
		vpager.postDelayed(new Runnable() {
			public void run() {
				getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
			}
		},500);
		
		switch (checkedId) {
		case R.id.hasshow_rb:
			// The early return stops a loop: onPageSelected checks this button again, and by then
			// the pager is already on that page.
			if (current == 0) {
				return;
			}
			vpager.setCurrentItem(0);
			currentGoodsFragment = fragmentList.get(0);
			tabIndex = 0;
			break;
		case R.id.notshow_rb:
			if (current == 1) {
				return;
			}
			vpager.setCurrentItem(1);
			currentGoodsFragment = fragmentList.get(1);
			tabIndex = 1;
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * getItem hands out the instances from the shared list, but FragmentPagerAdapter calls it only
	 * for a page that has no tagged fragment yet, which is why initView looks those tags up first.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {
		List<ShowGoodsFragment> showGoodsFragmentList;

		public FragmentAdapter(FragmentManager fm,
				List<ShowGoodsFragment> list) {
			super(fm);
			showGoodsFragmentList = list;
		}

		@Override
		public ShowGoodsFragment getItem(int position) {
			return showGoodsFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return showGoodsFragmentList.size();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {		
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		// Slides the indicator's parent by the scroll progress times the indicator width; on page
		// 0 at offset 0.5 with a 200 px indicator, move is 100 and scrollTo(-100) shifts the
		// content 100 px right.
		int move = (int) ((position + positionOffset) * vcurrentshow
				.getWidth());
		((View) vcurrentshow.getParent()).scrollTo(-move,
				vcurrentshow.getScrollY());
	}

	@Override
	public void onPageSelected(int position) {
		// Runs before tabIndex is updated, because switchContent compares the old tab with the new
		// position.
		switchContent(position);	
		currentGoodsFragment = fragmentList.get(position);
		// Turning to a page also leaves edit mode on it.
		currentGoodsFragment.showAction(false, position == 1?0:1);
		tabIndex =position;
		if (position == 0) {
			vhasshow.setChecked(true);
			vhasshow.setTextColor(getResources().getColor(R.color.blue_common));
			vnotshow.setTextColor(getResources().getColor(R.color.black));
		} else if(position == 1){
			vnotshow.setChecked(true);
			vnotshow.setTextColor(getResources().getColor(R.color.blue_common));
			vhasshow.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_select);
		item.setTitle("选择");
		// Every menu rebuild resets the title and, if edit mode was on, switches it off on the
		// current page.
		if (editAction) {
			editAction = false;
			currentGoodsFragment.showAction(editAction, tabIndex!=1?1:0);
		}
		return super.onPrepareOptionsMenu(menu);
	}	
	
	public void switchContent(int to){
		// Hides the current fragment and shows the target, adding it first if the manager does not
		// hold it; the fragments see this through onHiddenChanged, where the one shown reloads
		// from the cache.
		if (tabIndex == to) {
			return;
		}
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!fragmentList.get(to).isAdded()) {
			transaction.hide(currentGoodsFragment).add(fragmentList.get(to), "to").commit();

		}else {
			transaction.hide(currentGoodsFragment).show(fragmentList.get(to)).commit();
		}
	}
}
