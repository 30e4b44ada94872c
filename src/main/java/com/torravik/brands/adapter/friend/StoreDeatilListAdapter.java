/*
 * Lists the stores of one region by name and turns a tap on a store into a recommendation sent
 * over the XMPP connection from NotificationService. The constructor attaches the item click
 * listener to the ListView it is given, so the adapter and that list view belong together. A tap
 * does nothing without a NotificationIQ. Otherwise it checks the network and the connection, asks
 * for confirmation, and builds a RecommendRequest from the notification and the store id. It then
 * submits the request, sets a result on the hosting Activity and finishes it.
 */
package com.torravik.brands.adapter.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.RecommendRequest;
import com.torravik.brands.model.api.json.Store;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.client.NotificationService;

public class StoreDeatilListAdapter extends BaseAdapter {

	private LayoutInflater listContainer; // 视图容器
	private Store[] listItems;

	private Activity context;// 运行上下文

	/**
	 * When this is null, recommending is turned off: the click handler does nothing.
	 */
	private NotificationIQ notify;// 当前发送人

	private ListView mListView;

	public StoreDeatilListAdapter(Activity context, Store[] listItems,
			NotificationIQ notify, ListView mListView) {
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.context = context;
		this.listItems = listItems;

		this.notify = notify;

		this.mListView = mListView;

		initData();
	}

	/**
	 * Called once from the constructor after all fields are assigned, because the listener reads
	 * listItems, notify and context.
	 */
	private void initData() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				if (notify != null) {

					// Both the device network and the XMPP connection must be up. Otherwise only a
					// toast is shown and no dialog opens.
					if (NetworkUtil.detect(context) && NotificationService.getXMPP().isConnected()) {

						new AlertDialog.Builder(context)
								.setTitle("推荐提示")
								.setMessage(
										"确定推荐用户给"
												+ listItems[position]
														.getStore_name())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

												// 发送推荐消息
												RecommendRequest recommend = new RecommendRequest();
												// Sender and receiver are swapped from the
												// notification: if notify went from A to B, the
												// recommendation goes from B back to A.
												recommend.setSendId(notify
														.getReceiveId());
												recommend.setSendName(notify
														.getReceiveName());
												recommend.setReceiveName(notify
														.getSendName());
												recommend.setReceiveId(notify
														.getSendId());
												recommend.setType(8);

												recommend.setDealerId(notify
														.getDealerId());
												recommend.setDomain(notify
														.getDomain());
												recommend.setSiteId(notify
														.getSiteId());
												recommend.setOpenID(notify
														.getOpenID());
												recommend.setUserType(notify
														.getUserType());
												// The tapped store's id is what gets recommended.
												// The position indexes listItems directly, so the
												// array must match the rows on screen.
												recommend
														.setRecommendId(listItems[position]
																.getStore_id());

												recommend.setSubType(3);

												NotificationService.getXMPP()
														.submitRequset(
																recommend,
																"PCClient",
																"推荐");

												// The result intent carries no extras, so the caller
												// gets only the result code. The screen then closes
												// right after the request is submitted.
												Intent i = new Intent(context,
														TransferOrderActivity.class);
												context.setResult(8738, i);

												context.finish();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();

					} else {
						Toast.makeText(context, "网络连接错误，请检查你的网络设置",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

	}

	@Override
	public int getCount() {
		return listItems.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// 每次都重新填充视图，不复用convertView
		if (true) {
			convertView = listContainer.inflate(R.layout.item_store_detail,
					null);

			listItemView = new ListItemView();

			listItemView.storeName = (TextView) convertView
					.findViewById(R.id.store_name);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.storeName.setText(listItems[position].getStore_name());// 设置门店名称

		return convertView;
	}

	static final class ListItemView { // 自定义控件集合
		public TextView storeName;
	}

}
