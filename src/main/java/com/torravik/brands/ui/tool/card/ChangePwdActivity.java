/*
 * Lets a logged-in employee change their password. trySave checks the three input fields in a
 * fixed order and compares the MD5 hash of the old password with the hash kept in default shared
 * preferences under XMPP_PASSWORD. Only when those checks pass does uploadNewPwd send hashes of
 * both passwords to the server. processResult reads the server's JSON status flag, and on success
 * the new hash overwrites the stored one so later checks use it. If no authenticated user is
 * found, onCreate sets no layout and the input fields stay unset.
 */
package com.torravik.brands.ui.tool.card;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.MD5Util;
import com.torravik.brands.util.StringUtil;
import com.youxiachai.ajax.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {
    private EditText oldEt;
    private EditText newEt;
    private EditText confirmEt;
    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = UserAuthHandle.getAuthUserInfo(this);
        if (currentUser != null) {
            setContentView(R.layout.activity_change_pwd);
            initView();
            setTitleText("修改密码");
        }
    }

    private void initView() {
        oldEt = (EditText) findViewById(R.id.change_pwd_old_et);
        newEt = (EditText) findViewById(R.id.change_pwd_new_et);
        confirmEt = (EditText) findViewById(R.id.change_pwd_confirm_et);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                trySave();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void trySave() {
        String oldPwd = oldEt.getText().toString();
        String newPwd = newEt.getText().toString();
        String confirmPwd = confirmEt.getText().toString();

        // Checks stop at the first failure. For example, with the stored hash matching "abc123",
        // entering old "abc123", new "abc123" and confirm "abc123" passes the length, old-password
        // and confirmation checks, then is rejected because new equals old.
        if (StringUtil.isEmpty(oldPwd)) {
            toast("请输入旧密码");
        } else if (StringUtil.isEmpty(newPwd)) {
            toast("新密码不能为空");
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            toast("密码长度6－16位");
        } else if (isPwdCorrect(oldPwd)) {
            if (newPwd.equals(confirmPwd)) {
                if (newPwd.equals(oldPwd)) {
                    toast("新密码不能与旧密码相同");
                } else {
                    uploadNewPwd(oldPwd, newPwd);
                }
            } else {
                toast("新密码和确认密码不一致");
            }
        } else {
            toast("旧密码不正确");
        }
    }

    private void uploadNewPwd(String old_pwd, String pwd) {
        final ProgressDialog dialog = LoadingDialog.show(this, "正在提交");
        // Only hashes leave the device: the new password's MD5 here and the old one's computed
        // inline. The employee id is passed for both of the API's id arguments.
        final String md5 = MD5Util.getMD5Str(pwd);
        UserApi.updateUserNewPwd(this, currentUser.getEmployee_id(), currentUser.getEmployee_id(),
                MD5Util.getMD5Str(old_pwd), md5, new ICallback<String>() {
                    @Override
                    public void onError(int err, String msg) {
                        dialog.dismiss();
                        toast("网络连接失败");
                    }

                    @Override
                    public void onSuccess(String object, Enum<?> source, AjaxStatus status) {
                        dialog.dismiss();
                        // A non-200 code on the success path gets the same network-failure toast
                        // as onError.
                        if (status.getCode() == 200) {
                            processResult(object);
                        } else {
                            toast("网络连接失败");
                        }
                    }
                });
    }

    private void processResult(String data) {
        debug(data);
        // The response is read as a generic map. A missing key keeps its default, so a body
        // without "status" counts as a failure with the default failure text.
        Map<String, Object> map = (HashMap<String, Object>) JSON.parseObject(data, HashMap.class);
        if (map != null) {
            boolean status = false;
            String statusMsg = "修改失败";
            if (map.containsKey("status"))
                status = (Boolean) map.get("status");
            if (map.containsKey("statusMsg"))
                statusMsg = "" + map.get("statusMsg");
            if (status) {
                savePwd();
                // finish only asks for the activity to close and this method carries on, so the
                // server's message is toasted on success as well.
                finish();
            }
            toast(statusMsg);
        }
    }

    private void savePwd() {
        // Hashes the text still in the new-password field, which is the same value that was
        // uploaded, because the activity has not closed yet.
        String md5Pwd = MD5Util.getMD5Str(newEt.getText().toString());
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("XMPP_PASSWORD", md5Pwd);
        // commit writes to storage before returning, so the new hash is in place before finish
        // runs.
        editor.commit();
    }

    private boolean isPwdCorrect(String pwd) {
        String md5Pwd = getPreferences().getString("XMPP_PASSWORD", "");
        return MD5Util.getMD5Str(pwd).equals(md5Pwd);
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
