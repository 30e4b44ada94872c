/*
 * Binds the goods of one WeidianOrder to rows showing name, price with a currency sign, goods
 * value text, quantity prefixed with a multiplication sign, and an image. The order adapters
 * create one per order row, and isEnabled returns false for every position so these inner rows
 * cannot be selected. ToDBC is a standalone static helper that converts full-width characters to
 * half-width ones.
 */
package com.torravik.brands.adapter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.BaseListAdapter;
import com.torravik.brands.adapter.ViewHolder;
import com.torravik.brands.model.api.dao.WeidianOrder;
import com.torravik.brands.model.api.dao.WeidianOrderGoods;
import com.torravik.brands.util.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderGoodItemAdapter extends BaseListAdapter<WeidianOrderGoods> {

	private Context context;
	private Bitmap ogpic;
	private WeidianOrder order = null;

	public OrderGoodItemAdapter(Context context, List<WeidianOrderGoods> goodsList,
			WeidianOrder mOrder) {
		super(context, goodsList);
		this.context = context;
		this.order = mOrder;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;

	}

	/**
	 * 全角转换为半角
	 */
	public static String ToDBC(String input) {
		// Works on a char array copy of input, which must not be null: a char equal to 12288
		// becomes 32, and chars strictly between 65280 and 65375 are shifted down by 65248, so
		// 65281 becomes 33 and 65374 becomes 126; all other chars are left unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_ordergoods, null);

		TextView ogname = ViewHolder.get(convertView, R.id.goodName_tv);
		ImageView goodPic_iv = ViewHolder.get(convertView, R.id.goodPic_iv);
		TextView vgoodPrice = ViewHolder.get(convertView, R.id.goodPrice_tv);
		TextView vgooddesc = ViewHolder.get(convertView, R.id.gooddesc_tv);
		TextView vgoodCount = ViewHolder.get(convertView, R.id.goodCount_tv);
		LinearLayout layout = ViewHolder.get(convertView, R.id.item_root_ll);

		WeidianOrderGoods info = getList().get(position);
		ogname.setText(info.getGoods_name());
		vgoodPrice.setText("￥" + info.getGoods_price());
		vgooddesc.setText(info.getGoods_value());
		vgoodCount.setText("×" + info.getGoods_nums());
		ImageLoader.getInstance().displayImage(info.getImg(), goodPic_iv,
				ImageTools.getImageOption());
		return convertView;
	}
}
