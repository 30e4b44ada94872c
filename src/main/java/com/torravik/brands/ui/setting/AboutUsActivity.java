/*
 * Shows the about screen. It replaces the #VER# placeholder in the layout's version text with the
 * installed version name, sets the about text to 1.5x line spacing and sets the title.
 */
package com.torravik.brands.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	public final static int RESULT_OK = 51;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_about);
		TextView versionTv = (TextView) findViewById(R.id.versionTv);
		// Only the literal #VER# marker is replaced. If the layout text lacks it, the text stays
		// unchanged.
		versionTv.setText(versionTv.getText().toString()
				.replace("#VER#", this.getAppVersionName()));

		TextView aboutMeTv = (TextView) findViewById(R.id.about_tv);
		// 设置适合的行间距
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		defaultDisplay.getMetrics(dm);
		int widthPixels = dm.widthPixels;
		// Zero extra pixels with a 1.5 multiplier makes each line one and a half times the font's
		// normal height.
		aboutMeTv.setLineSpacing(0, 1.5f);
		initTitleBar();
	}

	private void readHtml() {
		WebView webview = null;
		WebSettings webSettings = webview.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webview.loadUrl("file:///android_asset/about.html");
	}

	/**
	 * Looks up this app's own package in the package manager. If the lookup throws
	 * NameNotFoundException, the empty string set beforehand is returned.
	 */
	public String getAppVersionName() {
		String versionName = "";

		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	private void initTitleBar() {
		this.setTitleText("关于我们");
	}

}
