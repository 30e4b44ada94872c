/*
 * Login screen that validates the typed credentials, hashes the password with MD5 and posts it,
 * then stores the authenticated user, saves the username and hash in default preferences, fetches
 * the employee's app configuration, rebuilds the local panel tables from it and opens
 * MainActivity. A trial button asks the server for a test account, sending the id of the last test
 * login kept in preferences, and passes the returned name and password into the same login path.
 * The dialog field is opened in login and closed by whichever callback ends the chain, so
 * getAppInfo only runs after login has shown it. Back presses need a second press within one
 * second before exit stops the notification services and ends the process.
 */
package com.torravik.brands.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.AppPanelApi;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.json.GrabInfo;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.MD5Util;
import com.torravik.brands.util.StringUtil;
import com.torravik.client.NotificationService;
import com.youxiachai.ajax.ICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Loading dialog shown by login and left open through the following getAppInfo request; each
	 * callback that ends the chain dismisses it.
	 */
	private ProgressDialog dialog;
	private Button mbtn_login;
	private TextView vRegiste;
	private EditText edit_username;
	private EditText edit_password;
	private InputMethodManager inputMethodManager;
	private SharedPreferences sharedPrefs;
	/**
	 * True during the one-second window after a first back press; a second press inside that
	 * window exits.
	 */
	private boolean isExit = false;
	/**
	 * Usernames starting with this prefix, compared in lower case, are treated as test accounts by
	 * savePw.
	 */
	public final static  String TEST_USERNAME_PRE="test";
	/**
	 * Preference key for the employee id of the last test-account login, or 0 when there is none;
	 * tryButtonClick sends it with the trial request.
	 */
	public final static  String TEST_LOGIN_USER_ID="TEST_LOGIN_USER_ID"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);  
		initView();
	}

	@Override
	public void onBackPressed() {
		toQuitTheApp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key-down, so the default back handling does not run for it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			toQuitTheApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: a first press at 0 s sets isExit and shows the toast; a press at 0.6 s exits, while
	 * a press at 1.2 s only starts a new window.
	 */
	public void toQuitTheApp() {
		if (isExit) {
			exit();
		} else {
			isExit = true;
			toast("再按一次退出");
			// 超时后需重新按两次才退出
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isExit = false;
				}
			}, 1000);
		}
	}

	private void exit() {
		// The home screen is brought to the front before the delayed teardown runs.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
        // The XMPP connection may not exist, so it is disconnected and its account removed only
        // when present.
        if (NotificationService.getXMPP() != null) {
            NotificationService.getXMPP().disconnect();
            NotificationService.getXMPP().removeAccount();
        }
		AppContext.serviceManager.stopService();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		UserAuthHandle.logout(this);

		// After one second, every activity tracked by AppContext is finished and the process is
		// ended with System.exit(0).
		new Handler().postDelayed(new Runnable() {
			public void run() {
				((AppContext) getApplicationContext()).finishAllActivity();
				LoginActivity.this.finish();
				System.exit(0);
			}

		}, 1000);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		edit_username = (EditText) findViewById(R.id.frameedit_username);
		edit_password = (EditText) findViewById(R.id.frameedit_password);
		mbtn_login = (Button) findViewById(R.id.btn_login);
		mbtn_login.setOnClickListener(this);
 
		vRegiste = (TextView) findViewById(R.id.registe);
		vRegiste.setOnClickListener(this);
		findViewById(R.id.try_btn).setOnClickListener(this);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Prefills the username saved by savePw; the empty default means no earlier login, so
		// focus stays on the username field.
		String aname = sharedPrefs.getString("XMPP_USERNAME", "");
		edit_username.setText(aname);
		edit_username.setSelection(aname.length());
		if (!aname.equals("")) {
			edit_password.requestFocus();
		}
		TextView versionTv = (TextView) findViewById(R.id.versionNameTv);
		// The layout text holds a #ver# placeholder, which is replaced by the version name, or by
		// an empty string if the lookup fails.
		versionTv.setText(versionTv.getText().toString()
				.replace("#ver#", getAppVersionName()));

		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The flag is cleared as soon as it is read, so the signed-in-elsewhere notice appears
		// only once.
		boolean needLogin = shared.getBoolean("forced", false);
		
		if (needLogin) {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("forced", false).commit();
			AlertDialog.Builder builderNetWork = new AlertDialog.Builder(this);
			builderNetWork.setTitle("温馨提示");
			builderNetWork.setMessage("你的账号已经在别处登陆,请重新登陆");
			builderNetWork.setPositiveButton("是",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});
			AlertDialog dialogNetWork = builderNetWork.create();
			// The notice is shown as a system alert window and can only be closed with its button,
			// not by touching outside it.
			dialogNetWork.setCanceledOnTouchOutside(false);
			dialogNetWork.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialogNetWork.show();
		}
	}

	/**
	 * Returns an empty string when the package info cannot be found.
	 */
	public String getAppVersionName() {
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	private void startLogin() {
		String username = edit_username.getText().toString();
		String password = edit_password.getText().toString();

		// Both fields are checked after trimming, so whitespace-only input is rejected; the
		// trimmed password is the one hashed, so "abc " and "abc" give the same hash.
		if (username.trim().equals("")) {
			Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (password.trim().equals("")) {
			Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			login(username.trim(), MD5Util.getMD5Str(password.trim()));
		}
	}

	/**
	 * md5Pwd must already be in hashed form: startLogin hashes typed passwords, while
	 * processTryResult passes the server's employee_passwd unchanged.
	 */
	private void login(final String username,final String  md5Pwd) {

		dialog = LoadingDialog.show(this, "正在登录");
		UserApi.loginPost(LoginActivity.this, username.trim(), md5Pwd,
				new ICallback<UserApi.UserObject>() {
					@Override
					public void onSuccess(UserApi.UserObject result, Enum<?> type,
							AjaxStatus ajaxStatus) {
						// HTTP 200 with status true goes on to getAppInfo and keeps the dialog
						// open; 200 with status false means wrong credentials; any other code
						// shows the network message.
						if (ajaxStatus.getCode() == 200) {
							if (result.status) {
								// 保存用户
								UserAuthHandle.setAuthCookieAndUser(
										LoginActivity.this, result.result);
								Log.d("LoginActivity",
										"success:" + JSON.toJSONString(result.result));

								savePw(username, md5Pwd);
								getAppInfo(UserAuthHandle
										.getAuthUserInfo(LoginActivity.this)
										.getEmployee_id());
							} else {
								dialog.dismiss();
								toast("账号或密码错误");
							}
						} else {
							dialog.dismiss();
							toast("网络不给力，请稍后再试");

						}
					}

					@Override
					public void onError(int code, String msg) {
						// An error only closes the dialog and shows no message.
						dialog.dismiss();
					}
				});

	}

	private void getAppInfo(final int employee_id) {
		AppPanelApi.getAppInfo(LoginActivity.this, employee_id,
				new ICallback<AppPanelApi.AppInfoResult>() {
					@Override
					public void onSuccess(AppPanelApi.AppInfoResult result,
							Enum<?> type, AjaxStatus status) {
						dialog.dismiss();
						// Any failure here calls logout, which undoes the login that login stored
						// just before.
						if (status.getCode() == 200 && result.status) {
							saveAppInfo(result.result);
							enter();

						} else {
							UserAuthHandle.logout(LoginActivity.this);
							toast("初始化应用异常");
						}
					}

					@Override
					public void onError(int code, String msg) {
						dialog.dismiss();
						UserAuthHandle.logout(LoginActivity.this);
						toast("初始化应用异常");
					}
				});
	}

	private void enter() {

		// Resets the cached grab content, date and unread count before the background service
		// starts; finish removes the login screen from the back stack.
		GrabInfo grabInfo = UserAuthHandle.getGrabInfo(LoginActivity.this);
		grabInfo.setContent("");
		grabInfo.setDate("");
		grabInfo.setNoread(0);
		UserAuthHandle.setGrabInfo(LoginActivity.this, grabInfo);
		AppContext.serviceManager.startService();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@SuppressLint("DefaultLocale")
	private void savePw(String username, String md5Pwd) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("XMPP_USERNAME", username);
		// The hash, not the typed password, is stored under this key.
		editor.putString("XMPP_PASSWORD", md5Pwd);
		
		//缓存测试登录账号的user_id
		
			User user=UserAuthHandle.getAuthUserInfo(LoginActivity.this);
			// With no stored user, the cached test id keeps its old value. Example: "TestShop"
			// becomes "testshop" and records its employee id, while "shop01" resets the id to 0.
			if(user!=null){
				if(username.toLowerCase().startsWith(TEST_USERNAME_PRE)){
					editor.putLong(TEST_LOGIN_USER_ID, user.getEmployee_id());
				}else{
					editor.putLong(TEST_LOGIN_USER_ID, 0L);
				}
			}
			editor.commit();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// The keyboard is hidden before validation so the toasts can be seen.
			hide();
			startLogin();
		} else if (v.getId() == R.id.registe) {
			BrowserActivity.showMe(this,
					"http://top.furniture-site.example/index.php?m=mobileactivity&c=dong_peng&a=register",
					"导购员注册 ");

		} else if (v.getId() == R.id.try_btn) {
			tryButtonClick();
		}

	}

	/**
	 * 隐藏键盘
	 */
	private void hide() {
		// getCurrentFocus returns null when no view has focus, so both the view and its window
		// token are checked.
		if (getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/*
	 * 非Activity控件有焦点，点Activity的其余部分导致输入法不隐藏
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			hide();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 点"申请试用"钮
	 */
	public void tryButtonClick() {
		// This local dialog hides the field; the login started from processTryResult shows its
		// own.
		final ProgressDialog dialog = LoadingDialog.show(this, "申请试用中");
		//取上一次用测试账号登录的user_id
		long user_id=sharedPrefs.getLong(TEST_LOGIN_USER_ID, 0L);		
		UserApi.tryRegister(this, user_id, new ICallback<String>() {

			@Override
			public void onError(int code, String msg) {
				dialog.dismiss();
				toast("网络不给力");
			}

			@Override
			public void onSuccess(String result, Enum<?> type,
					AjaxStatus ajaxStatus) {
				dialog.dismiss();
				// An empty response body is reported the same way as a network error.
				if (StringUtil.isEmpty(result)) {
					toast("网络不给力");
				} else {
					processTryResult(result);
				}
			}

		});

	}

	/**
	 * 
	 * 处理tryRegister()的结果
	 */

	private void processTryResult(String result) {
		// Expected shape: status plus result{img, employee_info{employee_name, employee_passwd,
		// employee_id}}; each nested object is turned back into JSON and parsed again as a map.
		Map<String, Object> map = JSON.parseObject(result, HashMap.class);
		boolean status = false;
		String msg = "网络不给力";
		if (map.containsKey("status")) {
			// A missing status leaves false, which leads to the generic network message.
			status = (Boolean) map.get("status");
		}

		if (status) {
			if (map.containsKey("result")) {
				String resultStr = JSON.toJSONString(map.get("result"));
				debug("resultStr length:" + resultStr.length());
				if (!StringUtil.isEmpty(resultStr)) {
					Map<String, Object> infoMap = JSON.parseObject(resultStr,
							HashMap.class);
					String img = "";
					if (infoMap.containsKey("img")) {
						img = infoMap.get("img") + "";
					}

					// With no img, the trial counts as failed and the cached test id is reset to
					// 0.
					if (StringUtil.isEmpty(img)) {
						toast("未返回二维码");
						//用测试账号登录的user_id缓存为空 
						sharedPrefs.edit().putLong(TEST_LOGIN_USER_ID, 0).commit(); 
					} else {
						String user_info_str = "";
						if (infoMap.containsKey("employee_info")) {
							user_info_str = JSON.toJSONString(infoMap
									.get("employee_info"));
						}
						debug("user_info_str length:" + user_info_str.length());
						if (!StringUtil.isEmpty(user_info_str)) {
							Map<String, String> empMap = JSON.parseObject(
									user_info_str, HashMap.class);
							String emp_name = "";
							String emp_pwd = "";
							// -1 marks a missing id; only positive ids are cached.
							long test_employee_id=-1L;
							if (empMap.containsKey("employee_name")) {
								emp_name = empMap.get("employee_name") + "";
							}
							if (empMap.containsKey("employee_passwd")) {
								emp_pwd = empMap.get("employee_passwd");
							}
							
							if (empMap.containsKey("employee_id")) {
								// Appending "" lets both numeric and string JSON values be parsed;
								// a non-numeric value throws NumberFormatException.
								test_employee_id = Long.parseLong(empMap.get("employee_id") + "");
							}
							
							//缓存用测试账号登录的user_id
							if(test_employee_id>0L){
								sharedPrefs.edit().putLong(TEST_LOGIN_USER_ID, test_employee_id).commit();
							}
							
							// A missing name or password resets the cache to 0, overwriting the id
							// just stored; otherwise the returned password goes to login as the
							// hash.
							if (StringUtil.isEmpty(emp_name)
									|| StringUtil.isEmpty(emp_pwd)) {
								toast("用户信息获取失败");
								//用测试账号登录的user_id缓存为空 
								sharedPrefs.edit().putLong(TEST_LOGIN_USER_ID, 0L).commit();
							} else {
								login(emp_name, emp_pwd);
							}
						} else {
							toast("用户信息获取失败");
						}
					}
				} else {
					toast(msg);
				}
			} else {
				toast("解释错误");
			}
		} else {
			toast(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void toast(String msg) {
		// A null message is shown as an empty toast.
		if (msg == null) {
			msg = "";
		}
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void debug(String msg) {
		Log.d(this.getClass().getName(), msg);
	}
	
	
	public void saveAppInfo(AppInfo info){
		 // All three tables are cleared before PanelManager writes the new configuration, so no
		 // rows from an earlier user remain.
		 AppContext.getDaoSession(this).getAppInfoDao().deleteAll();
		 AppContext.getDaoSession(this).getMainTabDao().deleteAll();
		 AppContext.getDaoSession(this).getChatMenuDao().deleteAll();
		 PanelManager.getInstance().setAppInfo(this, info);
		 PanelManager.getInstance().setMainTabList(this, info);
		 PanelManager.getInstance().setChatMenuList(this, info); 
	 }

}
