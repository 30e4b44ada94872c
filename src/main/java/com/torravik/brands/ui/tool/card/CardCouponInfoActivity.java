/*
 * Shows one coupon received as the Serializable "card" extra and lets staff mark it consumed.
 * initView fills the views from the card and loads the logo through ImageLoader, rounding its
 * corners once it arrives. A coupon whose is_used is "1" opens with the stamp shown and the submit
 * button hidden. Pressing submit calls consumeCode, which sends the code with the employee id,
 * reads "status" and "statusMsg" from the JSON reply, and either moves to that same used state or
 * shows the message.
 */
package com.torravik.brands.ui.tool.card;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.CardApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.AppInfo;
import com.torravik.brands.model.api.json.Card;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.util.DateStyle;
import com.torravik.brands.util.DateUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.ImageUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.brands.widget.RoundButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youxiachai.ajax.ICallback;

import java.util.HashMap;
import java.util.Map;

public class CardCouponInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private CircleImageView vavatar;
	AppInfo info;
	private TextView vbrandname;
	private TextView vcardname;
	private TextView vserialNo;
	private TextView vValidaty;
	private TextView vcardDetail;
	private TextView vnotice;
	private RoundButton vsumitBtn;
	private ImageView vstamp;
	
	private Card card;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_coupon_info);
		initTitleBar();
		initView();
	}

	private void initView() {
		// card is null when the extra is missing; the check below handles that case.
		card = (Card)getIntent().getSerializableExtra("card");
		info = PanelManager.getInstance().getAppInfo(this);
		vavatar = (CircleImageView)findViewById(R.id.iv_avatar);
		vbrandname = (TextView)findViewById(R.id.brandname_tv);
		vcardname = (TextView)findViewById(R.id.cardname_tv);
		vserialNo = (TextView)findViewById(R.id.serialNo_tv);
		vValidaty = (TextView)findViewById(R.id.validaty_tv);
		vcardDetail = (TextView)findViewById(R.id.carddetail_tv);
		vnotice = (TextView)findViewById(R.id.notice_tv);
		vsumitBtn = (RoundButton)findViewById(R.id.submit_btn);
		vsumitBtn.setButtonColor(Color.parseColor(info.getButton_color()));
		vsumitBtn.setOnClickListener(this);
		vstamp = (ImageView)findViewById(R.id.stamp_iv);
		
		
		// All filling of the views is inside this check. With no card, the screen keeps its layout
		// defaults and the Submit button is disabled, as there is no code to consume.
		if(card!=null){
			
			if(!StringUtil.isEmpty(card.getLogo_url())){
				final ImageView user_img = vavatar;
				// When loading completes, the bitmap is swapped for a copy with corner radius 20
				// from ImageUtil. A failed or cancelled load leaves whatever ImageLoader put in
				// the view.
				ImageLoader.getInstance().displayImage(GetImageTask.getURL(card.getLogo_url()), vavatar, 
						ImageTools.getImageOption(), new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								user_img.setImageBitmap(ImageUtil.getRoundedCornerBitmap(loadedImage, 20f));
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
				
			}
			vbrandname.setText(card.getBrand_name());
			vcardname.setText(card.getTitle());
			vserialNo.setText(card.getCode());
			// Begin and end are each reformatted with DateStyle.YYYY_MM_DD_2 and joined by "-".
			vValidaty.setText(DateUtil.StringToString(card.getBegin_timestamp(), DateStyle.YYYY_MM_DD_2)
					+ "-" + DateUtil.StringToString(card.getEnd_timestamp(), DateStyle.YYYY_MM_DD_2));
			vcardDetail.setText(card.getNotice());
			vnotice.setText(card.getDescription());
			
			//优惠券状态  1：已使用
			if("1".equals(card.getIs_used())){
				vsumitBtn.setVisibility(View.GONE);
				vstamp.setVisibility(View.VISIBLE);
			}
		}else{
			vsumitBtn.setEnabled(false);
		}
	}

	private void initTitleBar() {
		mActionBar.setTitle("优惠券详情");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submit_btn:
			// consumeCode reads card.getCode(), so it relies on the button being disabled when no
			// card came in.
			consumeCode(card);
		break;
		}
	}
	
	/**
	 * The reply is parsed as a raw JSON string into a map. A missing "status" key counts as
	 * failure, and a missing "statusMsg" leaves the failure toast with empty text. On success the
	 * views switch to the used state without reloading the card. An empty reply shows a network
	 * message instead.
	 */
	public void consumeCode(Card card){
		int emId = UserAuthHandle.getAuthUserInfo(this).getEmployee_id();
		CardApi.consumeCode(this, emId, card.getCode(), new ICallback<String>() {

			@Override
			public void onSuccess(String result, Enum<?> statusType,
					AjaxStatus ajaxStatus) {
				if(!StringUtil.isEmpty(result)){
					debug(result);
					Map<String, Object> json = JSON.parseObject(result, HashMap.class);
					boolean status = false;
					String message = "";
					if(json.containsKey("status")){
						status = (Boolean)json.get("status");
					}
					if(json.containsKey("statusMsg")){
						message = json.get("statusMsg")+"";
					}
					
					if(status){
						vstamp.setVisibility(View.VISIBLE);
						vsumitBtn.setVisibility(View.GONE);
					}else{
						toast(message);
					}
				}else{
					toast("网络不给力");
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				
			}
		});
	}

}
