/*
 * Gets a QR-code image for an employee id and hands it to a subclass. In the background it calls
 * UserApi.tryRegister and takes an image URL from the JSON reply. It then downloads that image,
 * centres the app icon on it and saves it as "<title>.jpg" in the app download directory.
 * getBitmapResult then receives the bitmap and path on the UI thread. Both are null if tryRegister
 * returns an empty reply. If the reply is non-empty the path is set, but the bitmap is null when
 * parsing or the download fails. Parse errors are reported as toasts posted from the background
 * thread.
 */
package com.torravik.brands.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public abstract class GetQRCodeTask extends AsyncTask<Void, Void, Void> {

	private Activity act;
	private long test_employee_id;
	private String localFileName;
	private String imgUrl;
	private Bitmap bitmap;
	private String filePaths;
	
	private class BitmapStruct{
		private Bitmap bitmap;
		private long time;
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public long getTime() {
			return time;
		}
		public void setTime(long time) {
			this.time = time;
		}
		
	}

	public GetQRCodeTask(Activity act,long test_employee_id,String title){
		this.act = act;
		this.test_employee_id = test_employee_id;
		// The title is used verbatim, so tasks with the same title write the same file.
		localFileName = title + ".jpg";
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		String filePath = FileUtil.getAppDownloadPath(act) + localFileName;
		if(bitmap == null){
			String user_str = UserApi.tryRegister(test_employee_id);
			if(!StringUtil.isEmpty(user_str)){
				processTryResult(user_str);
				Log.d("GetQRCodeTask", "imgUrl:" + imgUrl);
				// This is set before the download, so the path is reported even when no image
				// follows.
				filePaths = filePath;
				// Any earlier file is replaced by an empty one, and it stays empty if the download
				// or save fails.
				File file = new File(filePath);
				if(file.exists()){
					file.delete();
				}
				try {
					file.createNewFile();
				} catch (Exception e) {
				}
				
				try {
					bitmap = HttpClientHelper.getInstance("").getNetBitmap(imgUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// An IOException from saving is printed, but the composited bitmap is still passed
				// to getBitmapResult.
				if(bitmap != null){
					try {
						bitmap = addLogoToBitmap(bitmap);
						BitmapStruct struct = new BitmapStruct();
						struct.setTime(System.currentTimeMillis());
						struct.setBitmap(bitmap);
						ImageTools.saveImage(act, filePath, bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap the size of bg, with the icon centred over it. The halves are
	 * integer divisions done before the float conversion. For example, a 301x301 bg and a 49x49
	 * icon give 150 - 24 = 126 for both x and y.
	 */
	private Bitmap addLogoToBitmap(Bitmap bg){		
		
		int bgWidth = bg.getWidth();
		int bgHeight = bg.getHeight();
		BitmapDrawable bd = (BitmapDrawable) act.getResources().getDrawable(R.drawable.icon);
		Bitmap logo = bd.getBitmap();
		Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		cv.drawBitmap(bg, 0, 0, null);//draw original bitmap into new bitmap
		float x = bg.getWidth()/2 - logo.getWidth()/2;
		float y = bg.getHeight()/2 - logo.getHeight()/2;
		cv.drawBitmap(logo, x, y, null);//draw logo into new bitmap
		cv.save(Canvas.ALL_SAVE_FLAG);//save new combined bitmap
		cv.restore();
		return newbmp;
	}
	
	private void processTryResult(String result){
		boolean status = false;
		String msg = "网络不给力";
		// A body that is not JSON, a missing, null or false "status", a missing "result" or an
		// empty "img" each show a toast and leave imgUrl unset.
		Map<String, Object> map = null;
		try {
			map = JSON.parseObject(result, HashMap.class);
		} catch (Exception e) {
		}
		if(map != null && map.containsKey("status")){
			// Only a Boolean true counts, so a string "true" or a number is treated as failure.
			status = Boolean.TRUE.equals(map.get("status"));
		}
		if(status){
			if(map.containsKey("result")){
				// "result" is turned back into JSON text and parsed as a map, so "img" can be read
				// whatever type fastjson produced.
				String resultStr = JSON.toJSONString(map.get("result"));
				debug("resultStr:" + resultStr);
				if(StringUtil.isEmpty(resultStr)){
					toast(msg);
				}else{
					Map<String,Object> infoMap = JSON.parseObject(resultStr,HashMap.class);
					
					String img = "";
					if(infoMap.containsKey("img")){
						// A non-string value is converted to its text form.
						img = "" + infoMap.get("img");
					}
					
					if(StringUtil.isEmpty(img)){
						toast("未返回二维码");
					}else{
						this.imgUrl = img;
					}
				}
			}else{
				toast("解释错误");
			}
		}else{
			toast(msg);
		}
	}
	
	private void debug(String msg){
		Log.d("GetQRCodeTask",msg);
	}
	
	// called from the background thread, so the toast is posted to the UI thread
	private void toast(final String msg){
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// This runs on the UI thread, so subclasses can update views in getBitmapResult.
		super.onPostExecute(result);
		getBitmapResult(bitmap, filePaths);
	}
	
	public abstract void getBitmapResult(Bitmap bmp,String filePath);

}
