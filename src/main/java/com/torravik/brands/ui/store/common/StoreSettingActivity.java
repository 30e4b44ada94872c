/*
 * Store settings screen: shows the store's name, notice and logo, opens editors for name and
 * notice, opens the banner and QR code screens, and runs the logo change. Each onResume calls
 * initData, which reads user and store from UserAuthHandle; with no store it shows defaults and
 * calls getStore, whose success stores the result and calls initData again. For the logo, a
 * gallery or camera picture goes to CutActivity through AppContext under request 103. The cut
 * image is then saved as a jpg named from the employee id and TYPE_LOGO and uploaded, and the
 * returned thumbnail path is stored as the store logo.
 */
package com.torravik.brands.ui.store.common;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.WeidianStoreApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.task.UploadWeidianStoreLogoTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.common.CutActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.dialog.PictureSelectDialog;
import com.torravik.brands.util.FileUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youxiachai.ajax.ICallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺信息编辑 
 */
public class StoreSettingActivity extends BaseActivity  implements View.OnClickListener {
	public static final String TAG = "StoreSettingActivity";
	
	/**
	 * logo
	 */
	public static final int TYPE_LOGO = 1;
	public static final int TYPE_BANNER = 2;
	/**
	 * Request code for the system crop started by startCutPhoto; its result is saved and uploaded
	 * directly, without going through CutActivity.
	 */
	private final static int CUT_PHOTO_REQUEST_CODE = 2117;
	
	/**
	 * 界面组件
	 */
	private RelativeLayout vLogoLay,vNameLay,vNoticeLay,vBannerLay,vQrcodeLay;
	private CircleImageView vStoreLogo;
	private TextView vStoreName,vStoreNotice;
	/**
	 * Request code for StoreEditorActivity; onActivityResult calls getStore on any result for it,
	 * without looking at resultCode.
	 */
	public static final int RESQUEST_CODE = 1111;
	/**
	 * Inside this class the name RESULT_OK means this value, 2222, not the one inherited from
	 * Activity.
	 */
	public static final int RESULT_OK = 2222;
	
