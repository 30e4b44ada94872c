/*
 * Lists the stores of one region by name and turns a tap on a store into a transfer of a pending
 * notification to that store. The constructor attaches the click handling directly to the ListView
 * it is given, so this adapter should be set on that same list. A tap checks connectivity and asks
 * for confirmation. On confirmation it sends a TransferRequest over the XMPP connection and closes
 * the hosting Activity with a result.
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

/**
 * 门店视图数据适配器
 * 
 */
public class StoreDeatilListAdapter extends BaseAdapter {
	// 资源
	private LayoutInflater listContainer; // 列表容器

	/**
	 * Host Activity, used for the toast and the dialog; the confirm handler finishes it after
	 * sending.
	 */
	private Activity context;

	private ListView mListView;

	// 列表
	private Store[] listItems;

	/**
	 * 列表适配器
	 * 
	 * @param context
	 *            上下文
	 * @param mListView
	 *            列表控件
	 * @param store
	 *            门店列表数据
	 * @param notify
	 *            待转单的通知
	 */
	public StoreDeatilListAdapter(Activity context, ListView mListView,
			Store[] store,final NotificationIQ notify) {
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
		this.mListView = mListView;
		// The array is kept as passed; getCount, getView and the click handler index it directly,
		// so it must not be null.
		this.listItems = store;
		// 初始化变量
		init(notify);
	}

	/** 初始化变量 **/
	private void init(final NotificationIQ notify) {


		// The listener belongs to the ListView rather than the adapter, so building another
		// adapter for the same list replaces this handler with one bound to the newer notification
		// and store array.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Both the device network and the XMPP session must be up, because the request is
				// sent only through NotificationService.getXMPP(); otherwise the tap only shows a
				// toast and nothing is sent.
				if(!NetworkUtil.detect(context)||!NotificationService.getXMPP().isConnected()){
					Toast.makeText(context, "网络连接错误，请检查你的网络设置",
							Toast.LENGTH_SHORT).show();
					return;
				}
				    new AlertDialog.Builder(context).setTitle("转单提示")//设置对话框标题
					.setMessage("确定转单给"+listItems[position].getStore_name())//设置显示的内容
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
						@Override
						public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
							// The dialog is dismissed at the start of the handler, before
							// finish(), so it does not stay showing over the closing Activity.
							dialog.dismiss();
							TransferRequest transfer = new TransferRequest();

							// Sender and receiver are swapped relative to the notification: its
							// receiver becomes the sender of the transfer, and its original sender
							// becomes the receiver.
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
							// position is the clicked row, so it indexes the same Store that getView
							// showed at that position.
							transfer.setTransferId(listItems[position].getStore_id());
							transfer.setSubType(2);
							NotificationService.getXMPP().submitRequset(transfer, "PCClient", "抢单");
							Intent intent = new Intent(context,TransferOrderActivity.class);
							// The Intent carries no extras, so the result code 2222 alone tells
							// the calling screen that a transfer was sent.
							context.setResult(2222, intent);
							context.finish();
							
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {//添加取消
						@Override
						public void onClick(DialogInterface dialog, int which) {//响应事件
							dialog.dismiss();
						}
					}).show();//在按键响应事件中显示此对话框
				
			}
		});

	}

	@Override
	public int getCount() {
		return listItems.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Store; a caller that needs the store must index listItems
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;

		// 每行都重新加载布局，不复用convertView
		if (true) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(
					R.layout.item_store_detail, null);
			// 获取控件对象
			listItemView = new ListItemView();

			listItemView.storeName = (TextView) convertView
					.findViewById(R.id.store_name);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.storeName.setText(listItems[position].getStore_name());

		return convertView;
	}

	static final class ListItemView { // 自定义控件集合

		public TextView storeName;

	}

}
