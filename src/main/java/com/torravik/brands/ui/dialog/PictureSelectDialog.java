package com.torravik.brands.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.common.CutActivity;
import com.torravik.brands.util.FileUtil;

import java.io.File;

/**
 * 选择图片来源：拍照或从相册选择。结果回到调用的Activity的onActivityResult：
 * 相册为REQUEST_CODE_GALLERY(101)，data中带图片；拍照为REQUEST_CODE_CAMERA(102)，
 * 照片写在下载目录下的TAKE_PIC_FILE_NAME
 */
public class PictureSelectDialog {
	public static final int REQUEST_CODE_GALLERY = 101;
	public static final int REQUEST_CODE_CAMERA = 102;
	public static final String TAKE_PIC_FILE_NAME = "take_pic.jpg";

	private static final String[] ITEMS = { "拍照", "从相册选择" };

	private Activity activity;

	public PictureSelectDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择图片");
		builder.setItems(ITEMS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					takePicture();
				} else {
					pickPicture();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	private void takePicture() {
		File file = new File(FileUtil.getAppDownloadPath(activity) + TAKE_PIC_FILE_NAME);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	private void pickPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	/**
	 * 101/102 的结果：取出选中或拍下的图片，经 AppContext 交给 CutActivity 按 aspect 的宽高比裁剪，
	 * 裁剪结果回到请求 103
	 */
	public static void cropPicked(Activity act, int requestCode, Intent data, float aspect) {
		Bitmap photo = null;
		if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
			try {
				photo = MediaStore.Images.Media.getBitmap(act.getContentResolver(), data.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			photo = BitmapFactory.decodeFile(FileUtil.getAppDownloadPath(act) + TAKE_PIC_FILE_NAME);
		}
		if (photo != null) {
			((AppContext) act.getApplication()).setBitmap(photo);
			act.startActivityForResult(new Intent(act, CutActivity.class).putExtra("ASPECT", aspect), 103);
		}
	}
}
