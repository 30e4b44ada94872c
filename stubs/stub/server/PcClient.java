// The server-side chat peer "PCClient" (client/Constants.PC_CLIENT), which cannot be reached here: a Smack
// client logged in as PCClient on the local prosody (stubs/prosody/start.sh). It answers the app's requests
// (NotificationService.getXMPP().submitRequset(..., "PCClient", label)) with the pushes the app's
// NotificationIQProvider reads, keeps the chat messages dispatched to it in the data table "chat_history",
// and lets a start or test push a customer's message, a grab order or a forced logout to an employee.
// Every push is a chat message: subject = the JSON the provider parses (IMMessage keys), body = the text.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PcClient {
	/** The XMPP domain: prosody.cfg.lua's VirtualHost, the app's Constant.DOMAIN. */
	public static final String DOMAIN = "im.brandshop.example";
	public static final String NAME = "PCClient";

	private static PcClient running;
	private final ApiServer server;
	private final XMPPTCPConnection connection;

	/** Logs PCClient in once per JVM (prosody must be running) and returns it. */
	public static synchronized PcClient start(ApiServer server) throws Exception {
		if (running == null || !running.connection.isAuthenticated())
			running = new PcClient(server);
		return running;
	}

	/** The c2s port of the prosody started by stubs/prosody/start.sh (kept in $PROSODY_DIR/port). */
	public static int port() throws IOException {
		String dir = System.getenv("PROSODY_DIR");
		if (dir == null)
			dir = (System.getenv("TMPDIR") != null ? System.getenv("TMPDIR") : "/tmp") + "/prosody-stub";
		return Integer.parseInt(new String(Files.readAllBytes(new File(dir, "port").toPath())).trim());
	}

	private PcClient(ApiServer server) throws Exception {
		this.server = server;
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port(), DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connection = new XMPPTCPConnection(config);
		connection.connect();
		try {
			AccountManager.getInstance(connection).createAccount(NAME, NAME);
		} catch (XMPPException.XMPPErrorException exists) {
		}
		ChatManager.getInstanceFor(connection).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> {
			try {
				receive(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		connection.login(NAME, NAME, "smack");
	}

	/** A customer (subject fields such as sendId, sendName, siteId, userType) writes text to an employee. */
	public void customerSays(String employeeXmppName, JSONObject customer, String text) throws Exception {
		JSONObject subject = customer.clone();
		subject.putIfAbsent("type", 3);
		subject.putIfAbsent("subType", 0);
		subject.putIfAbsent("userType", "weixin");
		subject.putIfAbsent("time", now());
		JSONObject employee = employee("employee_name", employeeXmppName);
		if (employee != null)
			subject.putIfAbsent("receiveId", employee.getString("employee_id"));
		history(subject, String.valueOf(subject.get("sendId")), employeeXmppName, text);
		Message m = push(employeeXmppName, subject, text);
		m.addExtension(new DeliveryReceiptRequest());
		connection.sendPacket(m);
	}

	/** A new grab order for an employee (type 5 subType 0); its local id is the grabId. */
	public void grabOffer(String employeeXmppName, JSONObject grab, String text) throws Exception {
		JSONObject subject = grab.clone();
		subject.put("type", 5);
		subject.put("subType", 0);
		subject.put("id", grab.get("grabId"));
		subject.putIfAbsent("orderList", new JSONArray());
		subject.putIfAbsent("time", now());
		connection.sendPacket(push(employeeXmppName, subject, text));
	}

	/** Tells an employee's app that the account signed in elsewhere (the loginout extension). */
	public void loginout(String employeeXmppName) throws Exception {
		Message m = new Message(employeeXmppName + "@" + DOMAIN, Message.Type.chat);
		m.addExtension(new DefaultPacketExtension("loginout", "urn:xmpp:loginout"));
		connection.sendPacket(m);
	}

	private void receive(Message m) throws Exception {
		if (m.getSubject() == null)
			return; // a receipt for one of our pushes
		JSONObject req = JSON.parseObject(m.getSubject());
		String from = StringUtils.parseName(m.getFrom());
		int type = req.getIntValue("type"), subType = req.getIntValue("subType");
		PacketExtension receipt = m.getExtension("request", "urn:xmpp:receipts");
		if (receipt != null) {
			// a chat message of the app's submitDispatch: kept, and its receipt (id also in the body) sent back
			history(req, from, NAME, m.getBody());
			Message answer = new Message(m.getFrom(), Message.Type.chat);
			answer.setBody(m.getPacketID());
			answer.addExtension(new DeliveryReceipt(m.getPacketID()));
			connection.sendPacket(answer);
		} else if (type == 5) {
			grab(from, req);
		} else if (type == 7 && (subType == 1 || subType == 2)) {
			// a request goes on to its receiver, waiting for acceptance (2); an acceptance goes back as added (0)
			JSONObject to = employee("employee_id", req.getString("receiveId"));
			if (to == null)
				return;
			synchronized (server) {
				if (subType == 1)
					FriendActions.request(server, req.getLongValue("sendId"), req.getLongValue("receiveId"));
				else
					FriendActions.accept(server, req.getLongValue("receiveId"), req.getLongValue("sendId"));
			}
			JSONObject subject = new JSONObject();
			for (String k : new String[] { "sendId", "sendName", "receiveId", "receiveName" })
				subject.put(k, req.get(k));
			subject.put("type", 7);
			subject.put("subType", subType == 1 ? 2 : 0);
			subject.put("time", now());
			String text = req.getString("sendName") + (subType == 1 ? "请求添加您为好友" : "已同意您的好友请求");
			connection.sendPacket(push(to.getString("employee_name"), subject, text));
		} else if (type == 6 || type == 8) {
			// transfer or recommend: recorded and acknowledged with the same type
			synchronized (server) {
				JSONObject row = req.clone();
				row.put("from", from);
				server.table("pc_requests").add(row);
			}
			JSONObject subject = new JSONObject();
			for (String k : new String[] { "type", "subType", "domain", "siteId", "openID", "userType" })
				subject.put(k, req.get(k));
			subject.put("sendId", req.get("receiveId"));
			subject.put("receiveId", req.get("sendId"));
			subject.put("time", now());
			connection.sendPacket(push(from, subject, type == 6 ? "转接成功" : "推荐成功"));
		}
	}

	/** The first employee to grab an order wins it (subType 1, the customer's conversation); later ones lose (2). */
	private void grab(String from, JSONObject req) throws Exception {
		boolean won;
		synchronized (server) {
			JSONObject row = server.find("grabs", "grabId", req.get("grabId"));
			won = row == null;
			if (won) {
				row = new JSONObject();
				row.put("grabId", req.get("grabId"));
				row.put("employee", from);
				row.put("employee_id", req.get("sendId"));
				row.put("employee_nick", req.get("sendName"));
				server.table("grabs").add(row);
			}
		}
		JSONObject row = server.find("grabs", "grabId", req.get("grabId"));
		JSONObject subject = new JSONObject();
		for (String k : new String[] { "grabId", "dealerId", "domain", "siteId", "openID", "userType", "source" })
			subject.put(k, req.get(k));
		subject.put("id", req.get("grabId"));
		subject.put("type", 5);
		subject.put("subType", won ? 1 : 2);
		subject.put("sendId", req.get("receiveId"));
		subject.put("sendName", req.get("receiveName"));
		subject.put("receiveId", req.get("sendId"));
		subject.put("receiveName", req.get("sendName"));
		subject.put("grabEmployee", row.get("employee_nick"));
		subject.put("orderList", new JSONArray());
		subject.put("time", now());
		connection.sendPacket(push(from, subject, won ? "抢单成功" : "该订单已被" + row.get("employee_nick") + "抢走"));
	}

	private Message push(String employeeXmppName, JSONObject subject, String text) {
		Message m = new Message(employeeXmppName + "@" + DOMAIN, Message.Type.chat);
		m.setSubject(subject.toJSONString());
		m.setBody(text);
		return m;
	}

	/** One chat message, for the history endpoint: its subject fields, from, to, body and time. */
	private void history(JSONObject subject, String from, String to, String body) {
		JSONObject row = subject.clone();
		row.put("from", from);
		row.put("to", to);
		row.put("body", body);
		row.putIfAbsent("time", now());
		synchronized (server) {
			server.table("chat_history").add(row);
		}
	}

	private JSONObject employee(String field, String value) {
		synchronized (server) {
			for (Object o : server.table("employees"))
				if (String.valueOf(((JSONObject) o).get(field)).equalsIgnoreCase(value))
					return (JSONObject) o;
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
