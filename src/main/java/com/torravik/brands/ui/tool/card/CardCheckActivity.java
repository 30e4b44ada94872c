/*
 * Looks up a card by its code for the signed-in employee and opens the matching detail screen. The
 * code comes either from the "code" intent extra, which starts a search as soon as the screen is
 * built, or from the text box when the search button is pressed. searchCard sends the code with
 * the employee id through CardApi.getCardInfo and, on a 200 reply, routes by card_vip_type: "1"
 * goes to CardCouponInfoActivity and "2" to MemberInfoActivity, each receiving card.result as the
 * "card" extra.
 */
package com.torravik.brands.ui.tool.card;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.CardApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.dialog.LoadingDialog;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.RoundButton;
import com.youxiachai.ajax.ICallback;

public class CardCheckActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText editText;
	private RoundButton searchBtn;
	AppInfo appInfo;
	
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardcheck);
		initTitleBar();
		initView();
	}
	
	private void initView(){
		// The loading dialog is built and hidden at once so the field is set before searchCard
		// calls show on it, which can happen a few lines below when a scanned code arrives.
		dialog = LoadingDialog.show(this, "正在查询...");
		dialog.dismiss();
		appInfo = PanelManager.getInstance().getAppInfo(this);
		editText = (EditText)findViewById(R.id.editText);
		searchBtn = (RoundButton)findViewById(R.id.searchbtn);
		searchBtn.setOnClickListener(this);
		// Color.parseColor throws IllegalArgumentException if the configured button colour string
		// cannot be parsed.
		searchBtn.setButtonColor(Color.parseColor(appInfo.getButton_color()));
		// 扫一扫得到的卡券号直接查询
		String code = getIntent().getStringExtra("code");
		if (!StringUtil.isEmpty(code)) {
			editText.setText(code);
			searchCard(code);
		}
	}
	private void initTitleBar() {
		mActionBar.setTitle("卡券号核销");
	}
	
	/**
	 * Both callbacks dismiss the dialog, so it does not stay up once the request ends either way.
	 */
	public void searchCard(String code){
		dialog.show();
		CardApi.getCardInfo(this, 
				UserAuthHandle.getAuthUserInfo(this).getEmployee_id(),
				code, 
				new ICallback<CardApi.CardItem>() {

					@Override
					public void onSuccess(CardApi.CardItem card,
							Enum<?> statusType, AjaxStatus ajaxStatus) {
						dialog.dismiss();
						// A reply whose card_vip_type is neither "1" nor "2" only closes the
						// dialog, with no new screen and no message.
						if(ajaxStatus.getCode()==200&&card!=null){
							if("1".equals(card.result.getCard_vip_type())){
								Bundle bundle = new Bundle();
								Intent intent = new Intent(CardCheckActivity.this,CardCouponInfoActivity.class);
								bundle.putSerializable("card", card.result);
								intent.putExtras(bundle);
								startActivity(intent);
							}else if("2".equals(card.result.getCard_vip_type())){
								Bundle bundle = new Bundle();
								Intent intent = new Intent(CardCheckActivity.this,MemberInfoActivity.class);
								bundle.putSerializable("card", card.result);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						dialog.dismiss();
						toast("查询卡券失败");
					}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.searchbtn:
				// An empty box shows a prompt and sends no request.
				if(!StringUtil.isEmpty(editText.getText().toString())){
					searchCard(editText.getText().toString());
				}else{
					toast("请输入卡号");
				}
				break;
		}
	}

}