	/**
	 * Model
	 */
	private User currentUser;
	private WeidianStore mStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stroe_setting);
		
		initTitleBar();
		initView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only in onCreate, so the screen re-reads UserAuthHandle when
		// returning from the editor, banner or cut screens.
		initData();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initTitleBar(){
		setTitleText("店铺设置");
	}
	
	public void initView() {
		vLogoLay = (RelativeLayout)findViewById(R.id.store_logo_lay);
		vLogoLay.setOnClickListener(this);
		vStoreLogo = (CircleImageView)findViewById(R.id.store_logo_img);
		vStoreLogo.setOnClickListener(this);
		vStoreName = (TextView)findViewById(R.id.store_name_tv);
		vStoreNotice = (TextView)findViewById(R.id.store_notice_tv);
		vNameLay = (RelativeLayout)findViewById(R.id.store_name_lay);
		vNameLay.setOnClickListener(this);
		vNoticeLay = (RelativeLayout)findViewById(R.id.store_notice_lay);
		vNoticeLay.setOnClickListener(this);
		vBannerLay = (RelativeLayout)findViewById(R.id.store_banner_lay);
		vBannerLay.setOnClickListener(this);
		vQrcodeLay = (RelativeLayout)findViewById(R.id.store_qrcode_lay);
		vQrcodeLay.setOnClickListener(this);
	}
	
	private void initData(){
		currentUser = UserAuthHandle.getAuthUserInfo(this);
		
		mStore = UserAuthHandle.getStoreInfo(this);
		// With no stored store, defaults are shown first and getStore then queries the server. A
		// non-null server store is saved and initData runs again, now taking the else branch, so
		// the query is not repeated; a null server store leaves the defaults.
		if (mStore == null) {
			initEmptyContent();
			getStore();
		} else {
			initStoreContent();
		}
	}

	/**
	 * 空逻辑
	 */
	public void initEmptyContent() {
		// A null employee name shows as the text "null"; currentUser itself must not be null here.
		vStoreName.setText(currentUser.getEmployee_name() + "的店铺");
		vStoreNotice.setText("您还未编辑店铺公告哦~");
		vStoreLogo.setImageResource(R.drawable.ic_store_logo_default);
	}

	
	/**
	 * 店铺逻辑
	 */
	public void initStoreContent() {
		vStoreName.setText(mStore.getStore_name());
		vStoreNotice.setText(mStore.getNotice());

		String logo = mStore.getLogo();
		// With an empty logo nothing is loaded, so the view keeps whatever image it already shows.
		if (!StringUtil.isEmpty(logo)) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(logo), vStoreLogo, ImageTools.getImageOption());
		}
	}

	@Override
	public void onClick(View v) {
		// The logo row and the logo image both open the same picture dialog.
		switch (v.getId()) {
		case R.id.store_logo_lay:
			showBottomDialog();
			break;
		case R.id.store_logo_img:
			showBottomDialog();
			break;
		case R.id.store_name_lay:
			startEditor(WeidianStoreApi.FLAG_STORE_NAME);
			break;
		case R.id.store_notice_lay:
			startEditor(WeidianStoreApi.FLAG_STORE_NOTICE);
			break;
		case R.id.store_banner_lay:
			startActivity(new Intent(this, StoreBannerActivity.class));
			break;
		case R.id.store_qrcode_lay:
			startActivity(new Intent(this, StoreQRCodeActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void showBottomDialog() {
		new PictureSelectDialog(this).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed only by the request-103 branch, which reads the cut bitmap back from the
		// application object.
		AppContext appContext = (AppContext) getApplication();
		// Prefers a bitmap in the "data" extra and falls back to loading the image at the returned
		// URI. If loading fails, photo stays null and nothing further happens.
		if (requestCode == PictureSelectDialog.REQUEST_CODE_GALLERY) {// 从相册中获取照片
			if (data != null) {
				Bundle extras = data.getExtras();
				Bitmap photo = null;
				if (extras != null) {
					photo = (Bitmap) extras.getParcelable("data");
				}
				if (extras == null || photo == null) {
					ContentResolver resolver = getContentResolver();
					// 照片的原始资源地址
					Uri originalUri = data.getData();
					if (originalUri != null) {
						try {
							// 使用ContentProvider通过URI获取原始图片
							photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (photo != null) {
					// Example: employee id 42 gives a file named 42_1.jpg in the app download
					// path; every branch below writes to that same file.
					String userId = String.valueOf(UserAuthHandle.getAuthUserInfo(this).getEmployee_id());
					LogUtil.systemOut(TAG, currentUser);
					String path = FileUtil.getAppDownloadPath(this) + userId + "_" + TYPE_LOGO + ".jpg";
					try {
						// A failed save is only logged; the cut picture is saved again after request 103.
						ImageTools.saveImage(getApplicationContext(), path, photo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					startCut(photo);
				}
			}
		} else if (requestCode == PictureSelectDialog.REQUEST_CODE_CAMERA) {// 从相机中获取照片
			// Reads the picture file the camera wrote under PictureSelectDialog.TAKE_PIC_FILE_NAME
			// in the app download path.
			File f = new File(FileUtil.getAppDownloadPath(this) + PictureSelectDialog.TAKE_PIC_FILE_NAME);
			if (f != null && f.exists()) {
				// A file of 0 or 1 bytes is treated as an empty capture and deleted instead of
				// being cropped.
				if (f.length() > 1) {// 文件内容不为空，否则移除不用的空白图片
					startCut(BitmapFactory.decodeFile(f.getAbsolutePath()));
				} else {
					FileUtil.deleteFileWithPath(f.getAbsolutePath());
				}
			} else {
				toast("无法获取照片");
			}
		} else if (requestCode == CUT_PHOTO_REQUEST_CODE) {// 剪切图片成功返回
			// Result of startCutPhoto's crop intent, which returns the cropped bitmap in the
			// "data" extra.
			if (data != null) {
				// 获取剪切后的图片
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null) {
					String userId = String.valueOf(UserAuthHandle
							.getAuthUserInfo(this).getEmployee_id());
					String path = FileUtil.getAppDownloadPath(this) + userId + "_" + TYPE_LOGO + ".jpg";
					try {
						ImageTools.saveImage(getApplicationContext(), path, photo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The upload sends the file just written at path; the bitmap only gates it
					// through its null check.
					uploadStoreLogo(photo,path,TYPE_LOGO);
				}
			}

		}else if(requestCode == 103){// 从AppContext中取得选中的图片
			// data is checked only for null; the image itself is taken from AppContext, not from
			// the intent.
			if (data != null) {
				Bitmap photo = appContext.getBitmap();
				if (photo != null) {
					String userId = String.valueOf(UserAuthHandle.getAuthUserInfo(this).getEmployee_id());
					LogUtil.systemOut(TAG, currentUser);
					String path = FileUtil.getAppDownloadPath(this) + userId + "_" + TYPE_LOGO + ".jpg";
					try {
						ImageTools.saveImage(getApplicationContext(), path, photo);
					} catch (IOException e) {
						e.printStackTrace();
					}
					uploadStoreLogo(photo,path,TYPE_LOGO);
				}
			}
		}else if(requestCode == RESQUEST_CODE){//刷新数据
			// Any return from the editor refreshes the store from the server, whether or not it
			// was saved.
			getStore();
		}
	}
	
	/**
	 * Asks the system crop activity for a square 200 by 200 bitmap returned inline
	 * ("return-data"), which the CUT_PHOTO_REQUEST_CODE branch reads. A null URI starts nothing.
	 */
	private void startCutPhoto(Uri imgUri) {
		if ((imgUri != null)) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imgUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
		}
	}
	
	/**
	 * 裁剪在 CutActivity 中进行: 图片经 AppContext 传入, 裁剪结果经 AppContext 回到请求 103
	 */
	private void startCut(Bitmap photo) {
		if (photo != null) {
			((AppContext) getApplication()).setBitmap(photo);
			startActivityForResult(new Intent(this, CutActivity.class), 103);
		}
	}

	/**
	 * The type extra tells StoreEditorActivity which field to edit, name or notice, using the
	 * WeidianStoreApi flags.
	 */
	private void startEditor(int type){
		Intent intent= new Intent(this, StoreEditorActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, RESQUEST_CODE);
	}
	
	  /**
	   * Uploads the logo file for the current employee and, on success, stores the server's
	   * thumbnail path as the store logo and redraws the screen. A null bitmap does nothing and
	   * shows no dialog.
	   */
	  private void uploadStoreLogo(Bitmap bitmap,String path,int type) {
			if (bitmap != null) {
				// Shows the dialog before the file check; if the file is missing, it is dismissed
				// with the failure.
				final ProgressDialog dialog = LoadingDialog.show(this, "正在上传");
				File file = new File(path);
				if (file.exists()) {
					LogUtil.systemOut(TAG, "user id:" + UserAuthHandle.getAuthUserInfo(this).getEmployee_id());
					UploadWeidianStoreLogoTask task = new UploadWeidianStoreLogoTask(UserAuthHandle
							.getAuthUserInfo(this).getEmployee_id(), type, file) {
						@Override
						public void callBack(String result) {
							dialog.dismiss();
							LogUtil.systemOut(TAG, "result:" + result);
							// An empty reply shows the failure toast and skips initData. Otherwise
							// the reply is read as a map: "status" decides success, "statusMsg"
							// replaces the default failure text, and "result" is parsed again from
							// its string form to find "thumb_image_path".
							if (!StringUtil.isEmpty(result)) {
								Map<String, Object> map = JSON.parseObject(result, HashMap.class);
								boolean success = false;
								String thumb_image_path="";
								String message = "上传失败";
								if (map.containsKey("status")) {
									success = (Boolean) map.get("status");
								}
								if (map.containsKey("statusMsg")) {
									message = (String) map.get("statusMsg");
								}
								if (map.containsKey("result") && success){
									Map<String, String> resMap = JSON.parseObject(map.get("result").toString(), HashMap.class);
									if(resMap != null && resMap.containsKey("thumb_image_path")){
										thumb_image_path = resMap.get("thumb_image_path");
										debug("upload img url :"+thumb_image_path);
									}
								}
								// The logo is stored only when status is true and a thumbnail path
								// came back. A success without a path only shows the message.
								if (success) {
									if(!StringUtil.isEmpty(thumb_image_path)){
										// With no store yet, a new WeidianStore holding just the
										// logo is stored, so initData then takes its store branch
										// with no name or notice set.
										if(mStore == null){
											mStore = new WeidianStore();
										}
										mStore.setLogo(thumb_image_path);
										UserAuthHandle.setStoreInfo(StoreSettingActivity.this, mStore);
										
									}else{
										toast(message);
									}
								} else {
									toast(message);
								}
								
								// Redraws from UserAuthHandle after either outcome; on failure
								// this re-reads the same stored data.
								initData();
								
							} else {
								toast("上传失败");
							}
						}
					};
					task.execute();
				} else {
					dialog.dismiss();
					toast("上传失败");
				}
			}

		}

	/**
	 * 查找商户关联的店铺
	 */
	private void getStore(){
		
		// Each query keeps its own dialog, which its callbacks dismiss, so a second query running
		// at the same time (onActivityResult, then onResume) does not leave the first one shown.
		final ProgressDialog dialog = LoadingDialog.show(this, "正在查询");
		User user = UserAuthHandle.getAuthUserInfo(this);
		// With no signed-in user the query is skipped and its dialog closed at once.
		if(user == null){
			dialog.dismiss();
		}else{
			WeidianStoreApi.getStore(this, user.getEmployee_id(), new ICallback<WeidianStoreApi.WeidianStoreResult>() {

				@Override
				public void onSuccess(WeidianStoreApi.WeidianStoreResult object, Enum<?> type, AjaxStatus status) {
					dialog.dismiss();
					// A reply arriving here whose status code is not 200 is treated like a network
					// error.
					if(status.getCode() == 200){
						mStore = object.result;
						if(mStore != null){
							UserAuthHandle.setStoreInfo(StoreSettingActivity.this, mStore);
							initData();
						}else{
							LogUtil.debug(TAG, "返回空信息");
						}
					}else{
						toast("请检查网络连接");
					}
					
				}

				@Override
				public void onError(int errorCode, String msg) {
					dialog.dismiss();
					toast("请检查网络连接");
				}
				
				
			});
			
		}
		
	}
	
	
	
	
}
