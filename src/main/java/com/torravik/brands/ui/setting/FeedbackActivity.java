/*
 * Lets the signed-in user send free-text feedback. An always-shown action-bar item calls
 * saveSubmit, which rejects empty text, shows a loading dialog and posts the text with the user's
 * employee id through UserApi. The callback dismisses the dialog on both the success and error
 * paths and shows a toast with the outcome. The screen closes only when the HTTP code is 200 and
 * the returned status is true.
 */
package com.torravik.brands.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.BasicApi;
import com.torravik.brands.model.api.UserApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.youxiachai.ajax.ICallback;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    private EditText editText;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback);
        initView();
        initTitleBar();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.editText);
    }

    private void initTitleBar() {
        this.setTitleText("意见反馈");
    }

    private void saveSubmit() {
        // Only an exactly empty string is rejected. Whitespace-only text passes the check and is
        // sent.
        if(editText.getText().toString().equals("")){
        	Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        }else{
        	// The dialog is final so both callback paths can dismiss it. Each path does so before
        	// showing its toast.
        	final ProgressDialog dialog = LoadingDialog.show(this, "");
			dialog.show();
        	// The employee id comes from the stored auth info at send time, and the text is read
        	// again here, so whatever the field holds at the click is sent.
        	UserApi.postFeedBack(this, UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),editText.getText().toString(), new ICallback<BasicApi>() {
    			@Override
    			public void onSuccess(BasicApi result, Enum<?> type,
    					AjaxStatus status) {
    				dialog.dismiss();
    				// Success needs both HTTP 200 and result.status. A 200 with a false status
    				// shows the failure toast and keeps the screen open, so the same text can be
    				// sent again.
    				if(status.getCode()==200){
    					if(result.status){
    						Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
    						finish();
    					}else{
    						Toast.makeText(FeedbackActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
    					}
    				}else{
    					Toast.makeText(FeedbackActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
    				}
    			}

				@Override
				public void onError(int code, String message) {
					dialog.dismiss();
					Toast.makeText(FeedbackActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
    		});
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST serves as group, id and order, and onOptionsItemSelected matches on that same
		// id.
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "发送").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case Menu.FIRST:
			saveSubmit();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
