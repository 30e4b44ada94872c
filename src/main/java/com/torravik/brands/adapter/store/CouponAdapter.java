/*
 * Binds WeidianCoupon items to coupon rows with an optional selection mode. setAction turns edit
 * mode on or off and redraws; in edit mode each row shows a selected or unselected marker
 * depending on whether the coupon is in the static checkList, and setCheck toggles one coupon in
 * both this checkList and CouponActivity.checkList while swapping the marker on the tapped row.
 * Because checkList is static it is shared by every CouponAdapter instance, and cleanCheck empties
 * it.
 */
package com.torravik.brands.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.dao.WeidianCoupon;
import com.torravik.brands.ui.store.coupon.CouponActivity;
import com.torravik.brands.util.DateStyle;
import com.torravik.brands.util.DateUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseListAdapter<WeidianCoupon> {

	/**
	 * When true, bindView shows the selection marker on every row; when false it hides it.
	 */
	public boolean editAction = false;

	private Context context;

	protected static ArrayList<WeidianCoupon> checkList = new ArrayList<WeidianCoupon>();

	public CouponAdapter(Context context, List<WeidianCoupon> couponList) {
		super(context, couponList);
		this.context = context;
	}

	public void setAction(boolean action) {
		this.editAction = action;
		notifyDataSetChanged();
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_coupon, null);
		}
		TextView vvalidity = ViewHolder.get(convertView, R.id.validity_tv);
		ImageView vselect = ViewHolder.get(convertView, R.id.coupon_select_iv);
		CircleImageView logo = ViewHolder.get(convertView, R.id.coupon_logo_iv);
		TextView brand = ViewHolder.get(convertView, R.id.coupon_brand_name_tv);
		TextView notice = ViewHolder.get(convertView, R.id.coupon_notice_tv);
		WeidianCoupon coupon = getList().get(position);
		ImageLoader.getInstance().displayImage(
				GetImageTask.getURL(coupon.getLogo_url()), logo,
				ImageTools.getImageOption());
		brand.setText(coupon.getBrand_name());
		notice.setText(coupon.getNotice());
		// Begin and end timestamps are reformatted from the YYYY_MM_DD_HH_MM_SS style to the
		// YYYY_M_D_EN style and joined with a hyphen after the validity label.
		String startdate = DateUtil.StringToString(
				coupon.getBegin_timestamp(), DateStyle.YYYY_MM_DD_HH_MM_SS,
				DateStyle.YYYY_M_D_EN);
		String enddate = DateUtil.StringToString(coupon.getEnd_timestamp(),
				DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_M_D_EN);
		vvalidity.setText("有效期: " + startdate + "-" + enddate);
		// Both edit-mode branches make the marker visible and differ only in the drawable, because
		// a recycled row may arrive with the marker hidden.
		if (editAction) {
			if (checkList != null && checkList.contains(coupon)) {
				vselect.setVisibility(View.VISIBLE);
				vselect.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.ic_coupon_selected));
			} else {
				vselect.setVisibility(View.VISIBLE);
				vselect.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.ic_coupon_unselect));
			}
		} else {
			vselect.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Expects view to be the row shown at postion. Membership is read from this adapter's
	 * checkList before the change, then the coupon is added to or removed from both lists so they
	 * stay in step, and only the tapped row's marker is redrawn.
	 */
	public void setCheck(int postion, View view) {
		WeidianCoupon coupon = getList().get(postion);
		boolean checked = checkList.contains(coupon);
		ImageView select_iv = ViewHolder.get(view, R.id.coupon_select_iv);
		if (checked) {
			CouponActivity.checkList.remove(coupon);
			checkList.remove(coupon);
			select_iv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.ic_coupon_unselect));
		} else {
			CouponActivity.checkList.add(coupon);
			checkList.add(coupon);
			select_iv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.ic_coupon_selected));
		}
	}

	public static void cleanCheck() {
		checkList.clear();
	}
}
