/*
 * Lists ChatCoupon items from the list held by BaseListAdapter, each row showing the logo,
 * description, brand, notice and validity period. bindView reuses a recycled row when one is
 * present and gets its views through the ViewHolder.get helper.
 */
package com.torravik.brands.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.json.ChatCoupon;
import com.torravik.brands.util.DateStyle;
import com.torravik.brands.util.DateUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponSendAdapter extends BaseListAdapter<ChatCoupon> {

	/**
	 * Kept here because View.inflate needs a Context to build new rows.
	 */
	private Context context;

	public CouponSendAdapter(Context context, List<ChatCoupon> couponList) {
		super(context, couponList);
		this.context = context;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_coupon, null);
		}
		TextView vvalidity = (TextView) ViewHolder.get(convertView,
				R.id.validity_tv);
		ImageView view = (ImageView) ViewHolder.get(convertView,
				R.id.coupon_select_iv);
		CircleImageView logo = (CircleImageView) ViewHolder.get(convertView,
				R.id.coupon_logo_iv);
		TextView brand = (TextView) ViewHolder.get(convertView,
				R.id.coupon_brand_name_tv);
		TextView notice = (TextView) ViewHolder.get(convertView,
				R.id.coupon_notice_tv);
		TextView name = (TextView) ViewHolder.get(convertView,
				R.id.coupon_name_tv);
		// The coupon comes from the base adapter's getList(), indexed by row position.
		ChatCoupon coupon = getList().get(position);
		ImageLoader.getInstance().displayImage(
				GetImageTask.getURL(coupon.getLogo()), logo,
				ImageTools.getImageOption());
		name.setText(coupon.getDesc());
		brand.setText(coupon.getDealer_name_cn());
		notice.setText(coupon.getNotice());
		// Both times are parsed with the YYYY_MM_DD_HH_MM_SS style and reformatted with
		// YYYY_M_D_EN. They are then joined into the label as 有效期: start-end.
		String startdate = DateUtil.StringToString(coupon.getStart_time(),
				DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_M_D_EN);
		String enddate = DateUtil.StringToString(coupon.getEnd_time(),
				DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_M_D_EN);
		vvalidity.setText("有效期: " + startdate + "-" + enddate);
		return convertView;
	}
}
