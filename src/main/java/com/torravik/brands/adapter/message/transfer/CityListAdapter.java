/*
 * Lists City entries and, when one is tapped, asks for confirmation and sends an order-transfer
 * request for the current notification to that city's area over the XMPP connection. The
 * constructor installs the item-click listener on the given ListView, so positions from that list
 * index straight into listItems. A confirmed transfer sets result code 2222 on the hosting
 * Activity and finishes it, which is how the screen that started it learns the order was handed
 * on.
 */
package com.torravik.brands.adapter.message.transfer;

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
import com.torravik.brands.model.api.json.City;
import com.torravik.brands.model.api.json.TransferRequest;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.client.NotificationService;

public class CityListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;

	private City[] listItems;
	private Activity context;
	/**
	 * The notification being transferred; its sender and receiver are swapped into the outgoing
	 * request.
	 */
	private NotificationIQ notify;
	private ListView mListView;

	public CityListAdapter(Activity context, City[] listItems,
			NotificationIQ notify, ListView mListView) {
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
		this.listItems = listItems;
		this.notify = notify;
		this.mListView = mListView;
		
		// Runs after every field is assigned, because the listener reads context, listItems and
		// notify.
		init();
	}

	private void init() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Both a network connection and a connected XMPP session are required. Otherwise
				// only a toast is shown and nothing is sent.
				if (NetworkUtil.detect(context) && NotificationService.getXMPP().isConnected()) {
					new AlertDialog.Builder(context).setTitle("转单提示")
							.setMessage("确定转单给" + listItems[position].getArea_name())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									/**
									 * 发送转单状态
									 */
									TransferRequest transfer = new TransferRequest();
									// The request goes back the other way: this side's receiver
									// becomes the sender, and the notification's sender becomes
									// the receiver.
									transfer.setSendId(notify.getReceiveId());
									transfer.setSendName(notify.getReceiveName());
									transfer.setReceiveName(notify.getSendName());
									transfer.setReceiveId(notify.getSendId());
									transfer.setType(6);
									transfer.setDealerId(notify.getDealerId());
									transfer.setSiteId(notify.getSiteId());
									transfer.setOpenID(notify.getOpenID());
									transfer.setUserType(notify.getUserType());
									
									//回转的修改传递id
									transfer.setTransferId(listItems[position].getArea_id());
									transfer.setSubType(4);
									
									NotificationService.getXMPP().submitRequset(transfer, "PCClient", "抢单");
									
									/* 通知详情页关闭 */
									Intent intent = new Intent(context, TransferOrderActivity.class);
									// Result code 2222 reaches the calling screen's
									// onActivityResult once this Activity finishes.
									context.setResult(2222, intent);
									context.finish();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				} else {
					Toast.makeText(context, "网络连接错误，请检查你的网络设置", Toast.LENGTH_SHORT).show();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// The condition is constant, so every call inflates a fresh row and the convertView passed
		// in is never reused. The else branch does not run.
		if (true) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.item_region_detail,
					null);

			// 获取控件对象
			listItemView = new ListItemView();
			listItemView.cityName = (TextView) convertView
					.findViewById(R.id.area_name);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.cityName.setText(listItems[position].getArea_name());
		return convertView;
	}

	static final class ListItemView { // 自定义控件集合

		public TextView cityName;

	}

}
