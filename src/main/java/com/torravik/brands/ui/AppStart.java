/*
 * Opens the guide screen and finishes itself at once, so this activity does not stay on the back
 * stack.
 */
package com.torravik.brands.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：经引导页进入，引导页只在首次运行（本版本未看过）时显示，否则直接进入登录页或主界面
 */
public class AppStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AppGuide.class));
		finish();
	}
}
