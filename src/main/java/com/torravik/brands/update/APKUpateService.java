/*
 * Downloads the update package described by a "version" extra, shows its progress in a
 * notification, then opens the package installer. onStartCommand starts two threads:
 * DownloadRunnable runs saveFile and then installApk, while DownLoadThread posts progress_up to
 * the Handler once a second until isEnd is set. The Handler rebuilds the notification from fields
 * that the download thread writes: length, downloaded, progress and the size strings. The download
 * goes to a .tmp file that is renamed to .apk at the end, and an .apk that already exists skips
 * the download. On failure the Handler shows an error text and stops the service; on success
 * DownLoadThread posts a completion text, cancels the notification and stops the service.
 */
package com.torravik.brands.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.json.Verson;
import com.torravik.brands.notification.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class APKUpateService extends Service {
	/**
	 * One notification id is shared by progress updates, the error and completion texts, and the
	 * cancel in onDestroy.
	 */
	private static final int id = 1001;
	private NotificationManager notificationManager;
	private Intent mIntent;
	private int downloaded = 0;
	private int length;
	private boolean isEnd = false;
	private boolean isSuccess = false;
	/**
	 * Message codes that DownLoadHandler switches on.
	 */
	private static final int progress_up = 1;
	private static final int DOWNLOAD_ERROR = 0;
	private String apkUrl;
	private String savePath = "";
	private String apkFilePath = "";
	private String tmpFilePath = "";
	private String apkFileSize;
	private String tmpFileSize;
	private int progress;
	NotificationCompat.Builder mBuilder;
	  private Verson mVerison;
	/**
	 * Created while the service is being constructed, so it binds to that thread's looper and
	 * notification updates run there.
	 */
	private Handler handler = new DownLoadHandler();

	public static Notification apiNie() {
		return null;
	}

	public static void cancel() {

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mIntent = intent;

		isEnd = false;
	    // The start intent must carry a Verson under "version", because the URL and file names are
	    // read from it.
	    mVerison = (Verson) intent.getSerializableExtra("version");
		apkUrl = mVerison.getDownload_url();

        // The two threads run side by side and share no lock. The UI loop stops only when the
        // download thread sets isEnd.
        new Thread(new DownloadRunnable()).start();//下载任务  
        new Thread(new DownLoadThread()).start();//更新界面
		// 进程被杀后不重启服务：重启时intent为null
		return START_NOT_STICKY;
	}
	//弹出通知栏
	public void sendNoti() {
		Bitmap LargeBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.src_status_bar_large);
		mBuilder = newBaseNotify(this, R.drawable.src_status_bar_small, "下载更新",
				LargeBitmap);
		
		// The bar's maximum is the content length and its position is the byte count, so 2,621,440
		// of 5,242,880 bytes shows half full.
		mBuilder.setProgress(length, downloaded, false).setContentInfo(progress+"%");
		notificationManager.notify(id, mBuilder.build());
	}

	private boolean saveFile() {
		// Names come from the version code, so code 12 gives "Funiture12.apk" and
		// "Funiture_12.tmp".
		String apkFileName = "Funiture" + mVerison.getVersion_code() + ".apk";
		String tmpFileName = "Funiture_"+mVerison.getVersion_code()+".tmp";
		
		String storageState = Environment.getExternalStorageState();
		// Uses external storage when it is mounted, otherwise the app's internal files directory.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Furniture/";

		} else {
			savePath = new File(getFilesDir() + "/Furniture/").toString();
		}
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		apkFilePath = savePath + apkFileName;
		tmpFilePath = savePath + tmpFileName;
		File ApkFile = new File(apkFilePath);
		// 已下载过的安装包不再下载，由DownloadRunnable安装
		if (ApkFile.exists()) {
			return true;
		}
		File tmpFile = new File(tmpFilePath);
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// Opening the stream truncates any .tmp left by an earlier attempt, so each download
			// starts at byte zero.
			fos = new FileOutputStream(tmpFile);

			URL url = new URL(apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.connect();
			
			length = conn.getContentLength();
			DecimalFormat df = new DecimalFormat("0.00");
			StringBuilder builder = new StringBuilder();
			// For example, 3,145,728 bytes / 1024 / 1024 formats as "3.00MB".
			builder.append(df.format((float)length/1024/1024)).append("MB");
			apkFileSize = builder.toString();
			is = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			
			
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				downloaded += len;
				StringBuilder downloadedBuilder = new StringBuilder();
				downloadedBuilder.append(df.format((float)downloaded/1024/1024)).append("MB");
				tmpFileSize = downloadedBuilder.toString();

				// For example, 1,048,576 of 4,194,304 bytes gives 0.25 × 100 = 25.
				progress = (int) (((float) downloaded / length) * 100);
				Log.e("progress", progress + " %");
			}
			// The rename happens only after the stream is fully read, so the .apk exists only
			// after a complete download, and the early return above relies on that.
			tmpFile.renameTo(ApkFile);
			conn.disconnect();
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(DOWNLOAD_ERROR));
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(DOWNLOAD_ERROR));
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;

	}

	private void installApk() {
		File apkfile = new File(apkFilePath);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Needed because the activity is started from a Service context rather than from an
			// Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 notificationManager.cancel(id);
	}

	@SuppressLint("HandlerLeak")
	private class DownLoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case progress_up:
					sendNoti();
				break;
			case DOWNLOAD_ERROR:
				// 下载可能在第一次进度通知之前就失败
				if (mBuilder == null) {
					sendNoti();
				}
				mBuilder.setContentText("下载失败");
				notificationManager.notify(id, mBuilder.build());
				// Stops this service using the intent it was started with.
				stopService(mIntent);
			}
		}
	}

	private class DownLoadThread implements Runnable {
		public void run() {
			// The loop polls once a second, so the final notification can trail the end of the
			// download by up to a second.
			while (!isEnd) {

				try {
					Message m = new Message();
					m.what = progress_up;
					handler.sendMessage(m);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 下载失败时DOWNLOAD_ERROR已提示并停止服务
			if (!isSuccess) {
				return;
			}
			// 安装包已存在时可能还没有进度通知
			if (mBuilder == null) {
				sendNoti();
			}
			mBuilder.setContentText("下载完成");
			notificationManager.notify(id, mBuilder.build());
			// The completion text is posted and then removed at once.
			notificationManager.cancel(id);
			stopService(mIntent);

		}
	}

	private class DownloadRunnable implements Runnable {
		@Override
		public void run() {
			// isSuccess is set before isEnd so that, once the progress loop exits, it reads the
			// final result.
			isSuccess = saveFile();
			// 成功或失败都结束进度循环
			isEnd = true;
			if (isSuccess) {
				installApk();
			}
		}

	}
	/**
	 * Each call builds a fresh notification from the current shared fields. The title is fixed,
	 * and ticker only sets the ticker text.
	 */
	public NotificationCompat.Builder newBaseNotify(Context ctx,int smallIcon,String ticker,Bitmap large){
		return new NotificationCompat.Builder(ctx)
		
		.setContentTitle("下载更新")
		.setWhen(
		System.currentTimeMillis())
		.setContentText(tmpFileSize+"/"+apkFileSize)
		.setContentInfo(progress+"%")
		
		.setSmallIcon(smallIcon)
		.setLargeIcon(large)
		.setProgress(length, downloaded, false)
		 
		.setTicker(ticker);
	}
}
