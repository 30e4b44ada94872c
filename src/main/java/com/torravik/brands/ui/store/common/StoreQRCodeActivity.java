/*
 * Shows the store's QR code on its own screen. onCreate binds the views, sets the action-bar
 * title, then reads the store from UserAuthHandle. If that store has a non-empty QR code id, the
 * image is loaded through ImageLoader from the URL that GetImageTask.getURL builds, and a scan
 * prompt is shown. Otherwise only the "no QR code" text is set. initView must run before initData,
 * because initData writes to the views that initView looks up.
 */
package com.torravik.brands.ui.store.common;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 微店二维码图片
 */
public class StoreQRCodeActivity extends BaseActivity {
	public static final String TAG = "StoreQRCodeActivity";

	private ImageView vQRCodeImg;
	private TextView vQRCodeText;
	private WeidianStore mStore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_store_qrcode);
		
		initView();
		initTitleBar();
		initData();
	}
	
	public void initView() {
		vQRCodeImg = (ImageView)findViewById(R.id.qrcode_img);
		vQRCodeText = (TextView)findViewById(R.id.qrcode_tv);
	}

	public void initTitleBar() {
		mActionBar.setTitle("店铺二维码");
	}
	
	public void initData() {
		// The store comes only from UserAuthHandle and nothing here asks the server, so a store
		// not yet stored there shows the empty text.
		mStore = UserAuthHandle.getStoreInfo(StoreQRCodeActivity.this);
		if(mStore == null){
			vQRCodeText.setText("暂无店铺二维码");
		}else{
			String qrcodeUrl = mStore.getStore_qrcode_id();
			if(!StringUtil.isEmpty(qrcodeUrl)){
				vQRCodeText.setText("扫描二维码查看店铺");
				ImageLoader.getInstance().displayImage(GetImageTask.getURL(qrcodeUrl), vQRCodeImg, ImageTools.getImageOption());
			}else{
				vQRCodeText.setText("暂无店铺二维码");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
