package com.torravik.brands.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：圆角、发送前压缩
 */
public class ImageUtil {

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIDE = 1024;

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		return ImageTools.getRoundedCornerBitmap(bitmap, roundPx);
	}

	/**
	 * 把选中的图片缩小到最大边长MAX_SIDE以内并以JPEG写入outPath，返回新文件；失败时返回原文件
	 */
	public static File compressSelectedFile(Context context, File imgFile, String outPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= MAX_SIDE || opts.outHeight / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), opts);
		if (bitmap == null) {
			return imgFile;
		}
		File out = new File(outPath);
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			return imgFile;
		}
		return out;
	}
}
