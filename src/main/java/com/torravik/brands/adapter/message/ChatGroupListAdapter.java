/*
 * Renders a history of group messages, one row per OtherNotificationIQ, with the time, the number
 * of recipients and a content preview chosen by message kind. setData replaces the list and
 * refreshes the view; until it is called the count is zero. getView takes the row kind from
 * getItemViewType, which sorts messages by subType and direction. Each row's send button opens
 * ChatActivity with a group-chat NotificationIQ carrying that row's recipient ids.
 * getNotificationIQ either looks that notification up in the local DAO session or builds a fresh
 * one.
 */
package com.torravik.brands.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belvevo.brands.ui.R;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.Constant;
import com.torravik.brands.util.EmotionsUtil;
import com.torravik.brands.util.Utils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class ChatGroupListAdapter extends BaseAdapter {

	/**
	 * Row kinds returned by getItemViewType: the FROM kinds come from direction 0 and the TO kinds
	 * from direction 1.
	 */
	private final int TYPE_FROM_TEXT = 0;
	private final int TYPE_TO_TEXT = 1;
	private final int TYPE_FROM_IMAGE = 2;
	private final int TYPE_TO_IMAGE = 3;
	private final int TYPE_TO_AUDIO = 4;
	private final int TYPE_FROM_AUDIO = 5;

	private final int TYPE_SYSTEM_MESSAGE = 6;

	private LayoutInflater mInflater;
	private Context mContext;
	private List<OtherNotificationIQ> messages;
	/**
	 * Holds the message of the row being bound. It is overwritten on each getView call, so
	 * anything that runs later must not read it.
	 */
	private OtherNotificationIQ IQMsg;

	public ChatGroupListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);

	}

	public void setData(List<OtherNotificationIQ> list) {
		messages = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is not reached before
		// setData supplies data.
		return Utils.listIsNullOrEmpty(messages) ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IQMsg = messages.get(position);
		final ViewHolder holder;
		// Recycled rows keep their holder in the tag, so each bind must overwrite the time, count
		// and content fields.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_chat_group, null);
			holder.vTime = (TextView) convertView
					.findViewById(R.id.group_time_tv);
			holder.vNum = (TextView) convertView
					.findViewById(R.id.group_person_num_tv);
			holder.vContent = (TextView) convertView
					.findViewById(R.id.group_chat_content_tv);
			holder.vSend = (Button) convertView
					.findViewById(R.id.group_chat_send_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.vTime.setText(IQMsg.getTime());

		// The recipient count is the number of comma-separated ids: "a,b,c" gives 3 and the label
		// reads 发送给3个人:. split drops trailing empty entries, so "a,b," counts 2. An empty id
		// string shows the broadcast label instead.
		if (!Utils.isEmpty(IQMsg.getUserIds())) {
			String[] userIds = IQMsg.getUserIds().split(",");
			holder.vNum.setText("发送给" + userIds.length + "个人:");
		} else {
			holder.vNum.setText("群发:");
		}

		int type = getItemViewType(position);
		// Text with an empty body and the system type clear the content of a reused row.
		if (type == TYPE_FROM_TEXT || type == TYPE_TO_TEXT) {
			if (!TextUtils.isEmpty(IQMsg.getBody())) {
				// The body goes through EmotionsUtil.replace with the factor 2.0 rather than being
				// shown as raw text.
				CharSequence content = EmotionsUtil.replace(mContext,
						IQMsg.getBody(), 2.0);
				holder.vContent.setText(content);
			} else {
				holder.vContent.setText("");
			}
		} else if (type == TYPE_FROM_IMAGE || type == TYPE_TO_IMAGE) {
			holder.vContent.setText("[图片]");
		} else if (type == TYPE_FROM_AUDIO || type == TYPE_TO_AUDIO) {
			holder.vContent.setText("[语音]");
		} else {
			holder.vContent.setText("");
		}

		// The message is stored on the button so the click reads this row's own message; by then
		// IQMsg already points at another row.
		holder.vSend.setTag(IQMsg);
		holder.vSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OtherNotificationIQ iq = (OtherNotificationIQ) v.getTag();

				Intent it = new Intent(mContext, ChatActivity.class);
				it.putExtra("notify", getNotificationIQ(iq.getUserIds()));
				it.putExtra("group_chat", Const.CHAT_GROUP_TYPE);
				mContext.startActivity(it);
			}
		});

		return convertView;
	}

	/**
	 * subType 3 is checked first, so a system message wins regardless of direction. For direction
	 * 0, subType null or 0 gives text, 1 image and 2 audio as FROM kinds; direction 1 maps the
	 * same way to the TO kinds. For example, direction 1 with subType 2 gives TYPE_TO_AUDIO and
	 * the preview [语音]. Any other direction or subType falls back to TYPE_FROM_TEXT.
	 */
	@Override
	public int getItemViewType(int position) {
		OtherNotificationIQ record = messages
				.get(position);

		if (record.getSubType() != null
				&& record.getSubType().intValue() == 3) {
			return TYPE_SYSTEM_MESSAGE;
		}

		if (record.getDirection().intValue() == 0) {
			if (record.getSubType() == null || record.getSubType() == 0)
				return TYPE_FROM_TEXT;
			if (record.getSubType() == 1)
				return TYPE_FROM_IMAGE;
			if (record.getSubType() == 2)
				return TYPE_FROM_AUDIO;
		} else if (record.getDirection().intValue() == 1) {
			if (record.getSubType() == null || record.getSubType() == 0)
				return TYPE_TO_TEXT;
			if (record.getSubType() == 1)
				return TYPE_TO_IMAGE;
			if (record.getSubType() == 2)
				return TYPE_TO_AUDIO;
		}

		return TYPE_FROM_TEXT;
	}

	public class ViewHolder {
		TextView vTime, vNum, vContent;
		Button vSend;
	}

	/**
	 * Looks for the group-chat NotificationIQ whose sendId is the group id, whose receiveId is the
	 * logged-in employee's id and whose user type is weixin, with all three combined by AND. The
	 * first match is reused with its user ids replaced by ids. With no match, a new object is
	 * filled with group defaults, a zero unread count and no avatar, and it is not inserted into
	 * the DAO here.
	 */
	private NotificationIQ getNotificationIQ(String ids) {
		NotificationIQ notify = new NotificationIQ();

		QueryBuilder<NotificationIQ> qb = AppContext.getDaoSession(mContext)
				.getNotificationIQDao().queryBuilder();

		WhereCondition w1 = NotificationIQDao.Properties.SendId
				.eq(Const.CHAT_GROUP_ID);
		WhereCondition w2 = NotificationIQDao.Properties.ReceiveId
				.eq(UserAuthHandle.getAuthUserInfo(mContext).getEmployee_id());

		qb.where(qb.and(w1, w2), NotificationIQDao.Properties.UserType
				.eq("weixin"));

		List<NotificationIQ> list = qb.list();

		if (list.size() > 0) {
			notify = qb.list().get(0);
			notify.setUserIds(ids);// 重新设置用户ID

		} else {

			notify.setSendId(Const.CHAT_GROUP_ID);
			notify.setUserIds(ids);// 重新设置用户ID

			notify.setSendName("群发消息");
			notify.setReceiveId(String.valueOf(UserAuthHandle
					.getAuthUserInfo(mContext).getEmployee_id()));
			notify.setReceiveName(UserAuthHandle.getAuthUserInfo(mContext)
					.getEmployee_name());
			notify.setSiteId(0);

			notify.setType(Const.CHAT_GROUP_TYPE); // 表示群聊
			notify.setUserType("weixin");

			notify.setTopStatus(0);
			notify.setFromUserName(Constant.PC_CLIENT
					+ "@im.messaging.example/smack");
			notify.setAvatar(null);
			notify.setUnReadCnt(0);

		}

		return notify;
	}

}
