package com.torravik.brands.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：加载选项、圆角处理、本地读写
 */
public class ImageTools {

	private static DisplayImageOptions options;

	/**
	 * 列表图片的统一加载选项（内存与磁盘缓存）
	 */
	public static DisplayImageOptions getImageOption() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/**
	 * 读取本地图片，文件不存在或无法解码时返回null
	 */
	public static Bitmap getBitmapByPath(String filePath) {
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * 返回一张四角为半径roundPx的圆角的副本
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 把图片保存到filePath（目录不存在时创建）：.jpg/.jpeg存为JPEG，其余存为PNG
	 */
	public static void saveImage(Context context, String filePath, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			String lower = filePath.toLowerCase();
			boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
			bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
