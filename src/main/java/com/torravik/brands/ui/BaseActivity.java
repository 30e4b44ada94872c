/*
 * Abstract base for the app's AppCompat screens. onCreate loads the AppInfo from PanelManager
 * before calling super, then registers the screen with AppContext; onDestroy unregisters it, which
 * keeps AppContext's activity list limited to live screens. setContentView wraps each layout with
 * ToolBarHelper, installs its toolbar as the support action bar with a back icon, and lets both
 * the home item and the back key finish the screen. It also reports resume and pause to Umeng
 * analytics and offers helpers to start screens, show toasts and hide the keyboard.
 */
package com.torravik.brands.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.common.ToolBarHelper;
import com.torravik.brands.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public  abstract class BaseActivity extends AppCompatActivity {

	public AppInfo appinfo;
	public static final String TAG = "BaseActivity";
	public ActionBar mActionBar;
	public Toolbar toolbar;
	
	private ToolBarHelper mToolBarHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appinfo = PanelManager.getInstance().getAppInfo(this);
		super.onCreate(savedInstanceState);
		getAppContext().pushActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		mToolBarHelper = new  ToolBarHelper(this, layoutResID);
		toolbar = mToolBarHelper.getToolBar();
		// This calls the View overload, not this int overload, so it does not recurse; the wrapped
		// view holds the toolbar and the inflated layout.
		setContentView(mToolBarHelper.getContentView());
		
		/*把 toolbar 设置到Activity 中*/
		toolbar.setContentInsetsRelative(0, 0);
		toolbar.showOverflowMenu();
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_tab_back));
		setSupportActionBar(toolbar);
		// Overridable hook that runs after setSupportActionBar, so getSupportActionBar is non-null
		// inside it.
		customerToolbar();
		mActionBar = getSupportActionBar();
	}
	
    public void customerToolbar() {
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(false);
    }	
	
	/**
	 * Calls whose static argument type is Intent still resolve to the framework overload; this one
	 * is reached only with a Class or a class-name String. Any other type, or a failed start by
	 * name, is only logged.
	 */
	public void startActivity(Object c) {
		if (c instanceof Class) {
			startActivity(new Intent(this, (Class) c));
		} else if (c instanceof String) {
			Intent i = new Intent();
			// The name is resolved inside this app's own package.
			i.setClassName(this, c.toString());
			try {
				startActivity(i);
			} catch (Exception e) {
				LogUtil.debug(TAG, "跳转参数有误");
			}
		} else {
			LogUtil.debug(TAG, "跳转参数有误");
		}
	}

	public void startActivityForResult(Object c, int requestCode) {
		if (c instanceof Class) {
			startActivityForResult(new Intent(this, (Class) c), requestCode);
		} else if (c instanceof String) {
			Intent i = new Intent();
			i.setClassName(this, c.toString());
			try {
				startActivityForResult(i, requestCode);
			} catch (Exception e) {
				LogUtil.debug(TAG, "跳转参数有误");
			}
		} else {
			LogUtil.debug(TAG, "跳转参数有误");
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow finishes the screen, and the item is still passed on to super.
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void anim() {
	}


	public View createView(int resourceld) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return mInflater.inflate(resourceld, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back handling goes through onBackKeyDown so subclasses can override it; the default
			// finishes the screen and returns false.
			result = onBackKeyDown();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void hideKeybord(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// After hiding from the given view's window, the keyboard is also hidden from whichever
		// view currently has focus, if it has a window token.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 返回键按下时触发
	 * 
	 * @return boolean
	 */
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	public void toast(String msg) {
		// A null message is shown as an empty toast instead of being passed to makeText.
		if (msg == null) {
			msg = "";
		}
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void debug(String msg) {
		Log.d(getClass().getName(), msg);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();

		// Removes this screen from AppContext's list; popActivity also calls finish, which is
		// harmless on a screen already being destroyed.
		getAppContext().popActivity(this);
	}

	/**
	 * 获取本Activity实例
	 * 
	 * @return BaseActivity
	 */
	public BaseActivity getAct() {
		return this;
	}

	/**
	 * 获取AppContext
	 * 
	 * @return AppContext
	 */
	public AppContext getAppContext() {
		// Relies on the application object being an AppContext; any other Application class makes
		// this cast throw ClassCastException.
		return (AppContext) getApplicationContext();
	}

	// 自定义顶部标题面板

	/** 用来 设置 Titlebar 的 */
	public void initActionBar() {
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(false);
		}

	}

	public void setTitleText(String title) {
		if (null != mActionBar)
			mActionBar.setTitle(title);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void showInputSoftWare() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		// Shows the result of isActive as a toast, then toggles the keyboard only when the input
		// method reports itself active.
		toast(isOpen + "");
		if (isOpen) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 切换键盘的显示与否状态
		}
	}

}
