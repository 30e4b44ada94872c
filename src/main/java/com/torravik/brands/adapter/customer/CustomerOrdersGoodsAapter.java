/*
 * Shows goods two to a row, using GoodsSearchLineBean pairs handled by the base AppBaseAdapter.
 * Each half of a row is filled by initOne, or made invisible when its slot is null. Tapping a
 * filled half calls showEdit on the host CustomerOrderInputActivity, while the list items
 * themselves are disabled.
 */
package com.torravik.brands.adapter.customer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.adapter.AppBaseAdapter;
import com.torravik.brands.model.api.dao.Goods;
import com.torravik.brands.ui.customer.CustomerOrderInputActivity;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerOrdersGoodsAapter extends AppBaseAdapter<GoodsSearchLineBean> {

    public CustomerOrdersGoodsAapter(Activity act, List<GoodsSearchLineBean> data) {
        super(act, data);

    }

    @Override
    public void setData(List<GoodsSearchLineBean> data) {
        // Swaps the base adapter's data reference and redraws.
        this.data = data;

        notifyDataSetChanged();

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = createView(R.layout.adapter_customer_order_goods_item);
        }

        GoodsSearchLineBean line = getItem(position);

        // Both halves are bound on every call. A line whose second slot is null, such as the last
        // line of an odd count, hides the right half.
        initOne(convertView.findViewById(R.id.adapter_customer_order_goods_layout_01), line.getOne());
        initOne(convertView.findViewById(R.id.adapter_customer_order_goods_layout_02), line.getTwo());

        return convertView;
    }

    private void initOne(View root, final Goods goods) {

        if (goods != null) {
            // The views are looked up by tag instead of id, so one lookup serves both halves of
            // the row.
            ImageView img = (ImageView) root.findViewWithTag("img");
            TextView name = (TextView) root.findViewWithTag("name_tv");
            TextView price = (TextView) root.findViewWithTag("price_tv");

            ImageLoader.getInstance().displayImage(GetImageTask.getURL(goods.getImg()), img, ImageTools.getImageOption());
            name.setText(goods.getGoods_name());
            // The empty-string concatenation turns the price into text as it is, without
            // formatting.
            price.setText("" + goods.getSell_price());


            root.setVisibility(View.VISIBLE);


            // The cast requires the Activity given to the constructor to be a
            // CustomerOrderInputActivity; any other host throws ClassCastException on click.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((CustomerOrderInputActivity) getAct()).showEdit(goods);
                }
            });


        } else {
            // INVISIBLE keeps the empty half's space, so a lone good stays on the left. Clearing
            // the listener keeps a recycled half from opening the good it showed before.
            root.setVisibility(View.INVISIBLE);
            root.setOnClickListener(null);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are disabled as list items, so taps are handled only by each half's own listener.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
