/*
 * Uploads a store logo off the main thread. doInBackground passes the employee id, type and file
 * to WeidianStoreApi.uploadStoreLogo, and onPostExecute hands the returned string to the
 * subclass's callBack on the UI thread.
 */
package com.torravik.brands.task;

import android.os.AsyncTask;

import com.torravik.brands.model.api.WeidianStoreApi;

import java.io.File;

public abstract class UploadWeidianStoreLogoTask extends AsyncTask<Void, Void, Void> {
	private int employee_id;
	private int type;
	private File file;
	private String data = "";
	
	public UploadWeidianStoreLogoTask(int employee_id,int type, File file) {
		this.employee_id=employee_id;
		this.type=type;
		this.file = file;
	}

	@Override
	protected Void doInBackground(Void... params) {
		data = WeidianStoreApi.uploadStoreLogo(employee_id,type,file);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		callBack(data);
	}

	public abstract void callBack(String result);
}
