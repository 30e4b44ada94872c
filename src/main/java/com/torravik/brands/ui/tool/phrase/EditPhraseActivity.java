/*
 * Screen for writing a new phrase. The save menu item reads the text and rejects an empty string;
 * otherwise it shows a loading dialog and starts a PhraseAddTask with this activity as its
 * callback. onTaskResult closes the dialog, then finishes on success or shows the task's error
 * message.
 */
package com.torravik.brands.ui.tool.phrase;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.PhraseAddTask;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;

/**
 * 添加话术界面
 */
public class EditPhraseActivity extends BaseActivity implements BaseTask.TaskRequest{

	private EditText editText;
	private User user;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phrase);
		initView();
		initTitleBar();
	}
	
	private void initView(){
		user = UserAuthHandle.getAuthUserInfo(this);
		editText = (EditText) findViewById(R.id.editText);
	}
	
	private void initTitleBar(){
		setTitleText("添加话术");
	}
	private void saveSubmit(){
		String content = editText.getText().toString();
		// Only the exact empty string is rejected; text made only of spaces is still sent.
		if (content.equals("")) {
			Toast.makeText(this, "话术不能为空", Toast.LENGTH_SHORT).show();
		} else {
			dialog = LoadingDialog.show(this, "正在保存");
			new PhraseAddTask(this, content).startTask();
		}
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
		default:
			break;
		}
		// Every item, save included, is also passed on to the base class.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onTaskResult(Class<? extends BaseTask> task, boolean success, String errorMsg, Object obj) {
		// saveSubmit always assigns dialog before starting the task, so it is set whenever a
		// result arrives.
		dialog.dismiss();
		if(success){
			toast("保存成功");
			finish();
		}else{
			toast(errorMsg);
		}
	}
}
