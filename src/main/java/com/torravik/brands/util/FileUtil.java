/*
 * Manages folders and files under a "jiaxin" folder on external storage, with the app cache folder
 * as fallback when storage is not mounted. getAppDownloadPath and getVoiceTarge choose a base,
 * build the path and create it through createPath. writeToSDfromFile copies a file into the voice
 * folder and stores its absolute path in default SharedPreferences under the given url key, which
 * getLocalFilePathByUrl reads back. The remaining helpers test for or delete files.
 */
package com.torravik.brands.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	public static final String DEFAULT_SAVE_FOLDER = "jiaxin";

	/**
	 * Ends in a slash, so callers append a file name directly; getVoiceTarge adds another
	 * separator, which File collapses when it parses the path.
	 */
	public static final String VOICE_SAVE_FOLDER = DEFAULT_SAVE_FOLDER + "/voice/";

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount or a removed card counts as absent.
	 */
	public static boolean checkSaveLocationExists() {
		String sDCardStatus = Environment.getExternalStorageState();
		boolean status;
		if (sDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * Returns true whenever the path is a regular file, without checking the result of delete;
	 * directories and missing paths return false.
	 */
	public static boolean deleteFileWithPath(String filePath) {
		SecurityManager checker = new SecurityManager();
		File f = new File(filePath);
		checker.checkDelete(filePath);
		if (f.isFile()) {
			Log.i("DirectoryManager deleteFile", filePath);
			f.delete();
			return true;
		}
		return false;
	}
	
	/**
	 * Empties root recursively but leaves root itself; a null, missing or plain-file root is
	 * ignored, and delete failures are not reported.
	 */
	public static void deleteAllFiles(File root) {
		  if (root == null || !root.exists() || root.isFile()) {
			  return;
		  } 
	        File files[] = root.listFiles(); 
	        if (files != null) 
		        for (File f : files) { 
		            if (f.isDirectory()) { // 判断是否为文件夹 
		                deleteAllFiles(f);
		                try { 
		                    f.delete();
		                } catch (Exception e) { 
		                } 
		            } else { 
		            	// For a plain file the recursive call returns at once because of the
		            	// isFile guard, so only the delete has effect.
		            	if (f.exists()) {
			                deleteAllFiles(f);
			                try { 
			                    f.delete();
			                } catch (Exception e) { 
			                }
		            	}
		            }
		        }
	    }

	public static String getSDRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Chooses <sd>/jiaxin/ when storage is mounted and its root path is non-empty, else
	 * <cache>/jiaxin/; the path is returned even when it could not be created, after a toast,
	 * which needs a thread with a Looper.
	 */
	public static String getAppDownloadPath(Context context) {
		String appPath;
		if (checkSaveLocationExists()) {
			String sd = getSDRoot();
			if (sd != null && !sd.equals("")) {
				appPath = sd + File.separator + DEFAULT_SAVE_FOLDER
						+ File.separator;
			} else {
				appPath = context.getCacheDir().getAbsolutePath()
						+ File.separator + DEFAULT_SAVE_FOLDER + File.separator;
			}
		} else {
			appPath = context.getCacheDir().getAbsolutePath() + File.separator
					+ DEFAULT_SAVE_FOLDER + File.separator;
		}

		PathStatus status = createPath(appPath);
		if (status == PathStatus.ERROR) {
			Toast.makeText(context, "无法生成保存目录", Toast.LENGTH_SHORT).show();
		}
		return appPath;
	}

	/**
	 * Same base choice and error handling as getAppDownloadPath, but for the voice subfolder.
	 */
	public static String getVoiceTarge(Context context) {
		String appPath;
		if (checkSaveLocationExists()) {
			String sd = getSDRoot();
			if (sd != null && !sd.equals("")) {
				appPath = sd + File.separator + VOICE_SAVE_FOLDER
						+ File.separator;
			} else {
				appPath = context.getCacheDir().getAbsolutePath()
						+ File.separator + VOICE_SAVE_FOLDER + File.separator;
			}
		} else {
			appPath = context.getCacheDir().getAbsolutePath() + File.separator
					+ VOICE_SAVE_FOLDER + File.separator;
		}

		PathStatus status = createPath(appPath);
		if (status == PathStatus.ERROR) {
			Toast.makeText(context, "无法生成保存目录", Toast.LENGTH_SHORT).show();
		}
		return appPath;
	}

	/**
	 * EXITS means something already exists at the path, which may be a file rather than a folder.
	 */
	public enum PathStatus {
		SUCCESS, EXITS, ERROR
	}

	/**
	 * 创建目录
	 * 
	 * @param newPath
	 */
	public static PathStatus createPath(String newPath) {
		File path = new File(newPath);
		if (path.exists()) {
			return PathStatus.EXITS;
		}
		if (path.mkdirs()) {
			return PathStatus.SUCCESS;
		} else {
			return PathStatus.ERROR;
		}
	}

	/**
	 * False for null, a missing path or a directory.
	 */
	public static boolean isFileExists(String path) {
		boolean isExists = false;
		if (path != null) {
			File file = new File(path);
			isExists = file.exists() && file.isFile();
		}
		return isExists;
	}

	/**
	 * 在SD卡上创建文件
	 */
	public static File createSDFile(String fileName) {
		// No separator is added between the root and fileName, so fileName must begin with one;
		// missing parent folders make createNewFile throw, which is only printed, and an existing
		// file is kept as is.
		File file = new File(getSDRoot() + fileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	// 将一个文件里面的数据写入到SD卡中
	public static File writeToSDfromFile(Context mContext, String url,
			String input, File file) {
		// Copies file to <sd>/jiaxin/voice/<input> and then records its absolute path under url
		// in the default preferences.
		File output = createSDFile(File.separator + VOICE_SAVE_FOLDER + input);
		OutputStream outStream = null;
		try {
			InputStream inStream = new FileInputStream(file);
			outStream = new FileOutputStream(output);
			// Copies in 4 KB chunks, writing only the n bytes each read returned.
			byte[] buffer = new byte[1024 * 4];
			 int n = 0;
			 while ((n = inStream.read(buffer)) != -1) {
			 outStream.write(buffer, 0, n);
			 }
			outStream.flush();
			inStream.close();
			// The url-to-path entry is stored only after the whole copy succeeded; commit writes
			// synchronously.
			PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(url, output.getAbsolutePath()).commit();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		// Returned even when copying failed, so the file may be empty or partial.
		return output;
	}
	
	public static String getLocalFilePathByUrl(Context mContext, String url) {
		// Returns an empty string when no path was stored for url.
		return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString(url, "");
	}

}
