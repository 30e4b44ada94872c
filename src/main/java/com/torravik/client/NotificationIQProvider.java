/*
 * For each chat it is told about, attaches a message listener that sorts incoming XMPP messages.
 * It sorts first by their receipt and loginout extensions, then by the JSON type field in the
 * subject. A receipt request gets an answer packet, and a received receipt is passed to
 * XmppManager's handler. A loginout message broadcasts a conflict and stops the service. Other
 * messages are parsed with fastjson into greenDAO entities and upserted locally as conversation
 * summaries, message rows, grab orders or friend invites. They are then announced by broadcasts
 * limited to this package. XmppManager supplies the connection, handler and Context used at every
 * step.
 */
package com.torravik.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torravik.brands.model.api.CustomerApi;
import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.model.api.dao.GrabOrder;
import com.torravik.brands.model.api.dao.NewFriend;
import com.torravik.brands.model.api.dao.NewFriendDao;
import com.torravik.brands.model.api.dao.NotificationIQ;
import com.torravik.brands.model.api.dao.NotificationIQDao;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.json.GrabInfo;
import com.torravik.brands.model.api.json.IMMessage;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.MainActivity;

import de.greenrobot.dao.query.QueryBuilder;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 *接收消息监听类
 */
@SuppressLint("UseValueOf") public class NotificationIQProvider implements ChatManagerListener {

    private static final String TAG = "NotificationIQProvider";

    public static final int NOTIFY_ID = 0;  

    private final XmppManager xmppManager;
 
	public static int mNewNum = 0;
	
	/**
	 * Fixed SendId given to every friend-invite summary, so invites from different senders
	 * collapse into one summary row per type.
	 */
	private static final String FRIEND_INVITE_ID="-1";

