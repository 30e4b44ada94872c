/*
 * Edits either the remark nickname or the remark note of a customer User passed in the intent,
 * uploads the change, and stores the updated User locally once the server confirms it. onCreate
 * reads the type and User extras, then initTitleBar fills the text box and records the starting
 * values. Saving writes the new text into the User object before the upload. The request goes
 * through UserApi.setCustomerProfile with the logged-in employee id, and processResult parses the
 * JSON reply. Only a reply whose status is true and which carries a result key leads to
 * insertOrReplace of the User and closing the screen.
 */
package com.torravik.brands.ui.customer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

import java.util.HashMap;
import java.util.Map;

public class EditCustomerProfileActivity extends BaseActivity {
    public static final String TYPE_KEY = "TYPE_KEY";
    public static final String USER_KEY = "USER_KEY";
    public static final int FLAG_EDIT_NICK = 1;
    public static final int FLAG_EDIT_REMARK = 2;
    public static final int RESULT_OK = 100;

    private EditText editText;

    private int type;
    private User user;
    // The nickname and remark as the screen opened with them, which the server still holds until a
    // save succeeds.
    private String savedNick;
    private String savedRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        initView();
        initTitleBar();
    }

    private void initView() {
        type = getIntent().getIntExtra(TYPE_KEY, 0);
        // The User extra must be present, because initTitleBar reads it right after.
        user = (User) getIntent().getSerializableExtra(USER_KEY);
        editText = (EditText) findViewById(R.id.editText);
    }

    private void initTitleBar() {
        String username = user.getJx_username();
        String usernick = user.getUser_nickname();
        String remark = user.getRemark();
        // An empty nickname falls back to the login username, so a customer with username "abc"
        // and no nickname opens with "abc" in the box.
        if (StringUtil.isEmpty(usernick)) usernick = username;
        if (remark == null) remark = "";
        savedNick = usernick;
        savedRemark = remark;
        // For any type other than the two flags, the title and text stay unset.
        if (type == FLAG_EDIT_NICK) {
            setTitleText("更改备注昵称");
            editText.setText(usernick);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (type == FLAG_EDIT_REMARK) {
            setTitleText("更改备注信息");
            editText.setText(remark);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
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
                saveSubmit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSubmit() {
        String val = editText.getText().toString();

        // Compared with the saved values: after a failed upload user already holds the new one.
        String usernick = savedNick;
        String remark = savedRemark;
        // Only exactly empty text is refused; text of only spaces passes.
        if (val.equals("")) {
            toast("修改信息不能为空");
        } else {
            if (type == FLAG_EDIT_NICK) {
                if (val.equals(usernick)) {
                    finish();
                    return;
                } else {
                    // Nicknames longer than 15 characters are refused before the User is changed.
                    if (val.length() > 15) {
                        toast("昵称长度不能超过15字");
                        return;
                    }
                    // The User object itself is changed here, and upload reads the values back
                    // from it.
                    user.setUser_nickname(val);
                }

            } else if (type == FLAG_EDIT_REMARK) {
                if (val.equals(remark)) {
                    finish();
                    return;
                }
                user.setRemark(val);
            }
            upload();
        }
    }

    private void upload() {
        final ProgressDialog dialog = LoadingDialog.show(EditCustomerProfileActivity.this, "正在提交");

        // dealer_id stays empty when no one is logged in, and the check below then skips the
        // request.
        String dealer_id = "";
        if (UserAuthHandle.getAuthUserInfo(this) != null) {
            dealer_id = UserAuthHandle.getAuthUserInfo(this).getEmployee_id() + "";
        }
        // The local row id goes out as user_id, while getUser_id is passed as a separate argument.
        String user_id = user.getId() + "";
        String remark = user.getRemark();
        String user_nickname = user.getUser_nickname();

        if (!StringUtil.isEmpty(dealer_id)) {
            // The call returns the request URL, which is only logged.
            String url = UserApi.setCustomerProfile(this, user.getUser_id(),
                    dealer_id, user_id,
                    remark, user_nickname, new ICallback<String>() {
                        @Override
                        public void onError(int code, String message) {
                            // On error the dialog closes with no message, and the screen stays
                            // open for another try.
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String resultStr, Enum<?> source, AjaxStatus status) {
                            dialog.dismiss();
                            // A reply with any other HTTP code is ignored once the dialog has
                            // closed.
                            if (status.getCode() == 200) {
                                processResult(resultStr);
                            }
                        }
                    });
            debug(url);
        } else {
            Toast.makeText(this, "无法获取登录用户", Toast.LENGTH_SHORT).show();
        }


    }

    private void processResult(String data) {
        debug(data);
        boolean status = false;
        String statusMsg = "修改失败";
        Map<String, Object> map = JSON.parseObject(data, HashMap.class);
        // If parsing yields null nothing is shown. Otherwise the message is shown whether the
        // change succeeded or not.
        if (map != null) {
            if (map.containsKey("status")) {
                status = (boolean) map.get("status");
            }

            if (map.containsKey("statusMsg")) {
                statusMsg = "" + map.get("statusMsg");
            }

            // A true status without a result key is turned into a failure with its own message.
            if (status) {
                if (map.containsKey("result")) {
                    JSON.toJSONString(map.get("result"));
                } else {
                    status = false;
                    statusMsg = "未返回用户信息";
                }
            }

            toast(statusMsg);

            if (status) {
                // The User is saved locally only after the server has accepted the change.
                back();
            }
        }
    }

    private void back() {
        // insertOrReplace writes the edited User over any stored row with the same primary key, so
        // code that later reads the User DAO gets the new nickname or remark.
        AppContext.getDaoSession(this).getUserDao().insertOrReplace(user);
        finish();
    }
}
