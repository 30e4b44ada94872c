/*
 * Edits one field of a customer's profile (name, phone, loupan or address, chosen by the type
 * extra) in a single text box and submits the change. showMe starts the screen for a result with
 * request code 1025, passing the customer id, the field type and the current value. Saving from
 * the action bar validates the text and skips the request when nothing changed. Otherwise it shows
 * a loading dialog and runs CustomerProfileEditTask, which reports back through onTaskResult
 * because the activity is its own TaskRequest. On success the screen closes; on failure it stays
 * open with the task's message.
 */
package com.torravik.brands.ui.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.belvevo.brands.ui.R;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.CustomerProfileEditTask;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.StringUtil;

public class CustomerProfileEditActivity extends BaseActivity implements BaseTask.TaskRequest {
    /**
     * Field codes passed as type to showMe and then on to CustomerProfileEditTask.
     */
    public static final int TYPE_EDIT_TRUE_NAME = 1;
    public static final int TYPE_EDIT_TEL = 2;
    public static final int TYPE_EDIT_LOUPAN = 3;
    public static final int TYPE_EDIT_ADDR = 4;
    private static final String KEY_TYPE = "TYPE";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_VAL = "VAL";

    private int type;
    private long user_id;
    private String val;

    private ProgressDialog loading = null;

    public static void showMe(Activity act, long user_id, int type, String val) {
        Intent intent = new Intent(act, CustomerProfileEditActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_USER_ID, user_id);
        intent.putExtra(KEY_VAL, val);
        act.startActivityForResult(intent, 1025);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When extras are missing, the screen falls back to the name field and user id -1.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_EDIT_TRUE_NAME);
        val = getIntent().getStringExtra(KEY_VAL);
        user_id = getIntent().getLongExtra(KEY_USER_ID, -1);
        // A null value becomes empty, so both setText and the unchanged-value check in save work
        // on a string.
        if (val == null) val = "";
        setContentView(R.layout.activity_edit_customer_info);
        initTitleBar();
        initView();
    }

    private void initView() {
        EditText et = (EditText) findViewById(R.id.editText);
        String hint = "";
        if (type == TYPE_EDIT_ADDR) {
            hint = "输入地址";
        } else if (type == TYPE_EDIT_LOUPAN) {
            hint = "输入楼盘";
        } else if (type == TYPE_EDIT_TEL) {
            hint = "输入电话";
            // Only the phone and name fields change the input type; the other fields keep the
            // layout's default.
            et.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == TYPE_EDIT_TRUE_NAME) {
            hint = "输入姓名";
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        et.setHint(hint);
        et.setText(val);
        // Puts the cursor after the prefilled text.
        et.setSelection(et.getText().toString().length());
    }

    private void save() {
        EditText et = (EditText) findViewById(R.id.editText);
        String input = et.getText().toString();
        // Checks run in this order. Empty text is refused. An unchanged value closes the screen
        // without a request. A phone number of 4 or fewer characters, or of 15 or more, is
        // refused, while an 11-digit number passes. Anything else is uploaded.
        if (StringUtil.isEmpty(input)) {
            toast("内容不能为空");
        } else if (input.equals(val)) {
            finish();
        } else if (type == TYPE_EDIT_TEL && (input.length() <= 4 || input.length() >= 15)) {
            toast("手机号码长度5－15");
        } else {
            tryUpload(input);
        }

    }

    private void tryUpload(String input) {
        // Dismissing a dialog left from an earlier attempt keeps repeated saves from stacking
        // dialogs.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        loading = LoadingDialog.show(this, "正在提交");
        // The id travels as text, and the task reports its outcome to this activity through
        // onTaskResult.
        new CustomerProfileEditTask(this, user_id + "", input, type).startTask();

    }

    @Override
    public void onTaskResult(Class<? extends BaseTask> clazz, boolean status, String statusMsg, Object data) {
        if (loading != null) {
            loading.dismiss();
        }
        if (status) {
            toast("修改成功");
            finish();
        } else {
            // The screen stays open on failure so the user can correct the text and save again.
            toast(statusMsg);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                save();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initTitleBar() {
        setTitleText(getTitleBarText());
    }

    private String getTitleBarText() {
        // Any type outside the four codes gives an empty title.
        return type == TYPE_EDIT_ADDR ? "编辑地址" : type
                == TYPE_EDIT_LOUPAN ? "编辑楼盘" : type
                == TYPE_EDIT_TEL ? "编辑电话" : type
                == TYPE_EDIT_TRUE_NAME ? "编辑姓名" : "";
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity when it closes during a
        // request.
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
