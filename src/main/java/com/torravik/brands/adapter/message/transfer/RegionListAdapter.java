/*
 * Lists Store entries by area name and, when one is tapped, confirms and then sends a transfer
 * request for the current notification to that store's area over the XMPP connection. The
 * constructor installs the item-click listener on the given ListView, so positions from that list
 * index directly into listItems. After a confirmed transfer, the hosting Activity gets result code
 * 2222 and is finished, so the screen that opened it can react.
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
import com.torravik.brands.model.api.json.Store;
import com.torravik.brands.model.api.json.TransferRequest;
import com.torravik.brands.ui.message.transfer.TransferOrderActivity;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.client.NotificationService;

public class RegionListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;

	private Store[] listItems;
	private Activity context;
	private NotificationIQ notify;
	/**
	 * Kept so init can install the item-click listener; this adapter handles all item clicks on
	 * that list.
	 */
	private ListView mListView;

	public RegionListAdapter(Activity context, Store[] listItems,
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
				// Both a network connection and a connected XMPP session are required. Otherwise a
				// toast is shown and nothing is sent.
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
									// Sender and receiver are swapped from the notification, so
									// the request goes back to its sender.
									transfer.setSendId(notify.getReceiveId());
									transfer.setSendName(notify.getReceiveName());
									transfer.setReceiveName(notify.getSendName());
									transfer.setReceiveId(notify.getSendId());
									transfer.setType(6);
									transfer.setDealerId(notify.getDealerId());
									transfer.setDomain(notify.getDomain());
									transfer.setSiteId(notify.getSiteId());
									transfer.setOpenID(notify.getOpenID());
									transfer.setUserType(notify.getUserType());
									
									//回传的修改传递id
									transfer.setTransferId(listItems[position].getArea_id());
									transfer.setSubType(3);
									
									NotificationService.getXMPP().submitRequset(transfer, "PCClient", "抢单");
									
									/* 通知详情页关闭 */
									Intent intent = new Intent(context, TransferOrderActivity.class);
									// Result code 2222 is what the calling screen sees in
									// onActivityResult when this Activity finishes.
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
		// The condition is constant, so every call inflates a new row and holder. The convertView
		// argument is not reused.
		if (true) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.item_region_detail,
					null);

			// 获取控件对象
			listItemView = new ListItemView();
			listItemView.regionName = (TextView) convertView
					.findViewById(R.id.area_name);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.regionName.setText(listItems[position].getArea_name());
		return convertView;
	}

	static final class ListItemView { // 自定义控件集合

		public TextView regionName;

	}

}
