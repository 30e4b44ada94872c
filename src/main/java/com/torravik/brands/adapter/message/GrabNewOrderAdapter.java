/*
 * Shows the grab-order list: each row shows the sender, time and source, shows who grabbed the
 * order if anyone did, and has a button whose image follows the order status (0 open, 1 waiting, 2
 * finished). Only open rows get a click handler. When the XMPP client is connected, a click marks
 * the row as waiting, redraws the list and submits a GrabRequest built from that order. setList
 * replaces the data and triggers a redraw. getView rebuilds every row from scratch and overwrites
 * the shared grabOrder field on each call.
 */
package com.torravik.brands.adapter.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.GrabOrder;
import com.torravik.brands.model.api.json.GrabRequest;
import com.torravik.brands.util.Utils;
import com.torravik.client.NotificationService;

import java.util.List;

/**
 * 抢单列表
 */
@SuppressLint({ "DefaultLocale", "UseValueOf" })
public class GrabNewOrderAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器

	static final class ListItemView {
		public ImageView grabBtn;
		public TextView userName;
		public TextView time;
		public TextView source;
		public TextView grabName;
		public LinearLayout grabLay;
	}

	// Replaces the list reference and calls notifyDataSetChanged so the ListView asks getCount and
	// getView again. A null list gives zero rows.
	public void setList(List<GrabOrder> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	private List<GrabOrder> orders;
	// Holds the order of the row that getView built last. Each call overwrites it, so click
	// handlers must not read it later.
	private GrabOrder grabOrder;
	private Context context;

	public GrabNewOrderAdapter(Context context) {
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so getView never indexes into a missing list.
		return Utils.listIsNullOrEmpty(orders) ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the GrabOrder. Callers that need the order must index
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		grabOrder = orders.get(position);
		ListItemView listItemView = null;
		// 每次都重新创建视图，避免复用时残留旧的点击监听
		convertView = listContainer.inflate(R.layout.item_grab_detail, null);
		listItemView = new ListItemView();
		listItemView.grabBtn = (ImageView) convertView.findViewById(R.id.pullBtn);
		listItemView.userName = (TextView) convertView.findViewById(R.id.userName);
		listItemView.time = (TextView) convertView.findViewById(R.id.time);
		listItemView.source = (TextView) convertView.findViewById(R.id.source);
		listItemView.grabName = (TextView) convertView.findViewById(R.id.grabName);
		listItemView.grabLay = (LinearLayout) convertView.findViewById(R.id.lay_grab);
		// 置入缓存
		convertView.setTag(listItemView);

		listItemView.userName.setText(grabOrder.getSendName());
		listItemView.time.setText(grabOrder.getTime());
		listItemView.source.setText(grabOrder.getSource());

		// 如果是已被抢普通单，显示谁抢的单
		if (TextUtils.isEmpty(grabOrder.getGrabEmployee())) {
			listItemView.grabLay.setVisibility(View.GONE);
		} else {
			listItemView.grabLay.setVisibility(View.VISIBLE);
			listItemView.grabName.setText(grabOrder.getGrabEmployee());
		}

		// Only status 0 gets a click listener. Rows with status 1 or 2 are freshly inflated
		// without one, so their button does nothing. Any other status keeps the layout's default
		// image.
		if (grabOrder.getStatus() == 0) { // 颜色区分
			// The order is stored on the button itself, so onClick reads this row's order rather
			// than the shared grabOrder field.
			listItemView.grabBtn.setTag(grabOrder);
			listItemView.grabBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_selector_grab_order));

			listItemView.grabBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the client is null or disconnected, only a toast appears and the status
					// stays 0, so the user can tap again.
					if (NotificationService.getXMPP() != null && NotificationService.getXMPP().isConnected()) {

						GrabOrder order = (GrabOrder) v.getTag();
						// Setting status 1 before notifyDataSetChanged makes the redrawn row take
						// the waiting branch, which shows the wait image and attaches no listener.
						orders.get(position).setStatus(1);// 1 为等待抢单结果
						notifyDataSetChanged();

						ImageView grabBtn = (ImageView) v;
						// Swaps the image on the tapped view at once, without waiting for the
						// redraw.
						grabBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_grab_wait));
						
						// 提交抢单请求
						GrabRequest grab = new GrabRequest();
						// Sender and receiver are swapped for the reply. For an order sent by A to
						// B, the request goes from B (send) to A (receive). Every other field is
						// copied as is.
						grab.setSendId(order.getReceiveId());
						grab.setSendName(order.getReceiveName());
						
						grab.setReceiveName(order.getSendName());
						grab.setReceiveId(order.getSendId());
						
						grab.setType(order.getType());
						grab.setDealerId(order.getDealerId());
						grab.setGrabId(order.getGrabId());
						grab.setDomain(order.getDomain());
						grab.setSiteId(order.getSiteId());
						grab.setOpenID(order.getOpenID());
						grab.setUserType(order.getUserType());
						grab.setSource(order.getSource());

						NotificationService.getXMPP().submitRequset(grab,"PCClient", "抢单");
					} else {
						Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else if (grabOrder.getStatus() == 1) {
			listItemView.grabBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_grab_wait));
		} else if (grabOrder.getStatus() == 2) {// 成功或失败不同的状态
			// In the finished state, subType 1 shows the plain success image and any other subType
			// shows the taken-by-others image.
			if (grabOrder.getSubType() == 1) {
				listItemView.grabBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_grab_ok));
			} else {
				listItemView.grabBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_grab_ok_by_others));
			}
		}

		return convertView;
	}
}
