/*
 * Wraps the support library's NotificationCompat.Builder in a class of the same simple name. Each
 * setter forwards to the wrapped builder and returns this, so calls chain up to build().
 */
package com.torravik.brands.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 通知栏构建（APKUpateService的下载进度通知）
 */
public class NotificationCompat {

	/**
	 * Each instance owns exactly one support-library builder, created in the constructor, so every
	 * setter and build() act on that same builder.
	 */
	public static class Builder {
		private android.support.v4.app.NotificationCompat.Builder builder;

		public Builder(Context context) {
			builder = new android.support.v4.app.NotificationCompat.Builder(context);
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setContentInfo(CharSequence info) {
			builder.setContentInfo(info);
			return this;
		}

		public Builder setWhen(long when) {
			builder.setWhen(when);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		/**
		 * Passed straight through; with indeterminate false, progress out of max fills the bar, so
		 * 30 of 100 shows it 30% full.
		 */
		public Builder setProgress(int max, int progress, boolean indeterminate) {
			builder.setProgress(max, progress, indeterminate);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		/**
		 * Can be called again after further setters, and each call builds from the builder's
		 * current state.
		 */
		public Notification build() {
			return builder.build();
		}
	}
}
