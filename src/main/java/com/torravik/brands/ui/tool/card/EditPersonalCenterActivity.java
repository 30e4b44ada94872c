/*
 * One screen edits a single profile field of the logged-in employee, chosen by the intent's
 * integer "type". The fields are nickname, phone, QQ, email and WeChat. initTitleBar fills the
 * title, current value, input type and hint for that field. The save menu item runs saveSubmit,
 * which validates the text, writes it onto a freshly read User and calls upload. upload posts the
 * whole User, and the User is stored back as the authenticated user only when the server reports
 * success.
 */
package com.torravik.brands.ui.tool.card;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

public class EditPersonalCenterActivity extends BaseActivity {
    /**
     * Values of the intent's "type" extra. 0, the default when the extra is missing, matches none
     * of them, which leaves the field blank and the title unset.
     */
    private static final int FLAG_EDIT_NICK = 1;
    private static final int FLAG_EDIT_TEL = 2;
    private static final int FLAG_EDIT_QQ = 3;
    private static final int FLAG_EDIT_MAIL = 4;
    private static final int FLAG_EDIT_WEIXIN = 5;
    private int type;
    private User user;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        initView();
        initTitleBar();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        user = UserAuthHandle.getAuthUserInfo(this);
        editText = (EditText) findViewById(R.id.editText);
    }

    private void initTitleBar() {
        if (type == FLAG_EDIT_NICK) {
            setTitleText("更改昵称");
            editText.setText(user.getEmployee_nick());
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setHint("输入昵称");
        } else if (type == FLAG_EDIT_TEL) {
            setTitleText("更改手机");
            // Appending "" turns the phone value into a String before setText.
            editText.setText(user.getEmployee_tel() + "");
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint("输入手机号");
        } else if (type == FLAG_EDIT_QQ) {
            setTitleText("更改QQ");
            editText.setText(user.getQq());
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setHint("输入QQ号");
        } else if (type == FLAG_EDIT_MAIL) {
            setTitleText("更改邮箱");
            editText.setText(user.getEmail());
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setHint("输入Email");
        } else if (type == FLAG_EDIT_WEIXIN) {
            setTitleText("更改微信");
            editText.setText(user.getWeixin());
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setHint("输入微信");
        }
    }

    private void saveSubmit() {
        // Read again from the saved profile: after a failed upload the old copy holds the new value.
        user = UserAuthHandle.getAuthUserInfo(this);
        String val = editText.getText().toString();
        // Empty text is rejected for every type before any type-specific check.
        if (val.equals("")) {
            toast("修改信息不能为空");
        } else {
            if (type == FLAG_EDIT_NICK) {
                // Text equal to the saved value counts as no change: the screen closes with no
                // upload and no message.
                if (val.equals(user.getEmployee_nick())) {
                    finish();
                    return;
                } else if (val.length() > 15) {
                    toast("昵称长度不能超过15字");
                    return;
                } else if (StringUtil.isConSpeCharacters(val)) {
                    toast("昵称不能输入特殊字符");
                    return;
                }
                user.setEmployee_nick(val);
            } else if (type == FLAG_EDIT_TEL) {
                if (val.equals(user.getEmployee_tel())) {
                    finish();
                    return;
                } else if (val.length() <= 4 || val.length() >= 15) {
                    toast("手机号码长度5－15");
                    return;
                }
                user.setEmployee_tel(val);
            } else if (type == FLAG_EDIT_QQ) {
                if (val.equals(user.getQq())) {
                    finish();
                    return;
                } else if (val.length() <= 3 || val.length() > 13) {
                    toast("QQ号码长度4－13");
                    return;
                }
                user.setQq(val);
            } else if (type == FLAG_EDIT_MAIL) {
                if (val.equals(user.getEmail())) {
                    finish();
                    return;
                } else if (!StringUtil.emailFormat(val)) {
                    toast("Email格式不正确");
                    return;
                }
                user.setEmail(val);
            } else if (type == FLAG_EDIT_WEIXIN) {
                // WeChat has no checks beyond being non-empty and changed.
                if (val.equals(user.getWeixin())) {
                    finish();
                    return;
                }
                user.setWeixin(val);
            }
            // For a type that matches no branch, no setter runs and the freshly read User is
            // uploaded unchanged.
            upload();
        }
    }

    private void upload() {
        final ProgressDialog dialog = LoadingDialog.show(this, "正在提交");
        // The whole User object is posted, not just the edited field.
        UserApi.updateUserPost(this, user, new ICallback<UserApi.UserObject>() {
            @Override
            public void onError(int err, String msg) {
                // On error only the dialog is closed. The stored profile is untouched, so the next
                // save reads back the old values.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(UserApi.UserObject object, Enum<?> source, AjaxStatus status) {
                dialog.dismiss();
                if (status.getCode() == 200) {
                    if (object.status) {
                        // The edited User becomes the stored authenticated user only here, after a
                        // 200 response with status true.
                        UserAuthHandle.setAuthCookieAndUser(EditPersonalCenterActivity.this, user);
                        toast("保存成功");
                        finish();
                    } else {
                        Toast.makeText(EditPersonalCenterActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditPersonalCenterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        // Returning true makes the inflated save item show in the menu.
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
}
