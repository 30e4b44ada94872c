/*
 * Shows goods categories as a list of names and acts as the ListView's item-click listener, which
 * the constructor installs. A click hands the tapped category's goods list and name to
 * ProductDetailActivity, started for a result, so the hosting Activity receives the outcome in its
 * onActivityResult.
 */
package com.torravik.brands.adapter.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.GoodsCategory;
import com.torravik.brands.ui.message.product.ProductDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类列表适配器
 */
public class ProductClassifyAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{
	public  Activity mContext;
	private LayoutInflater inflater ;
	private  ListView mListView;
	/**
	 * Must be non-null, since getCount calls size() on it directly; the adapter keeps the caller's
	 * list reference.
	 */
	private List<GoodsCategory> goodsCategory;
	public ProductClassifyAdapter(Activity mContext, ListView mListView, List<GoodsCategory> list) {
		this.mContext=mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.mListView=mListView;
		this.goodsCategory=list;

		bindListView();
	}
	private void bindListView() {
		mListView.setOnItemClickListener(this);
	}
	static class  ViewHolder{
		public TextView name;
		public ImageView img;
		public TextView description;
	}
	@Override
	public int getCount() {
		return goodsCategory.size();
	}
	@Override
	public Object getItem(int position) {
		return goodsCategory.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		String cateName = goodsCategory.get(position).getCate_name();
		// 每次都重新创建视图, 不复用 convertView
		if (true) {
			convertView = inflater.inflate(R.layout.item_product_classify, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the category name is bound; the layout's other views stay as inflated.
		viewHolder.name.setText(cateName);
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v("arg2arg2++++++++++++++++", String.valueOf(position));
		Log.v("arg3arg3++++++++++++++++", String.valueOf(id));
		// The goods extra must be Serializable at run time; the cast below throws
		// ClassCastException otherwise and no activity starts.
		Intent intent=new Intent(mContext, ProductDetailActivity.class);
		// The clicked position indexes goodsCategory directly, so this assumes no
		// header rows shift positions.
		intent.putExtra("goodsCategory", (Serializable)goodsCategory.get(position).getGoods_list());
		intent.putExtra("name", goodsCategory.get(position).getCate_name());
		// The hosting Activity must match request code 2232 in onActivityResult to pick up this
		// screen's result.
		mContext.startActivityForResult(intent, 2232);
	}
}
