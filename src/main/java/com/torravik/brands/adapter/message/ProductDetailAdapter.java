/*
 * Shows goods in a grid with a tap-to-select toggle per cell and turns the selection into a
 * message payload. isClick holds one flag per position; the click listener set in getView flips
 * the flag and the cell's background together, and getData later reads the flags in position order
 * to build a comma-joined id list and a text block for the selected goods.
 */
package com.torravik.brands.adapter.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.Goods;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品选择列表适配器
 */
public class ProductDetailAdapter  extends BaseAdapter {
	public  Activity mContext;
	private LayoutInflater inflater ;
	private GridView mGridView;
	private List<Goods> goods;
	private boolean[] isClick;
	public ProductDetailAdapter(Activity mContext, GridView mGridView, List<Goods> goods) {
		this.mContext=mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.mGridView=mGridView;
		this.goods=goods;
		// Sized once from the initial list, so the goods list must keep its size: more items
		// overflow isClick in getView, fewer make getData read past the list.
		isClick = new boolean[goods.size()];
	}
	/**
	 * Shows a toast and returns null when nothing is selected, so callers must check for null.
	 * Otherwise "codeId" holds the selected ids in position order, e.g. positions 0 and 2 with ids
	 * 11 and 15 give "11,15", and "buff" joins one block per good with name, number, price and
	 * image path split by <br/> tags.
	 */
	public Map<String, String> getData() {
		boolean anySelected = false;
		StringBuffer codeId = new StringBuffer();
	 	StringBuffer buff = new StringBuffer();
		for (int i = 0; i < isClick.length; i++) {
			if (isClick[i]==true) {
				buff.append("商品名称: ")
				.append(goods.get(i).getGoods_name())
				.append("<br/> 商品货号:  ")
				.append(goods.get(i).getGoods_no())
				.append("<br/> 价格:  ")
				.append("")
				.append(goods.get(i).getSell_price())
				.append("元")
				.append("")
				.append("<br/>   ")
				.append(goods.get(i).getImg())
				.append(" ");
				// The first selected id is written bare and each later one gets a leading comma,
				// so there is no stray separator.
				if (!anySelected) {
					codeId.append(goods.get(i).getGoods_id());
				}else {
					codeId.append(",").append(goods.get(i).getGoods_id());
				}
				anySelected=true;
			}
		}
		Map<String, String> data;
		if (!anySelected) {
			Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
			return null;
		}else{
			data = new HashMap<String,String>();
			data.put("codeId", codeId.toString());
			data.put("buff", buff.toString());
		}
		return data;
	}
	static class  ViewHolder{
		public LinearLayout img;
		public TextView name,price;
		public ImageView product_img,combo_detail_img;
	}
	@Override
	public int getCount() {
		return goods.size();
	}
	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		Goods good=goods.get(position);
		// Cells are recycled here, so the background below is set in both branches; a reused cell
		// would otherwise show the selection of the position it last displayed.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_product_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.img=(LinearLayout)convertView.findViewById(R.id.pro_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.intro);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.product_img=(ImageView)convertView.findViewById(R.id.combo_detail_img);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(good.getGoods_name());
		viewHolder.price.setText(""+good.getSell_price());
		ImageLoader.getInstance().displayImage(UriUtil.getURL(good.getImg()), viewHolder.product_img,ImageTools.getImageOption());
		if (isClick[position]== true) {
			viewHolder.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_bg));
		} else {
			viewHolder.img.setBackgroundColor(mContext.getResources().getColor(
					android.R.color.transparent));
		}
		
		String logo_uri=good.getImg();
		// When img is non-empty, a second load request goes to the same ImageView using
		// GetImageTask.getURL instead of UriUtil.getURL.
		if (!StringUtil.isEmpty(logo_uri)) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(logo_uri), viewHolder.product_img, ImageTools.getImageOption());
		}
		
		
		final ViewHolder holder =viewHolder;
		// The listener is replaced on every bind so it captures the current position; it updates
		// holder directly, the very view tapped, so no notifyDataSetChanged is needed.
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isClick[position] == true) {
					isClick[position] = false;
					holder.img.setBackgroundColor(mContext.getResources().getColor(
							android.R.color.transparent));
				} else {
					isClick[position] = true;
					holder.img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.product_bg));
				}
			}
		});
		
		return convertView;
	}
}
