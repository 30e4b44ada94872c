/*
 * Shows an image in an ImageView and loads it in the background when needed. The view first gets a
 * rounded copy cached on disk under the MD5 of the URL, or the default drawable if there is no
 * cached copy. The constructor resolves relative paths against IMG_HOST_BASE, tags the view with
 * the cache path and calls execute itself, so callers must not execute the task again.
 * doInBackground downloads, rounds and saves the image. onPostExecute reloads it from disk only
 * while the view's tag still equals that path.
 */
package com.torravik.brands.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

public class GetImageTask extends AsyncTask<Void, Void, Void> {
	
	private Bitmap bitmap = null;
	private Drawable defaultDrawable = null;
	private Bitmap defaultBitmap = null;
	
	private String url;
	private String filePath;
	private ImageView view;
	private boolean isRequest = false;
	private Activity act;
	
	public static String IMG_HOST_BASE = "" + "http://img.shop.example";
	
	/**
	 * "a.png" and "/a.png" both become IMG_HOST_BASE + "/a.png", and null or empty input becomes
	 * IMG_HOST_BASE + "/". Any value starting with "http", including "https", is returned
	 * unchanged.
	 */
	public static String getURL(String urlStr){
		String url = StringUtil.isEmpty(urlStr) ? "" : urlStr;
		if(!url.startsWith("http")){
			if(url.startsWith("/")){
				url = IMG_HOST_BASE + url;
			}else{
				url = IMG_HOST_BASE + "/" + url;
			}
		}
		return url;
	}
	
	public GetImageTask(Activity act, ImageView view,String param,int defaultResID){
		String url = StringUtil.isEmpty(param) ? "" : param;
		if(!url.startsWith("http")){
			if(url.startsWith("/")){
				url = IMG_HOST_BASE + url;
			}else{
				url = IMG_HOST_BASE + "/" + url;
			}
		}
		debug("param:" + url);
		this.view = view;
		this.url = url;
		// The name is hashed after normalisation, so relative and absolute forms of one image
		// share a cache file.
		filePath = FileUtil.getAppDownloadPath(act) + MD5Util.getMD5Str(url);
		debug("filePath:" + MD5Util.getMD5Str(url));
		defaultDrawable = act.getResources().getDrawable(defaultResID);
		// the tag marks which image the view currently expects
		view.setTag(filePath);
		bitmap = ImageTools.getBitmapByPath(filePath);
		// On a cache hit the task still runs, but doInBackground skips the download and isRequest
		// stays false.
		if(bitmap!=null){
			bitmap = ImageTools.getRoundedCornerBitmap(bitmap, 8);
			view.setImageBitmap(bitmap);
			debug("has bitmap");
		}else{
			view.setImageDrawable(defaultDrawable);
			debug("try execute task");
		}
		execute();
	}
	
	/**
	 * Falls back to the default drawable's bitmap, created once; the cast needs defaultResID to be
	 * a bitmap resource.
	 */
	public Bitmap getCacheBitmap(){
		Bitmap result = null;
		if(bitmap == null){
			if(defaultBitmap == null){
				BitmapDrawable bd = (BitmapDrawable) defaultDrawable;
				defaultBitmap = bd.getBitmap();
			}
			result = defaultBitmap;
		}else{
			result = bitmap;
		}
		return result;
	}
	
	private void debug(String msg){
		Log.d("GetImageTask",msg);
	}
	
	private void getBitmap(){
		try {
			if(!StringUtil.isEmpty(url)){
				bitmap = HttpClientHelper.getInstance("").getNetBitmap(url);
				bitmap = ImageTools.getRoundedCornerBitmap(bitmap, 8);
				ImageTools.saveImage(act, filePath, bitmap);
				isRequest = true;
			}
		} catch (Exception e) {
			debug("get image exception");
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		
		if(isRequest){
			// If the tag changed, the view was reassigned to another image, and this result must
			// not overwrite it.
			if(view.getTag()!=null&&view.getTag().toString().equals(filePath)){
				bitmap = ImageTools.getBitmapByPath(filePath);
				if(bitmap!=null){
					view.setImageBitmap(bitmap);
				}else{
					view.setImageDrawable(defaultDrawable);
				}
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if(null == bitmap){
			getBitmap();
		}
		return null;
	}

}
