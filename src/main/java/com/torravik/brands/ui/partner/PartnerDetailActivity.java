package com.torravik.brands.ui.partner;

import android.os.Bundle;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 合伙人详情：显示列表传来的合伙人（extra "user"）的资料。
 */
public class PartnerDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User partner = (User) getIntent().getSerializableExtra("user");
		if (partner == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_partner_detail);
		setTitleText("合伙人详情");
		((TextView) findViewById(R.id.name_tv)).setText(partner.getJx_username());
		((TextView) findViewById(R.id.mark_tv)).setText(CustomerDetailActivity.getMarkName(partner));
		((TextView) findViewById(R.id.tel_tv)).setText(CustomerDetailActivity.getTel(partner));
		((TextView) findViewById(R.id.addr_tv)).setText(CustomerDetailActivity.getAddr(partner));
		if (!StringUtil.isEmpty(partner.getHead_ico())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(partner.getHead_ico()),
					(CircleImageView) findViewById(R.id.user_img), ImageTools.getImageOption());
		}
	}
}
