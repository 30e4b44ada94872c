/*
 * Shows the employees an order can be transferred to; each row carries contact details, counts and
 * a button that hands the current notification to that employee over XMPP. setDatas supplies the
 * list and triggers a refresh. getView binds each row and attaches a button listener. On
 * confirmation, that listener builds a TransferRequest from the notification with sender and
 * receiver swapped, submits it, broadcasts the notification and finishes the Activity. The
 * logged-in user is read once in the constructor, and its store name appears on every row.
 */
package com.torravik.brands.adapter.message.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.Employee;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.json.TransferRequest;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.torravik.client.NotificationService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({ "DefaultLocale", "UseValueOf" })
public class EmployeeListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;

	private List<Employee> listItems;
	private Activity context;
	private NotificationIQ notify;
	// Read once at construction. getView dereferences it for each row, so it must be present by
	// the time rows are bound.
	private User loginUser;

	public EmployeeListAdapter(Activity context, NotificationIQ notify) {
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
		this.notify = notify;
		loginUser = UserAuthHandle.getAuthUserInfo(context);
	}
	
	public void setDatas(List<Employee> listItems){
		this.listItems = listItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so no row is bound before setDatas runs.
		return Utils.listIsNullOrEmpty(listItems) ? 0 : listItems.size();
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
		// The condition is constant, so every call inflates a new row and sets a fresh holder. The
		// convertView passed in is not reused.
		if (true) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.item_employee_transfer,
					null);

			// 获取控件对象
			listItemView = new ListItemView();
			listItemView.grabBtn = (TextView) convertView.findViewById(R.id.pullBtn);
			listItemView.userName = (TextView) convertView.findViewById(R.id.name);
			listItemView.tel = (TextView) convertView.findViewById(R.id.tel);
			listItemView.qq = (TextView) convertView.findViewById(R.id.qq);
			listItemView.experience = (TextView) convertView.findViewById(R.id.experience);
			listItemView.praise = (TextView) convertView.findViewById(R.id.praise);
			listItemView.bad = (TextView) convertView.findViewById(R.id.bad);
			listItemView.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			listItemView.grantUserNum = (TextView) convertView.findViewById(R.id.transfer);
			listItemView.shareUserNum = (TextView) convertView.findViewById(R.id.share);
			
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		final Employee employee = listItems.get(position);
		
		listItemView.userName.setText(employee.getEmployee_nick());
		listItemView.tel.setText(employee.getEmployee_tel());
		listItemView.qq.setText(employee.getQq());
		// The transfer and share counts always show a placeholder dash, whatever the employee.
		listItemView.shareUserNum.setText(" - ");
		listItemView.grantUserNum.setText(" - ");
		// Every row shows the same value here, the logged-in user's store name, not a per-employee
		// field.
		listItemView.experience.setText(loginUser.getStore_name());
		listItemView.praise.setText(employee.getFavour_num() + "");
		listItemView.bad.setText(employee.getTrample_num() + "");
		
		// Rows without a logo get the default user drawable instead of a network image load.
		if (!StringUtil.isEmpty(employee.getLogo())) {
			ImageLoader.getInstance().displayImage(GetImageTask.getURL(employee.getLogo()), listItemView.user_img, ImageTools.getImageOption());
		}else {
			listItemView.user_img.setImageResource(R.drawable.setting_user_img);
		}
		
		listItemView.grabBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both a network connection and a connected XMPP session are required. Otherwise
				// only a toast is shown and no request is built.
				if (NetworkUtil.detect(context) && NotificationService.getXMPP().isConnected()) {
					new AlertDialog.Builder(context).setTitle("转单提示")
							.setMessage("确定转单给" + employee.getEmployee_nick())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									/**
									 * 发送转单状态
									 */
									TransferRequest transfer = new TransferRequest();
									// Sender and receiver are swapped from the notification, so
									// the request travels back to whoever sent it.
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
									transfer.setTransferId(employee.getEmployee_id());
									transfer.setSubType(1);
									
									NotificationService.getXMPP().submitRequset(transfer, "PCClient", "抢单");
									// Instead of a result code, this path broadcasts the
									// notification under this action so receivers elsewhere can
									// react, then closes the Activity.
									Intent intent = new Intent("com.torravik.brands.client.NOTIFICATION_TRANSFER");
									intent.putExtra("notify", notify);
									context.sendBroadcast(intent);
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

		return convertView;
	}

	static final class ListItemView {
		public TextView userName;
		public TextView tel;
		public TextView experience;
		public TextView qq;
		public TextView praise;
		public TextView bad;
		public TextView grabBtn;
		public TextView shareUserNum;
		public TextView grantUserNum;
		public ImageView user_img;
	}

	// Unlike setDatas, this only swaps the reference and does not call notifyDataSetChanged, so
	// the list redraws only when something else triggers it.
	public void setListItems(List<Employee> listItems) {
		this.listItems = listItems;
	}

}
