/*
 * Turns a shared list of chat messages into rows of an infinite-scroll list. Each row uses one of
 * seven layouts, picked by the message's direction and subtype, and shows an avatar,
 * emoticon-rendered text, an image or a voice clip, plus its send status. A time header appears
 * when a message comes more than three minutes after the one before it. Binding, long-press delete
 * and resend all read or change entries by position in the same list; send-state changes are
 * written back through the DAO session and then the list is refreshed. Voice playback keeps one
 * player, a playing flag and the last clicked row across all rows, so starting a clip first stops
 * the one already playing.
 */
package com.torravik.brands.adapter.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.belvevo.brands.ui.R;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.task.SendChatImgTask;
import com.torravik.brands.task.SendChatVoiceTask;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.custom.InfiniteScrollListAdapter;
import com.torravik.brands.ui.custom.InfiniteScrollListView;
import com.torravik.brands.ui.dialog.BigPictureDialog;
import com.torravik.brands.ui.message.chat.ChatActivity;
import com.torravik.brands.util.BitmapUtil;
import com.torravik.brands.util.EmotionsUtil;
import com.torravik.brands.util.FileUtil;
import com.torravik.brands.util.GetImageTask;
import com.torravik.brands.util.ImageTools;
import com.torravik.brands.util.LogUtil;
import com.torravik.brands.util.NetworkUtil;
import com.torravik.brands.util.Utils;
import com.torravik.brands.widget.CircleImageView;
import com.torravik.client.NotificationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows are built in getInfiniteScrollListView, and reaching the scroll end is passed on through
 * onScrollNext to the NewPageListener given at construction.
 */
