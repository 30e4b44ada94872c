/*
 * Owns one Smack TCP connection. Every network action (login, disconnect, sends) is queued on a
 * single-thread executor, so actions run off the main thread in call order, and a send queued
 * after connect() runs only after that login attempt has finished or failed. Each login reads the
 * account and server from the default shared preferences. A main-looper Handler receives
 * MSG_RECEIPT messages and marks the stored message with that id as sent, while incoming chats go
 * to the NotificationIQProvider registered before login.
 */
package com.torravik.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.dao.OtherNotificationIQ;
import com.torravik.brands.model.api.dao.OtherNotificationIQDao;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.util.Constant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * XMPP连接管理：连接、注册（账号不存在时）、登录，发送请求和聊天消息。
 * 网络操作都在后台线程中依次执行。
 */
public class XmppManager {

	private static final String LOGTAG = LogUtil.makeLogTag(XmppManager.class);

	/**
	 * Resource part of this client's full JID, passed to login.
	 */
	private static final String XMPP_RESOURCE_NAME = "smack";

	/** 回执消息：obj 为回执id，即已发消息（OtherNotificationIQ）的id */
	public static final int MSG_RECEIPT = 1000;

	private Context context;

	private SharedPreferences sharedPrefs;

	private XMPPTCPConnection connection;

	private Handler handler;

	/**
	 * A single worker thread keeps connection changes and sends in strict order.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public XmppManager(NotificationService notificationService) {
		context = notificationService;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Messages posted from any thread are handled on the main thread, where the database
		// update runs.
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Only receipts whose id is all digits are handled, because only those can be
				// local row ids set by submitDispatch.
				if (msg.what == MSG_RECEIPT && msg.obj != null
						&& TextUtils.isDigitsOnly(msg.obj.toString())) {
					// 收到回执，标记消息发送成功
					OtherNotificationIQDao dao = AppContext.getDaoSession(context)
							.getOtherNotificationIQDao();
					OtherNotificationIQ notificationIQ = dao.load(Long.valueOf(msg.obj.toString()));
					if (notificationIQ != null) {
						notificationIQ.setIsSendSuccess(1);
						dao.update(notificationIQ);
					}
				}
			}
		};
	}

	public Context getContext() {
		return context;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isConnected() {
		// Requires authentication as well as an open socket, so an open connection whose login
		// failed counts as disconnected and login() will try again.
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	public void connect() {
		Log.d(LOGTAG, "connect()...");
		// Returns at once; the login runs later on the executor.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				login();
			}
		});
	}

	/**
	 * 未连接时重新连接（消息页面在有网络时调用）
	 */
	public void startReconnectionThread() {
		connect();
	}

	public void disconnect() {
		Log.d(LOGTAG, "disconnect()...");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Does nothing when there is no open connection. The connection object itself is
				// kept.
				if (connection != null && connection.isConnected()) {
					try {
						connection.disconnect();
					} catch (Exception e) {
						Log.e(LOGTAG, "disconnect", e);
					}
				}
			}
		});
	}

	/**
	 * 清除保存的登录密码；用户名保留，登录页面用它填入
	 */
	public void removeAccount() {
		// With the password gone, the next login() finds no account and returns without
		// connecting.
		sharedPrefs.edit().remove(Constants.XMPP_PASSWORD).commit();
	}

	/**
	 * 发送请求（抢单、好友、转接、推荐）：请求转为JSON放在subject中，label为消息正文
	 */
	public void submitRequset(final Object request, final String to, final String label) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// If no connection exists yet, toJid throws, the catch only logs, and the
					// request is not sent.
					Message message = new Message(toJid(to), Message.Type.chat);
					message.setSubject(JSON.toJSONString(request));
					message.setBody(label);
					connection.sendPacket(message);
				} catch (Exception e) {
					Log.e(LOGTAG, "submitRequset", e);
				}
			}
		});
	}

	/**
	 * 发送聊天文本消息给会话对方（fromUserName），要求回执；消息id为本地消息id，
	 * 回执到达时由 handler 标记发送成功
	 */
	public void submitDispatch(final OtherNotificationIQ notificationIQ) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Message message = new Message(toJid(notificationIQ.getFromUserName()),
							Message.Type.chat);
					if (notificationIQ.getId() != null) {
						// The packet id carries the local row id, so a receipt that echoes it
						// finds the row. Without an id, Smack's own packet id is kept.
						message.setPacketID(String.valueOf(notificationIQ.getId()));
					}
					// 本地id不发给对方：对方按subject新建自己的消息记录
					JSONObject subject = (JSONObject) JSON.toJSON(notificationIQ);
					subject.remove("id");
					message.setSubject(subject.toJSONString());
					message.setBody(notificationIQ.getBody());
					// Asks the recipient's client to return a delivery receipt for this packet id.
					message.addExtension(new DeliveryReceiptRequest());
					connection.sendPacket(message);
				} catch (Exception e) {
					Log.e(LOGTAG, "submitDispatch", e);
				}
			}
		});
	}

	/**
	 * 本服务器上的JID：代码各处写入的域名不一，只取@前的用户名
	 */
	private String toJid(String user) {
		// Example: "abc@other" and "abc" both become "abc@" followed by the connected server's
		// service name.
		int at = user.indexOf('@');
		return (at < 0 ? user : user.substring(0, at)) + "@" + connection.getServiceName();
	}

	private void login() {
		if (isConnected()) {
			return;
		}
		String username = sharedPrefs.getString(Constants.XMPP_USERNAME, "");
		String password = sharedPrefs.getString(Constants.XMPP_PASSWORD, "");
		// With no saved username or password, no connection is attempted.
		if (username.length() == 0 || password.length() == 0) {
			Log.w(LOGTAG, "no account saved");
			return;
		}
		String host = sharedPrefs.getString(Constants.XMPP_HOST, Const.defaultHost);
		// 5222 is the standard XMPP client port.
		int port = sharedPrefs.getInt(Constants.XMPP_PORT, 5222);
		try {
			// An open connection is closed before the replacement is built.
			if (connection != null && connection.isConnected()) {
				connection.disconnect();
			}
			ConnectionConfiguration config = new ConnectionConfiguration(host, port,
					StringUtils.parseServer(Constant.DOMAIN));
			config.setSecurityMode(SecurityMode.disabled);
			connection = new XMPPTCPConnection(config);
			connection.connect();
			Log.d(LOGTAG, "XMPP connected successfully");
			try {
				// Registration is tried on every login. An XMPPErrorException, for example an
				// account that already exists, is logged and login continues; any other exception
				// aborts the whole attempt.
				AccountManager.getInstance(connection).createAccount(username, password);
				Log.d(LOGTAG, "Account registered successfully");
			} catch (XMPPErrorException e) {
				// 账号已存在
				Log.d(LOGTAG, "register: " + e.getXMPPError());
			}
			// Registered before login so that chats arriving right after authentication are
			// caught. Each login adds the listener to its own new connection.
			ChatManager.getInstanceFor(connection).addChatListener(new NotificationIQProvider(this));
			connection.login(username, password, XMPP_RESOURCE_NAME);
			Log.d(LOGTAG, "Logged in successfully");
		} catch (Exception e) {
			// Failures are only logged here; another attempt happens only when connect() or
			// startReconnectionThread() is called again.
			Log.e(LOGTAG, "XMPP login failed", e);
		}
	}

}
