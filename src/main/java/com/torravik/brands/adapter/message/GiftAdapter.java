/*
 * Binds Gift items into the rows of a RecycleBaseAdapter, with an optional header view handed to
 * the base class. Rows are inflated from item_gift and wrapped in a GiftHolder, which finds the
 * name and image views once. Binding then sets the gift name and loads its image.
 */
package com.torravik.brands.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.common.RecycleBaseAdapter;
import com.torravik.brands.model.api.json.Gift;
import com.torravik.brands.util.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftAdapter extends RecycleBaseAdapter {

	Context context;
	private int lastPosition = -1;

	public GiftAdapter() {
	}

	public GiftAdapter(View headerView) {
		super.mHeaderView = headerView;
	}

	@Override
	protected View onCreateItemView(ViewGroup parent, int viewType) {
		return getLayoutInflater(parent.getContext()).inflate(
				R.layout.item_gift, null);
	}

	@Override
	protected ViewHolder onCreateItemViewHolder(View view, int viewType) {
		// Every item view gets a GiftHolder, and the cast in onBindItemViewHolder relies on that.
		return new GiftHolder(viewType, view);
	}

	@Override
	public void onBindItemViewHolder(ViewHolder vh, int position) {
		// The base binding runs first. Then the gift at this position of getData() is cast from
		// the untyped list and shown, and its image url goes to the loader unchanged.
		super.onBindItemViewHolder(vh, position);
		final GiftHolder holder = (GiftHolder) vh;

		Gift gift = (Gift) getData().get(position);
		holder.mName.setText(gift.getGift_name());
        ImageLoader.getInstance().displayImage(gift.getGift_img(), holder.mcouponImg, ImageTools.getImageOption());
	}

	class GiftHolder extends ViewHolder {

		TextView mName;
		ImageView mcouponImg;

		public GiftHolder(int viewType, View view) {
			super(viewType, view);

			mName = (TextView) view.findViewById(R.id.mName);
			mcouponImg = (ImageView) view.findViewById(R.id.mcouponImg);
		}

	}

}
