/*
 * Checks the server for a newer build and offers to download it. checkAppUpdate reads the
 * installed versionCode, then calls VersionApi. On HTTP 200 it posts the returned Verson to a
 * Handler, which compares it with the installed code and shows a dialog. Confirming the dialog
 * starts APKUpateService with that Verson. mActivity is static and is set only by the
 * Update(Activity) constructor, so that constructor must run before getInstance is used.
 */
package com.torravik.brands.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.torravik.brands.model.api.VersionApi;
import com.torravik.brands.model.api.json.Verson;
import com.youxiachai.ajax.ICallback;

public class Update {
	private int curVersionCode;
	private String curVersionName;
	private Verson version;
	private Handler handler;
	/**
	 * Static, so every instance, including the one from getInstance, shares the last Activity
	 * passed in.
	 */
	private static Activity mActivity;
	public Update(Activity act) {
		mActivity = act;
	}
	private static Update instance;

	public Update() {

	}

	/**
	 * Builds the instance with the no-arg constructor, which leaves mActivity as it was.
	 */
	public static Update getInstance() {
		if (instance == null) {
			instance = new Update();
		}
		return instance;
	}

	public void checkAppUpdate() {
		// Runs first so that curVersionCode is set before the response is compared.
		getCurrentVersion();
		
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					version = (Verson) msg.obj;
					Log.d("Update", "version code:"
							+ version.getApp_version());
					Log.d("Update", "version name:"
							+ version.getVersion_code());
					Log.d("Update", "down url:"
							+ version.getDownload_url());
					Log.d("Update", "log:"
							+ version.getVersion_log());

					// The server's app_version is compared with the installed versionCode. With 7
					// installed and 8 on the server the dialog shows; with an equal or lower value
					// nothing happens.
					if (curVersionCode < version.getApp_version()) {
						showNoticeDialog();
					}
					break;

				}
			}

		};
		VersionApi.getVersionCode(mActivity, new ICallback<VersionApi.VersionCode>() {
			
			@Override
			public void onSuccess(VersionApi.VersionCode versionCode, Enum<?> type,
					AjaxStatus status) {

				// Only status 200 forwards the result; any other code is only logged.
				if(status.getCode() == 200){
					Log.d("Update", "200");
					Verson version = versionCode.result;
				Message msg = new Message();
					msg.what = 1;
					msg.obj = version;
					handler.sendMessage(msg);
				}else{
					Log.d("Update", "exception:"+status.getCode());
				}
			}
			
			@Override
			public void onError(int code, String message) {
				Log.d("Update", "error");
				
			}
		});
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("版本更新" + version.getVersion_code());
		// Splits the log at ASCII and full-width semicolons, so "a;b；c" shows as three lines.
		builder.setMessage(version.getVersion_log().replace(";", "\n")
				.replace("；", "\n"));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 后台下载安装包，通知栏显示进度
				Intent intent = new Intent(mActivity, APKUpateService.class);
				// APKUpateService reads this back with getSerializableExtra under the same key.
				intent.putExtra("version", version);
				mActivity.startService(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		builder.show();
	}

	private void open(String path) {
		if (!path.startsWith("http")) {
			path = "http://" + path;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		mActivity.startActivity(intent);
	}
	private void getCurrentVersion(){
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0);
			curVersionName = info.versionName;
			curVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