@SuppressLint({ "UseValueOf", "SimpleDateFormat", "DefaultLocale" })
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class ListViewChatAdapter extends InfiniteScrollListAdapter {
	/**
	 * 其他人发言
	 */
	private final int TYPE_FROM_TEXT = 0;
	/**
	 * 自己发言
	 */
	private final int TYPE_TO_TEXT = 1;
	/**
	 * 其他人图片
	 */
	private final int TYPE_FROM_IMAGE = 2;
	/**
	 * 自己图片
	 */
	private final int TYPE_TO_IMAGE = 3;
	/**
	 * 自己音频
	 */
	private final int TYPE_TO_AUDIO = 4;
	/**
	 * 其他人音频
	 */
	private final int TYPE_FROM_AUDIO = 5;
	/**
	 * 系统消息
	 */
	private final int TYPE_SYSTEM_MESSAGE = 6;
	// Static, so it is shared by every adapter instance and reassigned on each bind; each
	// LongClickListener keeps the array it was handed when its row was bound.
	private static String[] Items;
	private LayoutInflater listContainer; // 视图容器
	private List<OtherNotificationIQ> messages;
	private ChatActivity mContext;
	// Parses message times for the 120-second pending timeout and for the three-minute header gap;
	// times in any other format fail to parse.
	private SimpleDateFormat sDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// A new player is made by each startVoice call and is released when playback stops or
	// completes; it is null before the first play.
	private MediaPlayer mMediaPlayer;
	// True only between a successful prepare/start and the following stop or completion.
	private boolean isPlay = false;
	// Position of the last clicked voice row, or -1 before any click; clickVoice compares it with
	// the clicked row to decide between stopping and switching clips.
	private int curItem = -1;
	private AudioManager audioManager;
	private AQuery mAQuery;
	private NewPageListener newPageListener;
	// The conversation: its type decides how the other side's avatar is looked up, and it is
	// passed to the image and voice resend tasks.
	private NotificationIQ iq;
	// Resolved once at construction; an empty value makes rows fall back to the default avatar
	// drawable.
	private String oppUrl;
	private String selfUrl;

	public ListViewChatAdapter(ChatActivity context, NotificationIQ iq, List<OtherNotificationIQ> messages, InfiniteScrollListView mListView,
							   NewPageListener newPageListener) {
		this.messages = messages;
		this.listContainer = LayoutInflater.from(context);
		mContext = context;
		this.newPageListener = newPageListener;
		this.iq = iq;
		// Must run after iq and mContext are assigned, since both lookups read them.
		loadOppAvatar();
		loadSelfAvatar();
		mAQuery = new AQuery(mContext);
		// Used by startVoice to switch between earpiece and speakerphone output.
		audioManager = (AudioManager) mContext.getSystemService(ChatActivity.AUDIO_SERVICE);
	}

	/**
	 * 后台滚上一页的数据
	 */
	public abstract static class NewPageListener {
		/**
		 * Called from the adapter's onScrollNext so the owner can load the next page of messages.
		 */
		public abstract void onScrollNext();
	}

	// Inserting at index 0 keeps older entries ahead of newer ones, but the refresh is left to the
	// caller, unlike addEntriesToBottom.
	public void addEntriesToTop(List<OtherNotificationIQ> entries) {
		messages.addAll(0, entries);
	}

	public void addEntriesToBottom(List<OtherNotificationIQ> entries) {
		messages.addAll(entries);
		notifyDataSetChanged();
	}

	/**
	 * 加载对方头像地址
	 */
	private String loadOppAvatar() {
		// Stays empty unless the conversation is a weixin user found in the local user table.
		String url = "";
		if (iq.getType() == ListViewMsgdapter.NOTI_TYPE_WEIXIN_USER) {
			QueryBuilder<User> qb = AppContext.getDaoSession(mContext).getUserDao().queryBuilder();
			qb.where(UserDao.Properties.User_id.eq(iq.getSendId()));
			// qb.list() runs the query; the next line runs it a second time to read the first
			// match.
			if (!Utils.listIsNullOrEmpty(qb.list())) {
				User user = qb.list().get(0);
				if (user != null)
					url = user.getHead_ico();
				else if (!Utils.isEmpty(iq.getAvatar())) {
					url = iq.getAvatar();
				}
			}
		}
		oppUrl = url;
		return oppUrl;
	}

	/**
	 * 加载自己的头像地址
	 */
	private String loadSelfAvatar() {
		// Logo of the logged-in user, used for every outgoing row.
		selfUrl = UserAuthHandle.getAuthUserInfo(mContext).getLogo();
		return selfUrl;
	}

	// Swaps the backing list reference without refreshing; later position-based edits act on the
	// new list.
	public void setMessages(List<OtherNotificationIQ> messages) {
		this.messages = messages;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are inserted at the top or
		// removed.
		return position;
	}

	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants (0 to 6), because the list view uses the type
		// as an index into its recycled-view pools.
		return 7;
	}

	public int getItemViewType(int position) {
		OtherNotificationIQ iq = messages.get(position);
		// The null check comes first because the subtype is boxed and would throw when unboxed for
		// comparison; subtype 3 is a system row whatever its direction.
		if(iq.getSubType() != null && iq.getSubType() == 3){
			return TYPE_SYSTEM_MESSAGE;
		}else {
			// Direction 0 is incoming and 1 is outgoing; for example direction 1 with subtype 2
			// gives TYPE_TO_AUDIO (4).
			if (iq.getDirection() == 0) {
				if (iq.getSubType() == null || iq.getSubType() == 0) {
					// 其他人的mesage
					return TYPE_FROM_TEXT;
				} else if (iq.getSubType() == 1) {
					// 其他人的图片
					return TYPE_FROM_IMAGE;
				} else if (iq.getSubType() == 2) {
					return TYPE_FROM_AUDIO;
				}
			} else if (iq.getDirection() == 1) {
				if (iq.getSubType() == null || iq.getSubType() == 0) {
					// 自己的message
					return TYPE_TO_TEXT;
				} else if (iq.getSubType() == 1) {
					// 自己的图片
					return TYPE_TO_IMAGE;
				} else if (iq.getSubType() == 2) {
					return TYPE_TO_AUDIO;
				}
			}
			// Any other direction or subtype falls back to an incoming text row.
			return TYPE_FROM_TEXT;
		}
	}

	// A recycled convertView always has the same view type as this position, so its tag can be
	// reused as the holder. Each branch caches only the views its layout contains, and the rest
	// stay null, which is why later code null-checks headIcon and contentTv.
	public View getInfiniteScrollListView(final int position, View convertView,
										  ViewGroup parent) {
		// 自定义视图
		ViewHolder holder = null;
		final OtherNotificationIQ message = messages.get(position);
		int dir = message.getDirection();// 发送到
		int type = getItemViewType(position);
		// 获取list_item布局文件的视图
		if (type == TYPE_FROM_TEXT) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_from_items_text, null);
				holder.contentTv = (TextView) convertView.findViewById(R.id.chatting_content_itv);
				holder.headIcon = (CircleImageView) convertView.findViewById(R.id.head_icon);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else if (type == TYPE_TO_TEXT) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_to_items_text, null);
				holder.contentTv = (TextView) convertView.findViewById(R.id.chatting_content_itv);
				holder.headIcon = (CircleImageView) convertView.findViewById(R.id.head_icon);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				holder.sendTag = (ImageView) convertView.findViewById(R.id.send_tag);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else if (type == TYPE_FROM_IMAGE) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_from_items_image, null);
				holder.headIcon = (CircleImageView) convertView.findViewById(R.id.head_icon);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				holder.chatting_content_img = (ImageView) convertView.findViewById(R.id.chatting_content_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else if (type == TYPE_TO_IMAGE) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_to_items_image, null);
				holder.headIcon = (CircleImageView) convertView.findViewById(R.id.head_icon);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				holder.chatting_content_img = (ImageView) convertView.findViewById(R.id.chatting_content_img);
				holder.sendTag = (ImageView) convertView.findViewById(R.id.send_tag);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else if (type == TYPE_FROM_AUDIO) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_from_items_voice, null);
				holder.contentTv = (TextView) convertView.findViewById(R.id.chatting_content_itv);
				holder.headIcon = (CircleImageView) convertView.findViewById(R.id.head_icon);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				holder.seconds = (TextView) convertView.findViewById(R.id.seconds);
				holder.tag_audio = (ImageView) convertView.findViewById(R.id.tag_audio);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else if (type == TYPE_TO_AUDIO) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_to_items_voice, null);
				holder.contentTv = (TextView) convertView.findViewById(R.id.chatting_content_itv);
				holder.headIcon = (CircleImageView) convertView.findViewById(R.id.head_icon);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				holder.sendTag = (ImageView) convertView.findViewById(R.id.send_tag);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.seconds = (TextView) convertView.findViewById(R.id.seconds);
				holder.tag_audio = (ImageView) convertView.findViewById(R.id.tag_audio);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else if(type == TYPE_SYSTEM_MESSAGE){
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.chat_system_text, null);
				holder.timeLay = convertView.findViewById(R.id.timeLay);
				holder.tag_time = (TextView) convertView.findViewById(R.id.tag_time);
				holder.contentTv = (TextView) convertView.findViewById(R.id.chatting_content_itv);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		// 点击listener
		final OnClick listener = new OnClick();
		listener.setMessage(message, holder, position);
		// Records which message the row currently shows; the voice download callback compares
		// against it to detect recycling.
		holder.message = message;
		int types = message.getType();// 平台聊天类型；1电脑端消息；2商家消息
		// 设置内容
		if(type == TYPE_SYSTEM_MESSAGE){
			CharSequence result = EmotionsUtil.replace(mContext, message.getBody(), 1.3);
			holder.contentTv.setText(result);
		}else {
			if (dir == 0) {
				if (holder.headIcon != null) {
					// PC and US conversations use fixed icons; mobile friends and weixin users use
					// oppUrl or the default avatar.
					if (types == ListViewMsgdapter.NOTI_TYPE_PC_USER) {
						holder.headIcon.setImageResource(R.drawable.icon_msg_pc);
					} else if (types == ListViewMsgdapter.NOTI_TYPE_MOBILE_FRIEND) {
						if (!Utils.isEmpty(oppUrl)) {
							ImageLoader.getInstance().displayImage(GetImageTask.getURL(oppUrl), holder.headIcon, ImageTools.getImageOption());
						} else {
							holder.headIcon.setImageResource(R.drawable.avatar);
						}
					} else if (types == ListViewMsgdapter.NOTI_TYPE_WEIXIN_USER) {
						if (!Utils.isEmpty(oppUrl)) {
							ImageLoader.getInstance().displayImage(GetImageTask.getURL(oppUrl), holder.headIcon, ImageTools.getImageOption());
						} else {
							holder.headIcon.setImageResource(R.drawable.avatar);
						}
					} else if (types == ListViewMsgdapter.NOTI_TYPE_US) {
						holder.headIcon.setImageResource(R.drawable.icon_msg_jiaxin);
					}
				}
			} else if (dir == 1) {
				// Outgoing rows always use the logged-in user's logo.
				if (holder.headIcon != null) {
					if (!Utils.isEmpty(selfUrl)) {
						ImageLoader.getInstance().displayImage(GetImageTask.getURL(selfUrl), holder.headIcon, ImageTools.getImageOption());
					} else {
						holder.headIcon.setImageResource(R.drawable.avatar);
					}
				}
				// A missing send state is treated as 0 and set on the in-memory message.
				if (message.getIsSendSuccess() == null)
					message.setIsSendSuccess(0);
				// State 0 shows the failure tag, which opens the resend dialog; 1 hides both tag
				// and progress; 2 shows progress.
				if (message.getIsSendSuccess() == 0) {
					holder.sendTag.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.sendTag.setOnClickListener(listener);
				} else if (message.getIsSendSuccess() == 1) {
					holder.sendTag.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
				} else if (message.getIsSendSuccess() == 2) {
					holder.sendTag.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					Date curDate;
					try {
						curDate = sDateFormat.parse(message.getTime());
						// For example, a message stamped 10:00:00 and still pending at 10:02:01 is
						// 121000 ms old, over 120000. It is marked failed, persisted and
						// refreshed, so the next bind shows the failure tag.
						if (System.currentTimeMillis() - curDate.getTime() > 120 * 1000) { // 120秒未发送成功显示感叹号
							messages.get(position).setIsSendSuccess(0);
							AppContext.getDaoSession(mContext).getOtherNotificationIQDao()
									.update(messages.get(position));
							notifyDataSetChanged();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			// Default menu is delete only; text rows add copy at index 1, so the TextView cast in
			// the copy branch is reached only from text rows.
			Items = new String[] { "删除" };
			if (message.getSubType() == null || message.getSubType() == 0) {
				Items = new String[] { "删除", "复制" };
				CharSequence result = EmotionsUtil.replace(mContext, message.getBody(), 1.3);
				if (holder.contentTv != null) {
					holder.contentTv.setText(result);
					holder.contentTv.setOnLongClickListener(new LongClickListener(position, Items));
				}
			} else if (message.getSubType() == 1) {
				// A body starting with http is a remote URL loaded through the image loader;
				// anything else is read as a local file path.
				if (message.getBody() != null && message.getBody().startsWith("http")) {
					final ImageView receive_content_img = holder.chatting_content_img;
					ImageLoader.getInstance().displayImage(GetImageTask.getURL(message.getBody().trim()),
							receive_content_img, ImageTools.getImageOption(), new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// The loaded bitmap is replaced by a copy resized with 500 by
									// 500 bounds.
									receive_content_img.setImageBitmap(BitmapUtil.resizeBitmap(loadedImage, 500, 500));
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
					holder.chatting_content_img.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The remote branch passes false here, where the local-file branch
							// below passes true.
							BigPictureDialog mBigPictureDialog = new BigPictureDialog(mContext, new String[] { message.getBody()
									.trim() }, false, 0);
							mBigPictureDialog.show();
						}
					});
				} else {
					// Local image bodies are decoded from the path and resized with the same 500
					// by 500 bounds.
					holder.chatting_content_img.setImageBitmap(BitmapUtil.resizeBitmap(BitmapUtil.readBitMap(message.getBody()),
							500, 500));
					holder.chatting_content_img.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							BigPictureDialog mBigPictureDialog = new BigPictureDialog(mContext, new String[] { message.getBody()
									.trim() }, true, 0);
							mBigPictureDialog.show();
						}
					});
				}
				holder.chatting_content_img.setOnLongClickListener(new LongClickListener(position, Items));
			} else if (message.getSubType() == 2) {
				if (message.getBody().startsWith("http")) {
					// The clip is downloaded only when no local path is recorded for the URL or
					// the recorded file is gone.
					if ("".equals(FileUtil.getLocalFilePathByUrl(mContext, message.getBody()))
							|| !FileUtil.isFileExists(FileUtil.getLocalFilePathByUrl(mContext, message.getBody()))) {
						final ViewHolder viewHolder = holder;
						// The voice file is fetched to a new .amr file named by the current time.
						// Its length and click listener are set only in the callback, on the
						// holder captured when this view was bound, while it still shows this message.
						mAQuery.download(message.getBody(), new File(FileUtil.getVoiceTarge(mContext) + System.currentTimeMillis() + ".amr"),
								new AjaxCallback<File>() {
									@Override
									public void callback(String url, File object, AjaxStatus status) {
										// A failed download gives no file.
										if (object == null)
											return;
										// The path is saved under the URL even if the row has
										// since been recycled, so later binds find the local copy.
										PreferenceManager.getDefaultSharedPreferences(mContext).edit()
												.putString(url, object.getAbsolutePath()).commit();
										if (viewHolder.message != message)
											return; // the row was recycled for another message
										long length = getVoiceLength(object.getAbsolutePath());
										viewHolder.seconds.setText(length + "");
										viewHolder.contentTv.setOnClickListener(listener);
										// Bubble width in dp is 80 + 1.5 × seconds, rounded; for
										// example 10 s gives 95 dp and 7 s gives 90.5, which
										// rounds to 91 dp.
										LayoutParams params = new LayoutParams(Utils.dip2px(mContext,
												(int) Math.round(80d + 1.5 * length)), LayoutParams.WRAP_CONTENT);
										viewHolder.contentTv.setLayoutParams(params);
									}
								});
					} else {
						// The cached local copy supplies the duration without another download.
						long length = getVoiceLength(FileUtil.getLocalFilePathByUrl(mContext, message.getBody()));
						holder.seconds.setText(length + "");
						holder.contentTv.setOnClickListener(listener);
						LayoutParams params = new LayoutParams(Utils.dip2px(mContext,
								(int) Math.round(80d + 1.5 * length)), LayoutParams.WRAP_CONTENT);
						holder.contentTv.setLayoutParams(params);
					}
				} else {
					// A non-URL body is already a local file path.
					long length = getVoiceLength(message.getBody());
					holder.seconds.setText(length + "");
					holder.contentTv.setOnClickListener(listener);
					LayoutParams params = new LayoutParams(Utils.dip2px(mContext,
							(int) Math.round(80d + 1.5 * length)), LayoutParams.WRAP_CONTENT);
					holder.contentTv.setLayoutParams(params);
				}
				holder.contentTv.setOnLongClickListener(new LongClickListener(position, Items));
			}
		}


		// The first row always shows its time. Later rows show it only when more than three
		// minutes follow the previous message: 10:00:00 then 10:03:00 is exactly 180000 ms and
		// stays hidden, while 10:03:01 is shown.
		if (position != 0) {
			Date date;
			Date previousDate;
			try {
				date = sDateFormat.parse(message.getTime());
				previousDate = sDateFormat.parse(messages.get(position - 1).getTime());
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}

			if (date.getTime() - previousDate.getTime() > 3 * 60 * 1000) {
				holder.timeLay.setVisibility(View.VISIBLE);
				holder.tag_time.setText(message.getTime());
			} else {
				holder.timeLay.setVisibility(View.GONE);
			}
		} else {
			holder.timeLay.setVisibility(View.VISIBLE);
			holder.tag_time.setText(message.getTime());
		}
		return convertView;
	}

	// Stored as the row view's tag; fields the row's layout lacks stay null.
	static final class ViewHolder {
		/**
		 * 内容
		 */
		public TextView contentTv;
		/**
		 * 图片
		 */
		public ImageView chatting_content_img;
		/**
		 * 头像
		 */
		public CircleImageView headIcon;
		/**
		 * 时间TimeLy
		 */
		public View timeLay;
		/**
		 * 消息发送时间
		 */
		public TextView tag_time;
		/**
		 * 发送失败
		 */
		public ImageView sendTag;
		/**
		 * 正在发送
		 */
		public ProgressBar progressBar;
		/**
		 * 语音秒数
		 */
		public TextView seconds;
		/**
		 * 播放语音
		 */
		public ImageView tag_audio;
		/**
		 * 当前显示的消息
		 */
		public OtherNotificationIQ message;
	}

	// One instance per bound row, dispatching on the id of the clicked view: the failure tag or a
	// voice bubble.
	class OnClick implements OnClickListener {
		OtherNotificationIQ message;
		AnimationDrawable animationDrawable;
		ViewHolder holder;
		int position;

		public void setMessage(OtherNotificationIQ message, ViewHolder holder, int position) {
			this.message = message;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_tag:
				sendTag();
				break;
			case R.id.chatting_content_itv:
				clickVoice();
				break;
			default:
				break;
			}
		}

		/**
		 * Item 0 resends and item 1 cancels. Resend does nothing without a network, and for text
		 * it also needs a connected XMPP service.
		 */
		private void sendTag() {
			new AlertDialog.Builder(mContext).setItems(new String[] { "重发", "取消" },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// 重发
								dialog.dismiss();
								if (NetworkUtil.detect(mContext)) {
									if (message.getSubType() == null || message.getSubType() == 0) {
										if (NotificationService.getXMPP() != null) {
											if (!NotificationService.getXMPP().isConnected()) {
												return;
											}
											// Marking the row pending (2) before dispatch shows
											// the progress bar; if no confirmation arrives within
											// 120 s, binding flips it back to failed.
											messages.get(position).setIsSendSuccess(2);
											AppContext.getDaoSession(mContext).getOtherNotificationIQDao()
													.update(messages.get(position));
											notifyDataSetChanged();
											NotificationService.getXMPP().submitDispatch(message);
										}
									} else if (message.getSubType() == 1) {
										messages.get(position).setIsSendSuccess(2);
										AppContext.getDaoSession(mContext).getOtherNotificationIQDao()
												.update(messages.get(position));
										notifyDataSetChanged();

										// 第一步上传图片
										new SendChatImgTask(mContext, iq, new File(message.getBody()), message).startTask();
									} else if (message.getSubType() == 2) {
										messages.get(position).setIsSendSuccess(2);
										AppContext.getDaoSession(mContext).getOtherNotificationIQDao()
												.update(messages.get(position));
										notifyDataSetChanged();
										// 第一步上传语音
										new SendChatVoiceTask(mContext, iq, new File(message.getBody()), message).startTask();
									}
								}
								break;
							case 1:
								// 取消
								dialog.dismiss();
								break;
							}

						}

					}).show();
		}

		/**
		 * Three cases: nothing playing starts this clip; clicking the playing row stops and
		 * releases it; clicking another row stops the old clip and starts this one. curItem is
		 * then updated and the rows refreshed.
		 */
		private void clickVoice() {
			if (message.getDirection() == 0) {
				holder.tag_audio.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audio_left_play));
			} else {
				holder.tag_audio.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audio_right_play));
			}
			// The play drawables are cast to AnimationDrawable so the playing animation can be
			// started and stopped.
			animationDrawable = (AnimationDrawable) holder.tag_audio.getDrawable();

			if (!isPlay) {
				startVoice();
			} else if (curItem == position) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					isPlay = false;
				} else {
					isPlay = false;
					mMediaPlayer.release();
				}
				animationDrawable.stop();
			} else {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
					isPlay = false;
				} else {
					isPlay = false;
					mMediaPlayer.release();
				}
				startVoice();
			}
			curItem = position;
			notifyDataSetChanged();
		}

		/**
		 * With the SETTINGS_SPEAKER_ENABLED preference true, the clip plays through the voice-call
		 * stream in in-call mode with speakerphone off; otherwise speakerphone is turned on in
		 * normal mode.
		 */
		private void startVoice() {
			boolean speakerplay = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("SETTINGS_SPEAKER_ENABLED",
					false);
			mMediaPlayer = new MediaPlayer();
			if (speakerplay) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				audioManager.setSpeakerphoneOn(false);// 使用听筒播放
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			} else {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
			String filePath = "";
			// Remote clips play from the local copy recorded for their URL; if none is recorded
			// the path stays empty and the body itself is used.
			if (message.getBody() != null && message.getBody().startsWith("http")) {
				filePath = FileUtil.getLocalFilePathByUrl(mContext, message.getBody());
			}
			if ("".equals(filePath)) {
				filePath = message.getBody();
			}
			try {
				mMediaPlayer.setDataSource(filePath);
				mMediaPlayer.prepare();
				// The flag is set only after prepare succeeds; an IOException leaves it false.
				isPlay = true;
				mMediaPlayer.start();
				animationDrawable.start();
				animationDrawable.setOneShot(false);
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// The guard skips cleanup when playback was already stopped, then restores
						// the static audio icon for the row's direction.
						if (isPlay) {
							isPlay = false;
							mMediaPlayer.stop();
							mMediaPlayer.release();
							animationDrawable.stop();
							if (message.getDirection() == 0) {
								holder.tag_audio.setImageResource(R.drawable.audio_left_3);
							} else {
								holder.tag_audio.setImageResource(R.drawable.audio_right_3);
							}
						}
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * listview长按事件监听
	 * 
	 */
	class LongClickListener implements OnLongClickListener {
		/**
		 * Position and menu are captured at bind time; the menu index decides the action, 0 for
		 * delete and 1 for copy.
		 */
		private int position;
		private String[] Items;

		public LongClickListener(int position, String[] Items) {
			this.position = position;
			this.Items = Items;
		}

		@Override
		public boolean onLongClick(final View v) {
			//下列是dialog显示框
			new AlertDialog.Builder(mContext).setCancelable(true).setItems(Items, new DialogInterface.OnClickListener() {
				// Delete removes the entry from the database, then from the list at the captured
				// position. Copy puts the long-pressed TextView's text on the clipboard.
				public void onClick(DialogInterface dialogInterface, int i) {
					switch (i) {
					case 0:
						// 删除
						AppContext.getDaoSession(mContext).getOtherNotificationIQDao().delete(messages.get(position));
						messages.remove(position);
						// Refreshing rebinds the visible rows, so their listeners pick up the
						// positions shifted by the removal.
						notifyDataSetChanged();
						break;
					case 1:
						// 复制
						TextView tv = (TextView) v;
						ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(tv.getText().toString());
						break;
					default:
						break;
					}
				}
			}).show();
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	// Takes the duration in milliseconds, keeps only the part under a minute, and rounds up when
	// more than 200 ms remain. For example 4250 ms gives 5, 4150 ms gives 4, and 65300 ms gives 6.
	// Any failure is logged and yields 0.
	private long getVoiceLength(String path) {
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		long seconds = 0;
		try {
			metaRetriever.setDataSource(path);
			String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (Utils.isEmpty(duration))
				duration = "0";
			long misSec = Long.parseLong(duration) % 60000;
			seconds = misSec % 1000 > 200 ? (misSec / 1000 + 1) : (misSec / 1000);
		} catch (Exception e) {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer, true);
			e.printStackTrace(printWriter);
			LogUtil.debug("getVoiceLength", writer.toString());
		}
		return seconds;
	}

	@Override
	public void onScrollNext() {
		// The listener is optional; without one, reaching the scroll end does nothing.
		if (newPageListener != null) {
			newPageListener.onScrollNext();
		}
	}

	// Returns the player from the last startVoice call, which may already be released, or null
	// before any playback.
	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	// Reflects the shared playing flag kept by clickVoice, startVoice and the completion listener.
	public boolean isPlay() {
		return isPlay;
	}
}
