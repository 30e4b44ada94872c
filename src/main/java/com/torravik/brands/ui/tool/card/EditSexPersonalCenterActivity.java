/*
 * Lets the logged-in employee choose a gender from two rows, each with a check image. Whichever
 * image is visible is the current choice: initView shows the one matching the stored sex, and
 * onClick swaps visibility when a row is tapped. On save, the visible image is turned back into 0
 * or 1 and compared with a freshly read profile. A changed value is posted through upload, and the
 * stored user is replaced only after the server confirms.
 */
package com.torravik.brands.ui.tool.card;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.youxiachai.ajax.ICallback;

public class EditSexPersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private User user;
    private ImageView manSelected;
    private ImageView femenSelected;
    private RelativeLayout manLay;
    private RelativeLayout femenLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex_card);
        initView();
        initTitleBar();
    }

    private void initView() {
        manSelected = (ImageView) findViewById(R.id.sex_man);
        femenSelected = (ImageView) findViewById(R.id.sex_femen);
        user = UserAuthHandle.getAuthUserInfo(this);
        if (user != null) {
            // Any stored value other than 0 shows the male mark.
            if (user.getSex() == 0) {
                femenSelected.setVisibility(View.VISIBLE);
            } else {
                manSelected.setVisibility(View.VISIBLE);
            }
            manLay = (RelativeLayout) findViewById(R.id.lay_man);
            manLay.setOnClickListener(this);
            femenLay = (RelativeLayout) findViewById(R.id.lay_femen);
            femenLay.setOnClickListener(this);
        } else {
            // With no authenticated user the screen closes. finish returns at once, so onCreate
            // still goes on to initTitleBar.
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initTitleBar() {
        setTitleText("更改性别");
    }

    private void saveSubmit() {
        // Read again from the saved profile: after a failed upload the old copy holds the new value.
        user = UserAuthHandle.getAuthUserInfo(this);
        // mem_sex:1 男；0 女
        int sex = 0;
        // The female mark is checked first. If neither image were visible, sex would stay at its
        // initial 0.
        if (femenSelected.getVisibility() == View.VISIBLE) {
            sex = 0;
        } else if (manSelected.getVisibility() == View.VISIBLE) {
            sex = 1;
        }

        // A value equal to the stored one closes the screen without a request.
        if (sex == user.getSex()) {
            finish();
        } else {
            user.setSex(sex);
            upload();
        }
    }

    private void upload() {
        final ProgressDialog dialog = LoadingDialog.show(this, "正在提交");
        UserApi.updateUserPost(this, user, new ICallback<UserApi.UserObject>() {
            @Override
            public void onError(int err, String msg) {
                // On error only the dialog is closed and nothing is stored, so the next save reads
                // back the previous sex.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(UserApi.UserObject object, Enum<?> source, AjaxStatus status) {
                dialog.dismiss();
                if (status.getCode() == 200) {
                    if (object.status) {
                        // Only after a 200 response with status true does the edited User replace
                        // the stored authenticated user.
                        UserAuthHandle.setAuthCookieAndUser(EditSexPersonalCenterActivity.this, user);
                        toast("保存成功");
                        finish();
                    } else {
                        Toast.makeText(EditSexPersonalCenterActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditSexPersonalCenterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_man:
                // Each tap leaves exactly one mark visible, which is what saveSubmit reads the
                // choice from.
                femenSelected.setVisibility(View.GONE);
                manSelected.setVisibility(View.VISIBLE);
                break;

            case R.id.lay_femen:
                femenSelected.setVisibility(View.VISIBLE);
                manSelected.setVisibility(View.GONE);
                break;
        }
    }
}
