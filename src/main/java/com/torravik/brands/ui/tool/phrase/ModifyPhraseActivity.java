/*
 * Edits an existing phrase passed in the intent extra "phrase" as a HuaShu. The text box is filled
 * with the current content and the cursor is placed at its end. Saving rejects empty text, shows a
 * loading dialog and starts a PhraseUpdateTask with the new text and the phrase's surgery id. The
 * task result closes the dialog, then either finishes or shows the error.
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
import com.torravik.brands.model.api.dao.HuaShu;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.task.BaseTask;
import com.torravik.brands.task.PhraseUpdateTask;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;

/**
 * 修改话术内容
 */
public class ModifyPhraseActivity extends BaseActivity implements BaseTask.TaskRequest {
	/**
	 * ToolPhraseActivity passes this value as the request code when it opens this screen; inside
	 * this class it hides Activity.RESULT_OK.
	 */
	public static final int RESULT_OK = 259;
	private EditText editText;
	private HuaShu huaShu;
	private User user;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phrase);
		initTitleBar();
		initView();
	}

	private void initView() {
		user = UserAuthHandle.getAuthUserInfo(this);
		// The caller must supply the "phrase" extra; the next lines read its content directly.
		huaShu = (HuaShu) getIntent().getSerializableExtra("phrase");
		editText = (EditText) findViewById(R.id.editText);
		editText.setText(huaShu.getContent());
		editText.setSelection(huaShu.getContent().length()); // 将光标移至文字末尾
	}

	private void saveModification() {
		String content = editText.getText().toString(); // 修改后的话术内容
		if (content.equals("")) {
			Toast.makeText(this, "话术不能为空", Toast.LENGTH_SHORT).show();
		} else {
			dialog = LoadingDialog.show(this, "正在提交");
			// The update is keyed by the phrase's surgery id, so only the text changes.
			new PhraseUpdateTask(this, content, huaShu.getSurgery_id()).startTask();
		}
	}
	
	private void initTitleBar() {
		setTitleText("修改话术");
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
			saveModification();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onTaskResult(Class<? extends BaseTask> task, boolean success,
			String errorMsg, Object obj) {
		// The dialog is checked for null before it is dismissed.
		if (dialog != null){
			dialog.dismiss();
		}
		if (success) {
			toast("修改成功");
			finish();
		} else {
			toast(errorMsg);
		}
	}
}
