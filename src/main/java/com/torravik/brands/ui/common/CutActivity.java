/*
 * Crops an image passed in through the application object. onCreate takes the bitmap from
 * AppContext and shows it in a CutImageView. The crop menu action writes the cut result back to
 * AppContext and returns RESULT_OK with the launching intent. ASPECT is set from the intent's
 * "ASPECT" extra, defaulting to 1, before super.onCreate runs.
 */
package com.torravik.brands.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.widget.cutView.CutImageView;

public class CutActivity extends BaseActivity {
	private CutImageView cutImgView;
	private static Bitmap mBitmap = null;
	private AppContext mAppContext;// 全局变量
	private final String mActionTitle = "裁剪";
	private Intent mPreIntent;

	/**
	 * Public and static, so it holds the value from the most recent launch for any reader.
	 */
	public static float ASPECT=1f;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 mPreIntent = getIntent();
		 ASPECT = mPreIntent.getFloatExtra("ASPECT", 1f);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut);
		cutImgView = (CutImageView) findViewById(R.id.cut_imageview);
		mAppContext = (AppContext) getApplication();
		mBitmap = mAppContext.getBitmap();
		if (mBitmap != null) {
			cutImgView.setImageBitmap(mBitmap);
		}
		mActionBar.setTitle(mActionTitle);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 初始化Action菜单
		getMenuInflater().inflate(R.menu.menu_cutpicture, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_cut) {// 标识Action菜单

			// With no bitmap from AppContext, the crop action does nothing and the activity stays
			// open.
			if (mBitmap != null) {
				Bitmap newBitmap = cutImgView.cut();
				mAppContext.setBitmap(newBitmap);
				setResult(RESULT_OK, mPreIntent);
				finish();
			}

		}
		return super.onOptionsItemSelected(item);
	}

}
