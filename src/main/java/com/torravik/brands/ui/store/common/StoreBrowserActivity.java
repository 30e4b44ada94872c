package com.torravik.brands.ui.store.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.common.BrowserActivity;

/**
 * 商品、优惠券预览: 打开 "shareurl" 的页面, 标题为 "title", 菜单"分享"用 sharetitle、sharecontent、shareimage
 */
public class StoreBrowserActivity extends BrowserActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("shareurl"));
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_share) {
			Bundle extras = getIntent().getExtras();
			OnekeyShare oks = new OnekeyShare();
			oks.setDialogMode();
			oks.setTitle(extras.getString("sharetitle"));
			oks.setTitleUrl(extras.getString("shareurl"));
			oks.setText(extras.getString("sharecontent"));
			oks.setImageUrl(extras.getString("shareimage"));
			oks.setUrl(extras.getString("shareurl"));
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(extras.getString("shareurl"));
			oks.show(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
