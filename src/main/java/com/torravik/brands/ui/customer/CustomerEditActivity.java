/*
 * Edits a customer's name and phone and, for non-partners, the loupan and address, then saves them
 * to the server and mirrors them into the local User record. onCreate reads the intent before
 * building the views, because initView depends on isPartner and the prefilled strings. Choosing
 * the save menu item shows a loading dialog and calls CustomerApi.editCustomer. A successful reply
 * with status true leads to updateUser, which writes the re_ fields of the matching local user and
 * closes the screen.
 */
package com.torravik.brands.ui.customer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.youxiachai.ajax.ICallback;

import java.util.List;

public class CustomerEditActivity extends BaseActivity {

    public static final String TAG = "CustomerEditActivity";

    /**
     * Id from the "user_id" extra, defaulting to 0; updateUser matches it against both user_id and
     * the local id.
     */
    private long userID;
    private boolean isPartner;
    private String name;
    private String phone;
    private String loupan;
    private String address;

    private EditText vNameEdit;
    private EditText vPhoneEdit;
    private EditText vLoupanEdit;
    private EditText vAddressEdit;

    private LinearLayout vLoupanLay;
    private LinearLayout vAddressLay;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_edit);
        initTitleBar();
        // Must run before initView, which uses isPartner and the prefilled values.
        initIntentData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        vNameEdit = (EditText)findViewById(R.id.name_edit);
        vPhoneEdit = (EditText)findViewById(R.id.phone_edit);
        vLoupanEdit = (EditText)findViewById(R.id.loupan_edit);
        vAddressEdit = (EditText)findViewById(R.id.address_edit);
        vLoupanLay = (LinearLayout)findViewById(R.id.loupan_lay);
        vAddressLay = (LinearLayout)findViewById(R.id.address_lay);



        // Partners get the loupan and address rows hidden and left unfilled, but save still reads
        // those empty fields and sends them to the server.
        if(!isPartner){
            vLoupanLay.setVisibility(View.VISIBLE);
            vAddressLay.setVisibility(View.VISIBLE);
            vLoupanEdit.setText(loupan);
            vAddressEdit.setText(address);
        }else {
            vLoupanLay.setVisibility(View.GONE);
            vAddressLay.setVisibility(View.GONE);
        }
        vNameEdit.setText(name);
        vPhoneEdit.setText(phone);
    }

    private void initTitleBar() {
        setTitleText("编辑信息");
    }

    public void initIntentData(){
        userID = getIntent().getLongExtra("user_id",0);
        isPartner = getIntent().getBooleanExtra("is_partner",false);
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        if(!isPartner) {
            loupan = getIntent().getStringExtra("loupan");
            address = getIntent().getStringExtra("address");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_text,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.action_save:
                save();
                break;
        }

        // The click still falls through to the superclass after save has started the upload.
        return super.onOptionsItemSelected(item);
    }

    public void save(){

        // The dialog is kept in a field so that both callbacks can dismiss it.
        dialog = LoadingDialog.show(this,"正在保存");
        long dealerID = UserAuthHandle.getAuthUserInfo(this).getDealer_id();
        int employeeID = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();

        // These final locals shadow the fields and hold the typed text, so the callback passes the
        // edited values to updateUser, not the ones from the intent.
        final String address = vAddressEdit.getText().toString();
        final String loupan = vLoupanEdit.getText().toString();
        final String mobile = vPhoneEdit.getText().toString();
        final String name = vNameEdit.getText().toString();

        CustomerApi.editCustomer(this, dealerID, employeeID, userID, address, loupan, mobile, name, new ICallback<CustomerApi.CustomerEdit>() {
            @Override
            public void onSuccess(CustomerApi.CustomerEdit customerEdit, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                dialog.dismiss();
                // Three outcomes: HTTP 200 with status true saves locally, 200 with status false
                // shows the save-failed toast, and any other code shows the network-error toast.
                if(ajaxStatus.getCode() == 200){
                    //数据上传成功
                    if(customerEdit.status){
                        //保存成功
                        CustomerEditActivity.this.updateUser(address,loupan,mobile,name);
                    }else {
                        //保存失败
                        CustomerEditActivity.this.toast("保存失败");
                    }
                }else {
                    //网络异常
                    CustomerEditActivity.this.toast("网络异常");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dialog.dismiss();
                CustomerEditActivity.this.toast("网络异常");
            }
        });

    }

    public void updateUser(String address,String loupan,String phone,String name){

        User user = null;
        // Scans every stored user and takes the first one in list order whose user_id or local id
        // equals userID; with userID 7, a row with user_id 7 or with id 7 matches.
        List<User> users = AppContext.getDaoSession(this).getUserDao().loadAll();
        for (User u:users){
            if(u.getUser_id()!=null && u.getUser_id() == userID){
                user = u;
                break;
            }
            if(u.getId()!=null && u.getId() == userID){
                user = u;
                break;
            }
        }
        // When no local row matches, the save-failed toast appears even though the server accepted
        // the change, and the screen stays open.
        if(user == null){
            toast("保存失败");
        }else {
            // Only the re_ fields change, and for partners the stored loupan and address are left
            // alone to match the hidden inputs.
            if (!isPartner){
                user.setRe_address(address);
                user.setRe_loupan(loupan);
            }
            user.setRe_mobile(phone);
            user.setRe_username(name);
            AppContext.getDaoSession(this).getUserDao().update(user);
            toast("保存成功");
            finish();
        }

    }


}
