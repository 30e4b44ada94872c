/*
 * Feeds a list view of conversation notifications: setDatas swaps in a list of NotificationIQ and
 * triggers a redraw, and getView builds each row from one entry, choosing avatar, name, background
 * and unread badge by the entry's type and flags. The constructor registers the adapter as the
 * list's scroll listener. onScrollStateChanged then records isScrolling, reports it to the
 * OnResponseScrollListener, and forwards raw events to any listener added by addOnScrollListener.
 * Avatar click listeners start other activities on the MainActivity held as context.
 */
package com.torravik.brands.adapter.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;
import com.torravik.brands.ui.customer.CustomerDetailActivity;
import com.torravik.brands.ui.setting.AboutUsActivity;
import com.torravik.brands.util.EmotionsUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.StringUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

// 消息列表数据适配器
@SuppressLint({ "DefaultLocale", "UseValueOf" })
public class ListViewMsgdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	// Null until setDatas is first called; getCount reports 0 for null or empty, so the list shows
	// nothing rather than failing.
	private List<NotificationIQ> datas; // 消息列表数据集
	private MainActivity context; // 上下文
	private LayoutInflater listContainer; // 视图容器
	private OnResponseScrollListener onResponseScrollListener;
	protected boolean isScrolling;
	protected AbsListView mList;
	// Holds one extra listener; a later addOnScrollListener call replaces the earlier one, and
	// null stops forwarding.
	private AbsListView.OnScrollListener listener;

	// Compared with NotificationIQ.getType() in getView; types 1, 3, 4, 7 and 10 change how a row
	// is drawn, while any other type, such as 2, gets only the common name, body, time and badge
	// handling.
	public final static int NOTI_TYPE_PC_USER = 1;
	public final static int NOTI_TYPE_MOBILE_FRIEND= 2;
	public final static int NOTI_TYPE_WEIXIN_USER = 3;
	public final static int NOTI_TYPE_US = 4;
	public final static int NOTI_TYPE_GROUP=10;
	public final static int NOTI_TYPE_NEW_FRIEND=7;
	
	
	/**
	 * 设置消息列表集
	 * 
	 * @param datas
	 */
	public void setDatas(List<NotificationIQ> datas) {
		this.datas = datas;
		this.notifyDataSetChanged(); // 更新列表
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	@SuppressWarnings("static-access")
	public ListViewMsgdapter(AbsListView absListView, MainActivity context, OnResponseScrollListener onScrollListener) {
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.context = context;
		this.mList=absListView;
		// The list must be non-null here. A later setOnScrollListener on the same list would
		// displace this adapter and stop isScrolling updates, so extra listeners go through
		// addOnScrollListener instead.
		mList.setOnScrollListener(this);
		this.onResponseScrollListener=onScrollListener;
	}
	

	@Override
	public int getCount() {
		return Utils.listIsNullOrEmpty(datas) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 从AppContext对象获取根据通知人ID获得通知人对象
	 * 
	 * @param send_id
	 *            通知人ID
	 * @return 返回通知人对象
	 */
	public User getNotifyUser(long send_id) {
		// Looks up the greenDAO User row whose User_id equals send_id and returns the first match,
		// or null when none is stored.
		User user = null;
		QueryBuilder<User> qb = AppContext.getDaoSession(context)
				.getUserDao().queryBuilder();
		qb.where(UserDao.Properties.User_id.eq(send_id));
		if (!Utils.listIsNullOrEmpty(qb.list()))
			user = qb.list().get(0);
		return user;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		NotificationIQ iq = datas.get(position);
		Log.d("ListViewMsgdapter", "sendId:" + iq.getSendId());
		ListItemView listItemView = null;
		// 每次都重新创建视图, 不复用 convertView
		if (true) {
			convertView = listContainer.inflate(R.layout.user_list_item,
					null);
			listItemView = new ListItemView();
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.itemLay = (LinearLayout)convertView.findViewById(R.id.item_lay);
		listItemView.headImg = (CircleImageView)convertView
				.findViewById(R.id.head_icon); // 用户头像
		listItemView.headTypeImg = (ImageView)convertView
				.findViewById(R.id.user_type_img); // 用户类型图标
		listItemView.name = (TextView)convertView.findViewById(R.id.sender_tv); // 用户名
		listItemView.content = (TextView)convertView.findViewById(R.id.message_content_tv);
		listItemView.time = (TextView)convertView.findViewById(R.id.sendtime_tv); // 发送时间
		listItemView.noread = (TextView)convertView.findViewById(R.id.unread_tv);

		// Each row view is freshly inflated, so any view not set below keeps the look from the
		// layout rather than a value left from another row.
		int types = datas.get(position).getType();
		
		// A non-null, non-zero top status selects the top-item background; null or 0 gets the
		// normal one.
		if(datas.get(position).getTopStatus()!=null&&datas.get(position).getTopStatus()!=0) {
			listItemView.itemLay.setBackground(context.getResources().getDrawable(R.drawable.mm_msg_list_top_item));
		}else {
			listItemView.itemLay.setBackground(context.getResources().getDrawable(R.drawable.mm_msg_list_item));
		}
		
		// This check stands apart from the chain below; type 1 matches none of the later branches,
		// so only this icon is applied.
		if (types == NOTI_TYPE_PC_USER) {
			listItemView.headImg.setImageResource(R.drawable.icon_msg_pc);
		}
		if(types==NOTI_TYPE_GROUP){
			listItemView.headImg.setImageResource(R.drawable.ic_chat_group);
		}else if(types == NOTI_TYPE_WEIXIN_USER) {
			// headTypeImg is set only for type 3: the partner badge when getIsPartner() is true,
			// otherwise the ic_type_user_weixin badge, including when the flag is null.
			if(datas.get(position).getIsPartner()!=null&&datas.get(position).getIsPartner()) {
				listItemView.headTypeImg.setImageResource(R.drawable.ic_type_user_partner);
			}else {
				listItemView.headTypeImg.setImageResource(R.drawable.ic_type_user_weixin);
			}
			// A non-empty avatar path is turned into a URL by GetImageTask.getURL and loaded
			// asynchronously by ImageLoader; an empty one falls back to the bundled icon.
			if (!StringUtil.isEmpty(datas.get(position).getAvatar())) {
				ImageLoader.getInstance().displayImage(
						GetImageTask.getURL(datas.get(position).getAvatar()),
						listItemView.headImg, ImageTools.getImageOption());
			} else {
				listItemView.headImg.setImageResource(R.drawable.icon_msg_wechat);
			}

			
		} else if (types == NOTI_TYPE_US) {
			listItemView.headImg.setImageResource(R.drawable.icon_msg_jiaxin);
			listItemView.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intenet = new Intent(context, AboutUsActivity.class);
					context.startActivity(intenet);
				}
			});
		}
		// Any name other than the exact empty string, null included, goes through
		// StringUtil.getSimpleName; types 7 and 3 overwrite this text below.
		if (!"".equals(datas.get(position).getSendName())) {
			listItemView.name.setText(StringUtil.getSimpleName(datas.get(position).getSendName())); // 设置发送信息人姓名
		}
		if (types == NOTI_TYPE_NEW_FRIEND) {
			listItemView.name.setText("好友邀请");
		}
		
		if (types == NOTI_TYPE_WEIXIN_USER) {
			// sendId must be a decimal number string, since Long.parseLong throws
			// NumberFormatException otherwise and the row fails to draw; the ids are kept final
			// for the click listener.
			final long send_id =  Long.parseLong(datas.get(position).getSendId());
			final long site_id = Long.valueOf(datas.get(position).getSiteId());
			listItemView.name.setText(datas.get(position).getSendName());
			listItemView.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A zero on either id leaves too little to open CustomerDetailActivity with
					// its site_id and user_id extras, so a toast asks for a refresh instead.
					if (send_id == 0 || site_id == 0) {
						Toast.makeText(context, "用户异常,请刷新联系人", 1000)
									.show();
					} else {
						Intent intent = new Intent(context,
								CustomerDetailActivity.class);	
						intent.putExtra("site_id", site_id);
						intent.putExtra("user_id", send_id);
						context.startActivity(intent);
					}
				
				}
			});
		}

		if (!TextUtils.isEmpty(datas.get(position).getBody())) {
			CharSequence body = EmotionsUtil.replace(context, datas
					.get(position).getBody(), 2.0);
			listItemView.content.setText(body);
		}

		if (!TextUtils.isEmpty(datas.get(position).getTime())) {
			Log.d("ListViewMsgdapter", " time:" + datas.get(position).getTime());
			// Utils.change_time formats the stored time string for display; an empty or null time
			// leaves the field as inflated.
			listItemView.time.setText(Utils.change_time(datas.get(position)
					.getTime())); // 设置发送信息时间

		}

		// The badge appears only for a non-null, non-zero count, for example 5 shows "5"; null or
		// 0 hides it with GONE so it takes no space.
		if (datas.get(position).getUnReadCnt()!= null
			&&datas.get(position).getUnReadCnt() != 0) {
			listItemView.noread.setVisibility(View.VISIBLE);
			listItemView.noread.setText(String.valueOf(datas.get(position).getUnReadCnt()));
		} else {
			listItemView.noread.setVisibility(View.GONE);
		}

		return convertView;

	}

	static final class ListItemView { // 自定义控件集合
		public TextView name;
		public TextView time;
		public TextView content;
		public CircleImageView headImg;
		public ImageView headTypeImg;
		public TextView noread; // 未读消息提醒
		public LinearLayout itemLay;
	}

	public interface OnResponseScrollListener{
		public void getScrollState(boolean isScrolling);
	}

	// isScrolling is updated first, then reported, then the raw event is forwarded, so both
	// callbacks see the new state. Returning to idle also calls notifyDataSetChanged so every
	// visible row is rebuilt once scrolling stops.
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // 当不滚动时  
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){  
            //isScrolling是否正在滚动的一个标志变量  
            isScrolling = false;  
            //当停止滚动时要做的工作  
            this.notifyDataSetChanged(); 
        }  
        else{  
        	isScrolling = true;  
        } 
        if(onResponseScrollListener !=null) {
        	onResponseScrollListener.getScrollState(isScrolling);
        }
        if (listener != null) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (listener != null) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	public void addOnScrollListener(AbsListView.OnScrollListener l) {
		listener = l;
	}

}
