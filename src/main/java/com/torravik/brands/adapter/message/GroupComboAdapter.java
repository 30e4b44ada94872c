/*
 * Lists package combos. Each row shows the combo name, the mall total price, the combo price, a
 * grid of its goods and a send button tinted with the app's configured button colour. The
 * constructor attaches this adapter to the given ListView as both adapter and item-click listener.
 * Tapping send builds a text summary with <br/> separators, puts it in an Intent with the action
 * and the package id, sets result code 24 on the host Activity and finishes it. Tapping a row
 * opens ProductDetailActivity.
 */
package com.torravik.brands.adapter.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.PackageCombo;
import com.torravik.brands.model.api.dao.PackageGoods;
import com.torravik.brands.panel.PanelManager;
import com.torravik.brands.ui.custom.NoScrollGridView;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.ui.message.product.ProductDetailActivity;
import com.torravik.brands.widget.RoundButton;

import java.util.ArrayList;
import java.util.List;

public class GroupComboAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    /**
     * This is an Activity rather than a plain Context because the send handler calls setResult and
     * finish on it.
     */
    public Activity       mContext;
    private List<PackageCombo> packageCombos;
    /**
     * Passed back unchanged as the "action" extra.
     */
    private String action;
    private ListView mListView;

    /**
     * All fields are set before bindListView, because setAdapter can call getCount at once.
     * packageCombos must therefore be non-null here.
     */
    public GroupComboAdapter(Activity context, ListView mListView, List<PackageCombo> packageCombos, String action) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mListView = mListView;
        this.packageCombos = packageCombos;
        this.action = action;
        bindListView();
    }

    private void bindListView() {
        mListView.setAdapter(this);
        mListView.setOnItemClickListener(this);  
      
    }

   

    @Override
    public int getCount() {
        // There is no null check, so a null combo list throws here.
        return packageCombos.size();
    }

    @Override
    public Object getItem(int position) {
        return packageCombos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PackageCombo combo = packageCombos.get(position);
        // Reads the same goods list as combo.getGoods_list(); a null list is shown as an empty grid.
        final List<PackageGoods> goods_list = packageCombos.get(position).getGoods_list();
        ViewHolder holder;
        // Recycled rows reuse the holder from the tag. Every field below is set again on each
        // call, and setOnClickListener replaces the old listener, so a reused row never keeps a
        // previous position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_combo, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.combo_name);
            holder.mall_price = (TextView) convertView.findViewById(R.id.mall_price);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            holder.combo = (RoundButton) convertView.findViewById(R.id.send_combo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(combo.getName());
        holder.mall_price.setText("商城总价:" + combo.getGoods_price());
        holder.price.setText("套餐优惠价:" + combo.getSell_price());
        if (goods_list != null) {
            // A new grid adapter is created on every bind, including recycled rows, so the grid
            // always matches this combo.
            holder.mGridView.setAdapter(new ComboDetailAdapter(mContext, holder.mGridView, goods_list));
        } else {
            holder.mGridView.setAdapter(new ComboDetailAdapter(mContext, holder.mGridView, new ArrayList<PackageGoods>()));
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A value
        // like "#FF8800" is accepted.
        holder.combo.setButtonColor(Color.parseColor(PanelManager.getInstance().getAppInfo(mContext).getButton_color()));

        holder.combo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("套餐选择=======", "套餐选择=======");
                StringBuilder buf = new StringBuilder();
                // The combo is read from the list when the click happens, not when the row was
                // drawn.
                String comboName = packageCombos.get(position).getName();
                buf.append("套餐:  ").append(comboName);
                List<PackageGoods> packageGoods = packageCombos.get(position).getGoods_list();
                // A combo with no goods list is sent with its name and prices only.
                for (int i = 0; packageGoods != null && i < packageGoods.size(); i++) {
                    // For combo "A" with goods X and Y, the text becomes "套餐:  A <br/>商品:
                    // 1X<br/>imgX <br/>商品:  2Y<br/>imgY" followed by both price lines. The
                    // append("") calls add nothing.
                    buf.append(" <br/>").append("商品:  " + (i + 1)).append("").append(packageGoods.get(i).getGoods_name());
                    buf.append("<br/>").append(packageGoods.get(i).getImg());
                }
                buf.append(" <br/>    商城总价: ").append(packageCombos.get(position).getGoods_price());
                buf.append("");
                buf.append("  <br/>    套餐优惠价: ").append(packageCombos.get(position).getSell_price());
                buf.append("");

                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("combo", buf.toString());
                Log.d("GroupComboAdapter", "codeId:"+packageCombos.get(position).getPackage_id());
                intent.putExtra("action", action);
                // Concatenating with "" sends the id as a String extra, so 42 becomes "42".
                intent.putExtra("codeId", packageCombos.get(position).getPackage_id() + "");
                // Result code 24 and this intent reach the caller if it started this Activity for
                // a result. finish closes the selection screen.
                mContext.setResult(24, intent);
                mContext.finish();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public TextView name;
        public TextView mall_price;
        public TextView price;
        public NoScrollGridView mGridView;
        public RoundButton combo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The position is ignored, so every row opens the same detail screen with no extras.
    	Intent intent=new Intent(mContext, ProductDetailActivity.class);
		mContext.startActivity(intent);
    }
}
