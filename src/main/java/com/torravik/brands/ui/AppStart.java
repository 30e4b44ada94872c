package com.torravik.brands.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 启动页：首次运行（引导页未保存当前版本号）进入引导页，否则按引导页的规则进入登录页或主界面
 */
public class AppStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String guideVersion = PreferenceManager.getDefaultSharedPreferences(this).getString("GUIDE_PAGE_KEY", "");
		Intent intent = new Intent(this, AppGuide.class);
		intent.putExtra(AppGuide.KEY_JUMP, guideVersion.equals(getAppVersionCode() + ""));
		startActivity(intent);
		finish();
	}

	private int getAppVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
