package com.torravik.brands.ui.store.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.task.UploadWeidianStoreLogoTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.dialog.PictureSelectDialog;
import com.torravik.brands.util.FileUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 店铺招牌: 显示招牌图, 点击后选图(相册 101 / 相机 102), 裁剪(103)并上传(type 2)
 */
public class StoreBannerActivity extends BaseActivity implements View.OnClickListener {

	private ImageView vBanner;
	private WeidianStore mStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_banner);
		setTitleText("店铺招牌");
		vBanner = (ImageView) findViewById(R.id.store_banner_img);
		vBanner.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mStore = UserAuthHandle.getStoreInfo(this);
		if (mStore != null && !StringUtil.isEmpty(mStore.getSignboard())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(mStore.getSignboard()), vBanner, ImageTools.getImageOption());
		}
	}

	@Override
	public void onClick(View v) {
		new PictureSelectDialog(this).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppContext appContext = (AppContext) getApplication();
		if (requestCode == 103 && data != null && appContext.getBitmap() != null) {
			upload(appContext.getBitmap());
		} else {
			PictureSelectDialog.cropPicked(this, requestCode, data, 2f);
		}
	}

	private void upload(Bitmap bitmap) {
		int employeeId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		String path = FileUtil.getAppDownloadPath(this) + employeeId + "_" + StoreSettingActivity.TYPE_BANNER + ".jpg";
		try {
			ImageTools.saveImage(getApplicationContext(), path, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final ProgressDialog dialog = LoadingDialog.show(this, "正在上传");
		new UploadWeidianStoreLogoTask(employeeId, StoreSettingActivity.TYPE_BANNER, new File(path)) {
			@Override
			public void callBack(String result) {
				dialog.dismiss();
				JSONObject json = StringUtil.isEmpty(result) ? null : JSON.parseObject(result);
				if (json != null && json.getBooleanValue("status") && json.getJSONObject("result") != null) {
					if (mStore == null) mStore = new WeidianStore();
					mStore.setSignboard(json.getJSONObject("result").getString("thumb_image_path"));
					UserAuthHandle.setStoreInfo(StoreBannerActivity.this, mStore);
					initData();
				} else {
					toast(json == null ? "上传失败" : json.getString("statusMsg"));
				}
			}
		}.execute();
	}
}
