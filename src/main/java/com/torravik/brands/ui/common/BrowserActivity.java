/*
 * Shows a URL in an in-app WebView. Callers launch it through the showMe overloads, which pack the
 * URL, an optional title and an exit-dialog flag into the Intent. onCreate reads those extras
 * before initView wires the WebView, because initView loads URL straight away. A chrome client
 * drives the title and progress bar, and a WebViewClient hides the view on a failed load and
 * closes the activity when navigation reaches one login address. The back key and the home button
 * step back through WebView history, and ask for confirmation in a dialog once there is no history
 * left.
 */
package com.torravik.brands.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.belvevo.brands.ui.R;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CustomDialog;

public class BrowserActivity extends BaseActivity {
	private ProgressBar vProgressBar;
	private WebView webview;
	private String URL = "";
	private String TITLE = "";
	private static final String KEY_URL = "url";
	private static final String KEY_SHOW_DIALOG = "showExitDialogFlag";
	private boolean showExitDialogFlag = false;

	public static void showMe(Activity act, String url) {
		Intent intent = new Intent(act, BrowserActivity.class);
		intent.putExtra(KEY_URL, url);
		act.startActivity(intent);
	}

	/**
	 * The title goes under the plain "title" key, which onCreate reads back into TITLE.
	 */
	public static void showMe(Activity act, String url, String title) {
		Intent intent = new Intent(act, BrowserActivity.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra("title", title);
		act.startActivity(intent);
	}

	public static void showMe(Activity act, String url, String title,
			boolean showExitDialog) {
		Intent intent = new Intent(act, BrowserActivity.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra("title", title);
		// Read back in onCreate with a default of false, so launches through the shorter overloads
		// get false.
		intent.putExtra(KEY_SHOW_DIALOG, showExitDialog);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These extras must be read before initView, because initView calls loadUrl(URL) at once.
		URL = getIntent().getStringExtra(KEY_URL);
		TITLE = getIntent().getStringExtra("title");
		showExitDialogFlag = getIntent().getBooleanExtra(KEY_SHOW_DIALOG,
				false);
		debug(URL);
		setContentView(R.layout.activity_browser);

		webview = (WebView) findViewById(R.id.webview);
		vProgressBar = (ProgressBar) findViewById(R.id.progress);
		initView();
	}

	private void initView() {
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A caller-supplied title overrides every page title. Otherwise each page's own
				// title replaces the bar text as it arrives.
				if(Utils.isEmpty(TITLE)){
					setTitleText(title);
				}else{
					setTitleText(TITLE);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				vProgressBar.setProgress(newProgress);
				// Progress runs from 0 to 100. The bar hides only at exactly 100 and shows again
				// for any lower value, for example when the next page reports 10.
				if (newProgress == 100) {
					vProgressBar.setVisibility(View.GONE);
				} else {
					vProgressBar.setVisibility(View.VISIBLE);
				}
			}
		};
		webview.setWebChromeClient(wvcc);
		webview.setWebViewClient(new MainWebViewClient());
		webview.loadUrl(URL);
	}

	private class MainWebViewClient extends WebViewClient {
		// onPageFinished也会在加载失败的页面上调用
		private boolean failed;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading each navigated URL in this same WebView and returning true keeps link clicks
			// inside this activity.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failed flag stops the onPageFinished that follows from making the hidden WebView
			// visible again.
			setTitleText("加载失败");
			failed = true;
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!failed) {
				view.setVisibility(View.VISIBLE);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Reset at each page start so that an earlier error doesn't keep a later successful
			// page hidden.
			failed = false;

			// Reaching this login address ends the registration flow: the activity finishes and
			// shows a success toast instead of the page.
			if(url.startsWith("http://top.portal.example/index.php?m=mobileactivity&c=partner&a=login")){
				finish();
				toast("注册成功");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Because super.onKeyDown is skipped for back, the key itself never closes the activity;
		// only the dialog's confirm button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				showExitDialog();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item behaves like the back key, and true is returned for every item whatever
		// its id.
		if (item.getItemId() == android.R.id.home) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				showExitDialog();
			}
		}

		return true;
	}

	/**
	 * Builds a new dialog on each call. button1 dismisses it and finishes the activity, button2
	 * only dismisses it, and any key pressed while it is open dismisses it.
	 */
	private void showExitDialog() {
		final CustomDialog mCustomDialog = new CustomDialog(BrowserActivity.this,R.style.dialog_tran);
		mCustomDialog.showDialog(R.layout.dialog_layout, new CustomDialog.ICustomDialog() {

			@Override
			public void showWindowDetail(Window window) {
				Button confirm = (Button) window
						.findViewById(R.id.button1);
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();
						finish();
					}
				});

				Button cancel = (Button) window
						.findViewById(R.id.button2);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();
					}
				});
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				mCustomDialog.dismissDialog();
				return false;
			}
		});
		
	}
}
