package com.torravik.brands.ui.tool.card;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.ui.dialog.PictureSelectDialog;
import com.torravik.brands.util.FileUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人中心: 头像(相册 101 / 相机 102, 裁剪 103 后上传), 昵称、手机、QQ、邮箱、微信、性别、修改密码
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] EDIT_LAYS = { R.id.pc_nick_lay, R.id.pc_tel_lay, R.id.pc_qq_lay, R.id.pc_email_lay, R.id.pc_weixin_lay };

	private CircleImageView vAvatar;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		setTitleText("个人中心");
		vAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
		findViewById(R.id.pc_avatar_lay).setOnClickListener(this);
		for (int id : EDIT_LAYS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.pc_sex_lay).setOnClickListener(this);
		findViewById(R.id.pc_pwd_lay).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		user = UserAuthHandle.getAuthUserInfo(this);
		ImageLoader.getInstance().displayImage(GetImageTask.getURL(user.getLogo()), vAvatar, ImageTools.getImageOption());
		((TextView) findViewById(R.id.pc_name_tv)).setText(user.getEmployee_name());
		((TextView) findViewById(R.id.pc_store_tv)).setText(user.getStore_name());
		((TextView) findViewById(R.id.pc_nick_tv)).setText(user.getEmployee_nick());
		((TextView) findViewById(R.id.pc_tel_tv)).setText(user.getEmployee_tel());
		((TextView) findViewById(R.id.pc_qq_tv)).setText(user.getQq());
		((TextView) findViewById(R.id.pc_email_tv)).setText(user.getEmail());
		((TextView) findViewById(R.id.pc_weixin_tv)).setText(user.getWeixin());
		// mem_sex:1 男；0 女
		((TextView) findViewById(R.id.pc_sex_tv)).setText(user.getSex() == 1 ? "男" : "女");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pc_avatar_lay) {
			new PictureSelectDialog(this).show();
		} else if (id == R.id.pc_sex_lay) {
			startActivity(new Intent(this, EditSexPersonalCenterActivity.class));
		} else if (id == R.id.pc_pwd_lay) {
			startActivity(new Intent(this, ChangePwdActivity.class));
		} else {
			for (int i = 0; i < EDIT_LAYS.length; i++) {
				if (EDIT_LAYS[i] == id) {
					// EditPersonalCenterActivity 的 type: 1 昵称, 2 手机, 3 QQ, 4 邮箱, 5 微信
					startActivity(new Intent(this, EditPersonalCenterActivity.class).putExtra("type", i + 1));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppContext appContext = (AppContext) getApplication();
		if (requestCode == 103 && data != null && appContext.getBitmap() != null) {
			uploadLogo(appContext.getBitmap());
		} else {
			PictureSelectDialog.cropPicked(this, requestCode, data, 1f);
		}
	}

	private void uploadLogo(Bitmap bitmap) {
		final int employeeId = user.getEmployee_id();
		final File file = new File(FileUtil.getAppDownloadPath(this) + employeeId + "_logo.jpg");
		try {
			ImageTools.saveImage(getApplicationContext(), file.getAbsolutePath(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final ProgressDialog dialog = LoadingDialog.show(this, "正在上传");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return UserApi.uploadUserLogo(employeeId, file);
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				JSONObject json = StringUtil.isEmpty(result) ? null : JSON.parseObject(result);
				if (json != null && json.getBooleanValue("status") && json.getJSONObject("result") != null) {
					user.setLogo(json.getJSONObject("result").getString("logo"));
					UserAuthHandle.setAuthCookieAndUser(PersonalCenterActivity.this, user);
					initData();
					toast("上传成功");
				} else {
					toast(json == null ? "上传失败" : json.getString("statusMsg"));
				}
			}
		}.execute();
	}
}
