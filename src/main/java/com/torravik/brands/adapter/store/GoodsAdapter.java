/*
 * Binds WeidianGoods items to store goods rows showing name, sell price and image, with the same
 * edit-mode selection scheme as the coupon list: setAction toggles the mode and redraws, bindView
 * marks each row from the static checkList, and setCheck toggles one item in both that list and
 * GoodsActivity.checkList. cleanCheck empties the shared static list.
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
import com.torravik.brands.model.api.dao.WeidianGoods;
import com.torravik.brands.ui.store.goods.GoodsActivity;
import com.torravik.brands.util.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseListAdapter<WeidianGoods> {

	public boolean editAction = false;

	private Context context;

	/**
	 * Static, so the selection outlives any single adapter and is shared by all GoodsAdapter
	 * instances until cleanCheck is called.
	 */
	protected static ArrayList<WeidianGoods> checkList = new ArrayList<WeidianGoods>();

	public GoodsAdapter(Context context, List<WeidianGoods> goodsList) {
		super(context, goodsList);
		this.context = context;
	}

	public void setAction(boolean action) {
		this.editAction = action;
		notifyDataSetChanged();
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_goods, null);
		}
		TextView vgoodname = ViewHolder.get(convertView, R.id.goodname_tv);

		TextView vgoodprice = ViewHolder.get(convertView, R.id.goodprice_tv);

		ImageView vgoodImage = ViewHolder.get(convertView, R.id.good_iv);

		ImageView vselectImage = ViewHolder.get(convertView,
				R.id.good_select_iv);

		WeidianGoods good = getList().get(position);
		vgoodname.setText(good.getName());
		vgoodprice.setText(good.getSell_price());
		// The image URL is passed straight to ImageLoader, whereas the coupon list builds its URL
		// through GetImageTask.
		ImageLoader.getInstance().displayImage(good.getImg(), vgoodImage,
				ImageTools.getImageOption());
		// Every path sets visibility so a recycled row's previous marker state is overwritten.
		if (editAction) {
			if (checkList != null && checkList.contains(good)) {
				vselectImage.setVisibility(View.VISIBLE);
				vselectImage.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.common_btn_selected));
			} else {
				vselectImage.setVisibility(View.VISIBLE);
				vselectImage.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.common_btn_unselect));
			}
		} else {
			vselectImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Membership is taken from checkList before the update; both lists are then changed in the
	 * same direction, and only the tapped view's marker is redrawn without calling
	 * notifyDataSetChanged.
	 */
	public void setCheck(int postion, View view) {
		WeidianGoods good = getList().get(postion);
		boolean checked = checkList.contains(good);
		ImageView select_iv = ViewHolder.get(view, R.id.good_select_iv);
		if (checked) {
			GoodsActivity.checkList.remove(good);
			checkList.remove(good);
			select_iv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.common_btn_unselect));
		} else {
			GoodsActivity.checkList.add(good);
			checkList.add(good);
			select_iv.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.common_btn_selected));
		}
	}

	public static void cleanCheck() {
		checkList.clear();
	}
}
