/*
 * Shows the logged-in user's contact card from stored auth info, with placeholders when no user is
 * stored. Its send menu item returns a short name and phone text with result code 51 and echoes
 * back the "action" extra the activity was started with.
 */
package com.torravik.brands.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCardActivity extends BaseActivity{

		private TextView name, identity, tel,qq,email,weixin;
		private ImageView user_img;
		private  User user;
		private String action;
		
		/**
		 * Returned as the result code when a card is sent; it differs from Activity.RESULT_OK,
		 * which is -1.
		 */
		public static final int RESULT_OK = 51;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_card);
			
			// Not read here; it is passed back unchanged in the result so the caller can tell
			// which request the card answers.
			action = getIntent().getStringExtra("action");
			
			initView();
			initTitleBar();
			// Runs after initView because it writes into the views that initView looks up.
			getData();
		}
		
		private void initView() {
			name = (TextView) findViewById(R.id.txt_name);
			identity = (TextView) findViewById(R.id.txt_identity);
			
			tel = (TextView) findViewById(R.id.txt_tel);
			qq = (TextView) findViewById(R.id.txt_qq);
			email= (TextView) findViewById(R.id.txt_email); 
			
			weixin = (TextView) findViewById(R.id.txt_weixin);
			user_img=(ImageView) findViewById(R.id.user_img);
		}
		
		private void initTitleBar() {
			setTitleText("我的名片");
		}
		private void getData(){
			user=UserAuthHandle.getAuthUserInfo(this);
			if (user!=null) {
				name.setText(user.getEmployee_nick()+"");
				identity.setText(user.getStore_name());
				tel.setText(user.getEmployee_tel());
				qq.setText(user.getQq()+"");
				email.setText(user.getEmail()+"");
				weixin.setText(user.getWeixin()+"");
				// The logo loads only when its path is non-empty, by resolving it with
				// GetImageTask.getURL and loading it through the shared ImageLoader.
				String uri = user.getLogo();
				if (!StringUtil.isEmpty(uri)) {
					ImageLoader.getInstance().displayImage(GetImageTask.getURL(uri),
							user_img, ImageTools.getImageOption());
					
				}
			}else {
				// Each field shows " - " when no user is stored; the send action then does
				// nothing.
				String val = " - ";
				name.setText(val);
				identity.setText(val);
				tel.setText(val);
				qq.setText(val);
				email.setText(val);
				weixin.setText(val);
			}

		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_send_text, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			switch (id) {
			case R.id.action_send:
				// With no logged-in user there is no card to send.
				if (user == null)
					break;
				StringBuilder buff=new StringBuilder();
				Intent intent=new Intent(this,ChatActivity.class);
				// Uses HTML line breaks, so the receiver must render the text as HTML for the name
				// and phone to appear on separate lines.
				buff.append("姓名  :  ").append(user.getEmployee_nick()).append("<br/>手机  :  ").append(user.getEmployee_tel());
				intent.putExtra("myCard", buff.toString());
				intent.putExtra("action", action);
				// The intent serves only as result data; its ChatActivity component launches
				// nothing, and finish delivers the result to the caller's onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
			return super.onOptionsItemSelected(item);
		}

}
