/*
 * Settings screen that mirrors five boolean SharedPreferences flags in on/off RadioGroups and
 * links to feedback, about, chat background and logout. initView attaches the group listeners
 * first, then flips each switch whose stored flag is false. Those listeners therefore write the
 * value back and hide dependent rows, and the result depends on which button the layout checks at
 * start. Tapping a row checks its switch's other button, and each listener commits the new flag at
 * once. The store flag instead needs confirmation in a dialog: yes restarts the app, no flips the
 * switch back, and storeOn, storeOff and changeByDialog tell the listener to ignore those
 * programmatic flips.
 */
package com.torravik.brands.ui.setting;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.AppStart;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.brands.ui.message.chat.ChatBackgroundActivity;
import com.torravik.client.NotificationService;

public class NoticationSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btnLay1, btnLay2, btnLay3, btnLay4, btnLay5,
			btnLay6, btnLayStore;
	private RadioGroup switchBtn1, switchBtn2, switchBtn3, switchBtn4,
			vStoreSwitchBtn;
	private RelativeLayout exitLay;
	private SharedPreferences sharedPrefs;
	private RelativeLayout vChatBgLayout;
	/**
	 * Snapshot of which store button was checked just before btnStoreLayOnclick flips it.
	 * storeCheckListener reads it to recognise the startup flip.
	 */
	private boolean storeOn;
	private boolean storeOff;
	/**
	 * Set by the dialog's negative button just before it flips the switch back, so the listener
	 * swallows that one change instead of opening the dialog again.
	 */
	private boolean changeByDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_notication);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
		initTitleBar();
	}

	private void initView() {
		switchBtn1 = (RadioGroup) findViewById(R.id.switchBtn1);
		switchBtn1.setOnCheckedChangeListener(radioCheckListener1);

		switchBtn2 = (RadioGroup) findViewById(R.id.switchBtn2);
		switchBtn2.setOnCheckedChangeListener(radioCheckListener2);

		switchBtn3 = (RadioGroup) findViewById(R.id.switchBtn3);
		switchBtn3.setOnCheckedChangeListener(radioCheckListener3);

		switchBtn4 = (RadioGroup) findViewById(R.id.switchBtn4);
		switchBtn4.setOnCheckedChangeListener(radioCheckListener4);

		vStoreSwitchBtn = (RadioGroup) findViewById(R.id.store_switch_btn);
		vStoreSwitchBtn.setOnCheckedChangeListener(storeCheckListener);

		btnLay1 = (RelativeLayout) findViewById(R.id.lay_btn1);
		btnLay1.setOnClickListener(this);
		btnLay2 = (RelativeLayout) findViewById(R.id.lay_btn2);
		btnLay2.setOnClickListener(this);
		btnLay3 = (RelativeLayout) findViewById(R.id.lay_btn3);
		btnLay3.setOnClickListener(this);
		btnLay4 = (RelativeLayout) findViewById(R.id.lay_btn4);
		btnLay4.setOnClickListener(this);
		btnLay5 = (RelativeLayout) findViewById(R.id.lay_btn5);
		btnLay5.setOnClickListener(this);
		btnLay6 = (RelativeLayout) findViewById(R.id.lay_btn6);
		btnLay6.setOnClickListener(this);
		btnLayStore = (RelativeLayout) findViewById(R.id.store_controller_lay);
		btnLayStore.setOnClickListener(this);
		vChatBgLayout = (RelativeLayout) findViewById(R.id.lay_chat_bg);
		vChatBgLayout.setOnClickListener(this);

		// The listeners are already attached, so each flip below also commits the flag again. For
		// notifications, the flip also hides rows 2 and 3.
		if (!sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {
			btn1LayOnclick();
		}
		if (!sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED", true)) {
			btn2LayOnclick();
		}
		if (!sharedPrefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true)) {
			btn3LayOnclick();
		}
		// Speaker defaults to off when never saved, while the other four flags default to on.
		if (!sharedPrefs.getBoolean("SETTINGS_SPEAKER_ENABLED", false)) {
			btn4LayOnclick();
		}
		// If the on button starts checked, btnStoreLayOnclick records storeOn true and storeOff
		// false. The listener's first test then swallows the flip to off, so no dialog opens at
		// startup.
		if (!sharedPrefs.getBoolean("SETTINGS_STORE_ENABLED", true)) {
			btnStoreLayOnclick();
		}
		exitLay = (RelativeLayout) findViewById(R.id.exitLay);
		exitLay.setOnClickListener(this);
	}

	private void initTitleBar() {
		this.setTitleText("设置");
	}

	public RadioGroup.OnCheckedChangeListener radioCheckListener1 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {

			switch (checkedId) {

			case R.id.switch_on:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_NOTIFICATION_ENABLED", true)
						.commit();
				// Rows 2 and 3 are shown only while notifications are on. The other rows keep
				// their visibility.
				btnLay2.setVisibility(View.VISIBLE);
				btnLay3.setVisibility(View.VISIBLE);
				break;

			case R.id.switch_off:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_NOTIFICATION_ENABLED", false)
						.commit();
				btnLay2.setVisibility(View.GONE);
				btnLay3.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}
	};

	public RadioGroup.OnCheckedChangeListener radioCheckListener2 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {

			switch (checkedId) {

			case R.id.switch_on:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_SOUND_ENABLED", true)
						.commit();
				break;

			case R.id.switch_off:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_SOUND_ENABLED", false)
						.commit();
				break;

			default:
				break;
			}
		}
	};

	public RadioGroup.OnCheckedChangeListener radioCheckListener3 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {

			switch (checkedId) {

			case R.id.switch_on:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_VIBRATE_ENABLED", true)
						.commit();
				break;

			case R.id.switch_off:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_VIBRATE_ENABLED", false)
						.commit();
				break;

			default:
				break;
			}
		}
	};

	public RadioGroup.OnCheckedChangeListener radioCheckListener4 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {

			switch (checkedId) {

			case R.id.switch_on:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_SPEAKER_ENABLED", true)
						.commit();
				break;

			case R.id.switch_off:
				sharedPrefs.edit()
						.putBoolean("SETTINGS_SPEAKER_ENABLED", false)
						.commit();
				break;

			default:
				break;
			}
		}
	};

	public RadioGroup.OnCheckedChangeListener storeCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {
            // Because && binds tighter than ||, this reads (stored off && storeOn && !storeOff) ||
            // changeByDialog. The first part matches a flip from on to off while the flag is
            // already off, as at startup. The second part matches the dialog's cancel flip. Either
            // way the change is ignored, and all three flags are cleared so the next user change
            // is handled.
            if(!sharedPrefs.getBoolean("SETTINGS_STORE_ENABLED", true) && storeOn && !storeOff || changeByDialog) {
                storeOn = false;
                storeOff = false;
                changeByDialog = false;
                return;
            }
			switch (checkedId) {

			case R.id.switch_on:
				// Switching on always asks for confirmation. Example: stored off with off checked,
				// a row tap records storeOn false, so the first test fails and this dialog opens.
				showStoreChange(true);
				break;

			case R.id.switch_off:
				// Switching off asks only while the stored flag is still on, so a change that
				// already matches a stored off state opens no dialog.
				if(sharedPrefs.getBoolean("SETTINGS_STORE_ENABLED", true)) {
					showStoreChange(false);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Checks the group's other button, taking child 0 as on and child 1 as off. If neither is
	 * checked, on gets checked.
	 */
	private void btn1LayOnclick() {
		RadioButton onBtn = (RadioButton) switchBtn1.getChildAt(0);
		RadioButton offBtn = (RadioButton) switchBtn1.getChildAt(1);
		// Checking offBtn clears onBtn through the RadioGroup anyway; each setChecked that changes the
		// checked button fires the group listener.
		if (onBtn.isChecked()) {
			onBtn.setChecked(false);
			offBtn.setChecked(true);
		} else {
			onBtn.setChecked(true);
		}
	}

	/**
	 * Same flip as btn1LayOnclick, applied to switchBtn2.
	 */
	private void btn2LayOnclick() {
		RadioButton onBtn = (RadioButton) switchBtn2.getChildAt(0);
		RadioButton offBtn = (RadioButton) switchBtn2.getChildAt(1);
		if (onBtn.isChecked()) {
			onBtn.setChecked(false);
			offBtn.setChecked(true);
		} else {
			onBtn.setChecked(true);
		}
	}

	/**
	 * Same flip as btn1LayOnclick, applied to switchBtn3.
	 */
	private void btn3LayOnclick() {
		RadioButton onBtn = (RadioButton) switchBtn3.getChildAt(0);
		RadioButton offBtn = (RadioButton) switchBtn3.getChildAt(1);
		if (onBtn.isChecked()) {
			onBtn.setChecked(false);
			offBtn.setChecked(true);
		} else {
			onBtn.setChecked(true);
		}
	}

	/**
	 * Same flip as btn1LayOnclick, applied to switchBtn4.
	 */
	private void btn4LayOnclick() {
		RadioButton onBtn = (RadioButton) switchBtn4.getChildAt(0);
		RadioButton offBtn = (RadioButton) switchBtn4.getChildAt(1);
		if (onBtn.isChecked()) {
			onBtn.setChecked(false);
			offBtn.setChecked(true);
		} else {
			onBtn.setChecked(true);
		}
	}

	private void btnStoreLayOnclick() {
		RadioButton onBtn = (RadioButton) vStoreSwitchBtn.getChildAt(0);
		RadioButton offBtn = (RadioButton) vStoreSwitchBtn.getChildAt(1);
		// The state is recorded before the flip so storeCheckListener can tell a flip from on to
		// off apart from a user change.
		storeOn = onBtn.isChecked();
		storeOff = offBtn.isChecked();
		// Only offBtn is checked here: unchecking onBtn first would fire storeCheckListener a second time.
		if (onBtn.isChecked()) {
			offBtn.setChecked(true);
		} else {
			onBtn.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lay_btn1:
			btn1LayOnclick();
			break;

		case R.id.lay_btn2:
			btn2LayOnclick();
			break;

		case R.id.lay_btn3:
			btn3LayOnclick();
			break;

		case R.id.lay_btn4:
			btn4LayOnclick();
			break;
		case R.id.lay_chat_bg:
			startActivity(new Intent(this, ChatBackgroundActivity.class));
			break;
		case R.id.store_controller_lay:
			btnStoreLayOnclick();
			break;
		case R.id.lay_btn5:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;

		case R.id.lay_btn6:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;

		case R.id.exitLay:
			showLogout();
			break;

		default:
			break;
		}
	}

	/**
	 * Logout runs only after the positive button; the negative button just closes the dialog.
	 */
	private void showLogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NoticationSettingActivity.this);
		builder.setTitle("提示");
		builder.setMessage("确定要退出登录？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doLogout();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * visible is the store state the user just selected. The flag is written only on confirmation;
	 * otherwise the switch is flipped back.
	 */
	private void showStoreChange(final boolean visible) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NoticationSettingActivity.this);
		builder.setTitle("提示");
		builder.setMessage("更换店铺显示状态将会重新载入家信,确定吗?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                if(visible) {
                    // commit writes synchronously, so the new flag is stored before doRestart
                    // closes the activities.
                    sharedPrefs.edit()
                            .putBoolean("SETTINGS_STORE_ENABLED", true)
                            .commit();
                }else {
                    sharedPrefs.edit()
                            .putBoolean("SETTINGS_STORE_ENABLED", false)
                            .commit();
                }
				doRestart();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                // Example: stored on, the user taps off, then cancels. The flag set here makes the
                // listener ignore the flip back to on, so the dialog does not reopen.
                changeByDialog = true;
				btnStoreLayOnclick();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void doLogout() {
		// disconnect xmpp
		if (NotificationService.getXMPP() != null) {
			NotificationService.getXMPP().disconnect();
			NotificationService.getXMPP().removeAccount();
		}
		// stop the service as well
		AppContext.serviceManager.stopService();
		// remove all notifications
		NotificationManager notificationManager = (NotificationManager) NoticationSettingActivity.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has shown, so none from the old session stay
		// visible.
		notificationManager.cancelAll();
		// Stored auth is cleared before any activity is closed or the login screen is started.
		UserAuthHandle.logout(this);
		finish();
		((AppContext) getApplicationContext()).finishAllActivity();
		Intent i = new Intent(NoticationSettingActivity.this,
				LoginActivity.class);
		startActivity(i);
	}

	/**
	 * Finishes this activity and every one tracked by AppContext, then starts AppStart so the app
	 * starts over after the store flag change.
	 */
	private void doRestart() {
		finish();
		((AppContext) getApplicationContext()).finishAllActivity();
		Intent i = new Intent(NoticationSettingActivity.this,
				AppStart.class);
		startActivity(i);
	}

}