    /**
     * Connection, handler and Context are fetched from the manager each time a message arrives,
     * not cached here, so they must be usable by then.
     */
    public NotificationIQProvider(XmppManager xmppManager) {
        this.xmppManager = xmppManager;

    }

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Chats created on either side get the same listener; createdLocally is not consulted.
		chat.addMessageListener(new MessageListener() {
			// Smack 4 calls listeners on two threads: one message at a time, so a conversation is found, not inserted twice
			@Override
			public synchronized void processMessage(Chat chat, Message message) {
				// Each extension is looked up by element name and namespace; null means the
				// message does not carry it.
				PacketExtension receipt = message
						.getExtension("request", "urn:xmpp:receipts");
				PacketExtension answer = message.getExtension("received",
						"urn:xmpp:receipts");
				PacketExtension loginout = message.getExtension("loginout",
						"urn:xmpp:loginout");

				message.getExtension(
						"offlinemsg1", "urn:xmpp:offlinemsg");
				Log.d(TAG, "receive msg...");
				if (receipt != null) {
					// To and from are swapped so the answer goes back to the original sender, and
					// the answer names the original packet ID.
					Message answerMessage = new Message();
					answerMessage.setTo(message.getFrom());
					answerMessage.setFrom(message.getTo());
					answerMessage.addExtension(new DeliveryReceipt(message
							.getPacketID()));
					// the id also as body: the receiving side reads it from there (MSG_RECEIPT below)
					answerMessage.setBody(message.getPacketID());

					// A send failure is only printed; the message is still processed below.
					try {

						xmppManager.getConnection().sendPacket(answerMessage);
						Log.d(TAG, "send receipt...");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The receipt request branch above does not return, so a message that asks for a
				// receipt also falls through this chain and is handled as content.
				if (answer != null) {
					// The packet ID read from the body reaches the handler as obj, tagged
					// MSG_RECEIPT.
					android.os.Message myMessage = new android.os.Message();
					myMessage.what = XmppManager.MSG_RECEIPT;
					myMessage.obj = message.getBody();
					xmppManager.getHandler().sendMessage(myMessage);
					Log.d(TAG, "receive receipt ,id :" + message.getBody());
				} else if (loginout != null) {
					Log.d(TAG, "receive loginout...");
				
					// NotificationReceiver turns this broadcast into Notifier.confilt; the service
					// is then stopped from inside the listener.
					Intent intentBroadcast=new Intent("com.torravik.brands.client.NOTIFICATION_CONFLICT");
					intentBroadcast.setPackage(xmppManager.getContext().getPackageName());
					xmppManager.getContext().sendBroadcast(intentBroadcast);
					AppContext.serviceManager.stopService();

				} else {
					String from_username = message.getFrom();
					String body = message.getBody();
					String subject = message.getSubject();
					com.torravik.brands.util.LogUtil.systemOut("-fromUserName-", from_username);
					com.torravik.brands.util.LogUtil.systemOut("-text-", subject);
					com.torravik.brands.util.LogUtil.systemOut("-body-", body);
					IMMessage imMessage=JSON.parseObject(subject,IMMessage.class);
					// 没有subject的消息不是本应用的推送
					if (imMessage == null) {
						return;
					}
					// Types below 5 other than 4 go to the conversation branch. Type 4 returns
					// early, so it is neither stored nor logged at the end.
					if (imMessage.getType()<5) {
						if(imMessage.getType()==4){
							return;
						}
						// The same subject is parsed again into the storable entity; the IMMessage
						// was used only to choose the branch.
						NotificationIQ notificationIQ = JSON.parseObject(
								subject, NotificationIQ.class);
						// subType 1 and 2 replace the body with fixed placeholder text, and a null
						// or other subType keeps the raw body. The null checks come before the
						// Integer comparison is unboxed.
						if(notificationIQ.getSubType()!=null&&notificationIQ.getSubType()==1){
							notificationIQ.setBody("[图片]");
						}else if(notificationIQ.getSubType()!=null&&notificationIQ.getSubType()==2){
							notificationIQ.setBody("[语音]");
						} else {
							notificationIQ.setBody(body);
						}
						
						notificationIQ.setFromUserName(from_username);
						// Summaries are unique by SendId plus UserType. An existing row keeps its
						// id and top status and gets unread count plus one; for example, 3 becomes
						// 4. Every other column takes this message's values. With no match, a new
						// row starts with unread 1 and top status 0.
						QueryBuilder<NotificationIQ> nbuilder = AppContext
								.getDaoSession(xmppManager.getContext())
								.getNotificationIQDao().queryBuilder();
						nbuilder.where(nbuilder.and(
								NotificationIQDao.Properties.SendId
										.eq(notificationIQ.getSendId()),
								NotificationIQDao.Properties.UserType
										.eq(notificationIQ.getUserType())));
						com.torravik.brands.util.LogUtil.systemOut("NotificationIQ size", nbuilder.list().size());
						if (nbuilder.list().size() > 0) {
							NotificationIQ notificationIQOld = nbuilder.list()
									.get(0);
							notificationIQ.setId(notificationIQOld.getId());
							notificationIQ.setTopStatus(notificationIQOld
									.getTopStatus());
							// A null stored count is treated as zero, so the update writes 1.
							if (notificationIQOld.getUnReadCnt() != null)
								notificationIQ
										.setUnReadCnt(notificationIQOld
												.getUnReadCnt() + 1);
							else
								notificationIQ.setUnReadCnt(1);
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getNotificationIQDao()
									.update(notificationIQ);

						} else {
							notificationIQ.setTopStatus(0);
							notificationIQ.setUnReadCnt(1);
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getNotificationIQDao()
									.insert(notificationIQ);
						}

						// Every message also gets its own row, always inserted rather than
						// upserted, with direction 0, isRead 0 and the summary's user type.
						OtherNotificationIQ otherNotification = JSON
								.parseObject(subject, OtherNotificationIQ.class);
						otherNotification.setBody(body);
						otherNotification.setFromUserName(from_username);
						otherNotification.setDirection(0);
						otherNotification.setIsRead(0);
						otherNotification.setUserType(notificationIQ.getUserType());
						AppContext
								.getDaoSession(xmppManager.getContext())
								.getOtherNotificationIQDao()
								.insert(otherNotification);
						// setPackage keeps delivery inside this app; the summary and the message
						// row travel as extras for NotificationReceiver and other listeners.
						Intent intentBroadcast=new Intent("com.torravik.brands.client.NOTIFICATION_MES_LIST");
						intentBroadcast.setPackage(xmppManager.getContext().getPackageName());
						intentBroadcast.putExtra(Constants.NOTIFICATION_ENTITY, notificationIQ);
				        intentBroadcast.putExtra(Constants.NOTIFICATION_OTHER_ENTITY, otherNotification);
						xmppManager.getContext().sendBroadcast(intentBroadcast);
						com.torravik.brands.util.LogUtil.debug(TAG,"sendBroadcast ACTION_NOTIFICATION_MES_LIST");	
					} else if (imMessage.getType()==5){
						// subType 3 is folded into 0: status 0 and the grab unread count goes up
						// by one. subType 1 sets status 2, writes a conversation like the branch
						// above and saves the sender as a user. subType 2 sets status 2. Both 1
						// and 2 lower the unread count.
						GrabOrder graborder=JSON.parseObject(subject, GrabOrder.class);
						graborder.setBody(body);
						// The grab info is changed in memory below and persists only when
						// setGrabInfo writes it back after the grab order is saved.
						GrabInfo grabInfo=UserAuthHandle.getGrabInfo(xmppManager.getContext());
						
						if(graborder.getSubType()==3){
							graborder.setSubType(0);
						}
						if(graborder.getSubType()==0){
							graborder.setStatus(0);
							grabInfo.setNoread(grabInfo.getNoread()+1);
							MainActivity.checkLoginUserIsTest(true);
						}else if(graborder.getSubType()==1){//抢单成功
							graborder.setStatus(2);
							
							NotificationIQ notification = JSON.parseObject(
									subject, NotificationIQ.class);
							notification.setBody(body);
							notification.setFromUserName(from_username);
							// The two userType strings checked here map to type 1 and 3; any other
							// value keeps the type parsed from the JSON.
							if("guest".equals(notification.getUserType())){
								notification.setType(1);
							}else if("weixin".equals(notification.getUserType())){
								notification.setType(3);
							}
							
							// Same upsert as the conversation branch, keyed by SendId and
							// UserType, carrying over top status and adding one to unread.
							QueryBuilder<NotificationIQ> nbuilder = AppContext
									.getDaoSession(xmppManager.getContext())
									.getNotificationIQDao().queryBuilder();
							nbuilder.where(nbuilder.and(
									NotificationIQDao.Properties.SendId
											.eq(notification.getSendId()),
									NotificationIQDao.Properties.UserType
											.eq(notification.getUserType())));
							if (nbuilder.list().size() > 0) {
								NotificationIQ notificationOld = nbuilder.list()
										.get(0);
								notification.setTopStatus(notificationOld.getTopStatus());
								notification.setId(notificationOld.getId());
								if (notificationOld.getUnReadCnt() != null)
									notification
											.setUnReadCnt(notificationOld.getUnReadCnt() + 1);
								else
									notification.setUnReadCnt(1);
								AppContext
										.getDaoSession(xmppManager.getContext())
										.getNotificationIQDao()
										.update(notification);

							} else {
								notification.setTopStatus(0);
								notification.setUnReadCnt(1);
								AppContext
										.getDaoSession(xmppManager.getContext())
										.getNotificationIQDao()
										.insert(notification);
							}	
							
							// The message row gets subType 0 and the summary's mapped type instead
							// of the grab-order values in the JSON.
							OtherNotificationIQ otherNotification = JSON
									.parseObject(subject, OtherNotificationIQ.class);
							otherNotification.setBody(body);
							otherNotification.setFromUserName(from_username);
							otherNotification.setDirection(0);
							otherNotification.setIsRead(0);
							otherNotification.setSubType(0);
							otherNotification.setType(notification.getType());
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getOtherNotificationIQDao()
									.insert(otherNotification);
							// A non-numeric SendId makes Long.parseLong throw, which skips
							// everything after this point, including the grab order save.
							User user=new User();
							user.setHead_ico(notification.getAvatar());
							user.setJx_username(notification.getSendName());
							user.setUser_id(Long.parseLong(notification.getSendId()));
							user.setSite_id(new Long(notification.getSiteId()));
							CustomerApi.saveUser(xmppManager.getContext(), user);
							
							Intent intent=new Intent("com.torravik.brands.client.NOTIFICATION_MES_LIST");
							intent.setPackage(xmppManager.getContext().getPackageName());
							intent.putExtra(Constants.NOTIFICATION_ENTITY, notification);
							intent.putExtra(Constants.NOTIFICATION_OTHER_ENTITY, otherNotification);
							xmppManager.getContext().sendBroadcast(intent);	
							
							// Decrementing only when positive keeps the counter at zero or above;
							// a count of 0 stays 0.
							if(grabInfo.getNoread()>0)
								grabInfo.setNoread(grabInfo.getNoread()-1);
						}else if(graborder.getSubType()==2){
							graborder.setStatus(2);
							if(grabInfo.getNoread()>0)
								grabInfo.setNoread(grabInfo.getNoread()-1);
						}
						// insertOrReplace matches on the primary key, so a later push with the
						// same key replaces the earlier grab order row.
						AppContext.getDaoSession(xmppManager.getContext()).getGrabOrderDao()
								.insertOrReplace(graborder);
						com.torravik.brands.util.LogUtil.debug(TAG,"insertOrReplace graborder");	
						if(graborder.getSubType()==0){
							graborder.getOrderList().size();
						} 
						// Body and time of the latest grab push are stored for every subType
						// before the grab info is saved back.
						grabInfo.setContent(graborder.getBody());
						grabInfo.setDate(graborder.getTime());
						UserAuthHandle.setGrabInfo(xmppManager.getContext(), grabInfo);
						// A fresh NotificationIQ is parsed for this broadcast, so the type mapping
						// done in the subType 1 case is not carried into it.
						NotificationIQ notification = JSON.parseObject(
								subject, NotificationIQ.class);
						notification.setBody(body);
						notification.setFromUserName(from_username);
						// NotificationReceiver matches this exact action string alongside the
						// message-list one, so the two literals must change together.
						Intent intentBroadcast=new Intent("com.torravik.brands.client.Nfurniture.dongpengON_GRAB_ORGER");
						intentBroadcast.setPackage(xmppManager.getContext().getPackageName());
				        intentBroadcast.putExtra(Constants.NOTIFICATION_ENTITY, notification);
				        intentBroadcast.putExtra(Constants.GRAB_ORDER_ENTITY, graborder);
						xmppManager.getContext().sendBroadcast(intentBroadcast);	
				        com.torravik.brands.util.LogUtil.debug(TAG,"sendBroadcast ACTION_NOTIFICATION_GRAB_ORDER");	
					}else if (imMessage.getType()==7){
						NotificationIQ notificationIQ = JSON.parseObject(
								subject, NotificationIQ.class);
						notificationIQ.setBody(body);
						notificationIQ.setFromUserName(from_username);
						notificationIQ.setSendId(FRIEND_INVITE_ID);
						// Invite summaries are matched by the fixed SendId and Type, so the latest
						// invite overwrites the earlier one; unlike chat summaries, no unread
						// count or top status is carried over.
						QueryBuilder<NotificationIQ> nbuilder = AppContext
								.getDaoSession(xmppManager.getContext())
								.getNotificationIQDao().queryBuilder();
						nbuilder.where(nbuilder.and(
								NotificationIQDao.Properties.SendId
										.eq(notificationIQ.getSendId()),
								NotificationIQDao.Properties.Type
										.eq(notificationIQ.getType())));
						if (nbuilder.list().size() > 0) {
							NotificationIQ notificationIQOld = nbuilder.list()
									.get(0);
							notificationIQ.setId(notificationIQOld.getId());
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getNotificationIQDao()
									.update(notificationIQ);

						} else {
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getNotificationIQDao()
									.insert(notificationIQ);
						}
						//新好友邀请最新消息
						NewFriend newFriend=JSON.parseObject(subject, NewFriend.class);
						// newFriend is parsed separately, so it keeps the real SendId from the
						// JSON. Rows are unique by SendId plus ReceiveId, so repeated invites
						// between the same pair update one row.
						QueryBuilder<NewFriend> friendBuilder = AppContext
								.getDaoSession(xmppManager.getContext())
								.getNewFriendDao().queryBuilder();
						friendBuilder.where(friendBuilder.and(
								NewFriendDao.Properties.SendId
										.eq(newFriend.getSendId()),
								NewFriendDao.Properties.ReceiveId
										.eq(newFriend.getReceiveId())));
						if (friendBuilder.list().size() > 0) {
							NewFriend newFriendOld = friendBuilder.list()
									.get(0);
							newFriendOld.getId();
							newFriend.setId(newFriendOld.getId());
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getNewFriendDao()
									.update(newFriend);

						} else {
							AppContext
									.getDaoSession(xmppManager.getContext())
									.getNewFriendDao()
									.insert(newFriend);
						}
						// The message-list broadcast sent here carries only the summary, with no
						// NOTIFICATION_OTHER_ENTITY extra.
						UserAuthHandle.setNewFriendNotify(xmppManager.getContext(), true);
						Intent intentBroadcast=new Intent("com.torravik.brands.client.NOTIFICATION_MES_LIST");
						intentBroadcast.putExtra(Constants.NOTIFICATION_ENTITY, notificationIQ);
						intentBroadcast.setPackage(xmppManager.getContext().getPackageName());
						xmppManager.getContext().sendBroadcast(intentBroadcast);
						
						// A second broadcast carries the NewFriend row for listeners of the
						// new-friend action.
						Intent newFriendBroadcast=new Intent("com.torravik.brands.client.NEW_FRIEND");
						newFriendBroadcast.setPackage(xmppManager.getContext().getPackageName());
						newFriendBroadcast.putExtra(Constants.NEW_FRIEND_ENTITY, newFriend);
						xmppManager.getContext().sendBroadcast(newFriendBroadcast);
					}else if(imMessage.getType()==10){
						// Type 10 stores nothing and only triggers the static check.
						MainActivity.checkLoginUserIsTest(true);
					}
					// Reached by every content message not returned early, including types that
					// match no branch.
					Log.d(TAG, "收到消息，类型为：" + imMessage.getType());
				}

			}
		});
	}

}
