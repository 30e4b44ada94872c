/*
 * Wraps the server's user, HuaShu, SMS, feedback, favour, QR-code and coupon actions as static
 * methods that an Activity calls. Most methods follow one pattern. They build an AQuery for the
 * Activity and put request values either into a HashMap or straight onto a URL from ApiUrl. That
 * goes into a NetOption and a NetCallback typed to a BasicApi subclass or String, and the request
 * starts through AQuery with an ApiTransFormer, so the reply reaches the caller's ICallback later.
 * tryRegister(long) and uploadUserLogo instead call HttpClientHelper and return the reply string
 * themselves. No fields hold state between calls; each call builds its own AQuery and parameters.
 */
package com.torravik.brands.model.api;

import android.app.Activity;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.torravik.brands.common.Const;
import com.torravik.brands.model.api.dao.HuaShu;
import com.torravik.brands.model.api.json.ChatCoupon;
import com.torravik.brands.model.api.json.CommonHuaShu;
import com.torravik.brands.model.api.json.Id;
import com.torravik.brands.model.api.json.QrCode;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.util.HttpClientHelper;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import java.io.File;
import java.util.HashMap;

/**
 * 用户管理api接口
 * 
 */
public class UserApi {
	/**
	 * Prefix for the relative logo paths loaded by getUserLogo; the API endpoints take their hosts
	 * from ApiBase instead.
	 */
	public static String getImageUrlBase() {
		return "http://img.brands-app.example/";
	}

	/**
	 * 请求参数
	 * 
	 */
	interface Params {
		/**
		 * Parameter names as the server expects them; every value stored under these keys is a
		 * String, so numeric ids are converted with String.valueOf or "" + concatenation first.
		 */
		String NAME = "user_name";
		String PWD = "password";
		String IOS_TOKEN = "ios_token";
		String APP_TYPE = "app_type";
		String IS_CUS = "is_cus_prompt";
		String IS_PRO = "is_pro_prompt";
		String NICK = "nick";
		String SID = "sid";
		String MOBILE = "mobile";
		String EMAIL = "email";
		String SEX = "sex";
		String QQ = "qq";
		String WEIXIN = "weixin";
		String CONTENT = "content";
		String ID = "id";
		String TYPE = "type";
		String EMPLOYEE_ID = "employee_id";
		String EMPLOYEE_NICK = "employee_nick";
		String EMPLOYEE_TEL = "employee_tel";
		String DEALER_ID="dealer_id";
		String EMPLOYEE_PASSWD = "employee_passwd";
		String SURGERY_ID = "surgery_id";
		String SURGERY_IDS = "surgery_ids";
	}

	/**
	 * 登陆返回结果
	 * 
	 */
	public static class UserObject extends BasicApi {
		/**
		 * Payload of the login and profile replies; the other reply fields come from BasicApi.
		 */
		public User result;
	}

	/**
	 * 接口地址
	 * 
	 */
	interface ApiUrl {
		/**
		 * Each URL is an ApiBase host prefix plus an a= action; those ending in a key and '='
		 * expect the caller to append an id, so HUASHU_LIST + 12 asks for employee_id=12.
		 */
		String USER_LOGIN = ApiBase.NEW_HOST + "a=login";
		String USER_UPDATE = ApiBase.NEW_HOST + "a=setProfile";
		
		String HUASHU_LIST = ApiBase.NEW_HOST + "a=getEmployeeSurgery&employee_id=";
		String HUASHU_BRAND_LIST = ApiBase.NEW_HOST + "a=getBrandSurgery";
		String HUASHU_ADD = ApiBase.NEW_HOST + "a=addEmployeeSurgery";
		String HUASHU_BRAND_ADD = ApiBase.NEW_HOST + "a=addEmployeeSurgeryByids";
		String HUASHU_EDIT = ApiBase.NEW_HOST + "&a=editEmployeeSurgery";
		String HUASHU_DELETE = ApiBase.NEW_HOST + "a=delEmployeeSurgery";
		
		String SEND_MESSAGE = ApiBase.HOST + "sms/send";
		String UPDATE_USER = ApiBase.HOST + "service/edit";
		
		String FEEDBACK = ApiBase.CUSTOM_HOST + "a=add_feedback";
		String SET_TRAMPLE = ApiBase.NEW_HOST + "a=setEmployeeFavour&employee_id=";
		/**
		 * An alias, so setFav and setTramp hit the same action and differ only in the favour value
		 * they append.
		 */
		String SET_FAVOUR = SET_TRAMPLE;
		String SET_USER_LOGO = ApiBase.NEW_HOST + "a=setEmployeeLogo&employee_id=";
		/**
		 * #DI and #UI are placeholders that setCustomerProfile replaces with dealer_id and
		 * user_id; the employee id is appended after the final '='.
		 */
		String SET_CUSTOMER_PROFILE = ApiBase.NEW_HOST + "a=setUserProfile&dealer_id=#DI&user_id=#UI&user_type=weixin&employee_id=";
		String CHANGE_PWD = ApiBase.NEW_HOST + "a=setEmployeePassword&employee_id=";
		String TRY_USE = ApiBase.NEW_HOST + "a=tryout&test_employee_id=";
		String QR_CODE = ApiBase.CUSTOM_HOST + "a=getEmployeeQrcode&employee_id=";
		String COUPON_LIST = ApiBase.CUSTOM_HOST + "a=cupVipCard&employee_id=";
	}

	/**
	 * 用户登陆
	 * 
	 * @param act
	 * @param user_name
	 * @param user_pwd
	 * @param callback
	 *            回调函数(UserObject类型)
	 */
	public static void loginPost(Activity act, String user_name, String user_pwd, ICallback<UserObject> callback) {
		// AQuery runs the request asynchronously, so this method returns before the login
		// completes and the result reaches callback as a UserObject.
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Params.NAME, user_name);
		map.put(Params.PWD, user_pwd);
		// ios_token is always sent as an empty string from this method.
		map.put(Params.IOS_TOKEN, "");
		map.put(Params.APP_TYPE, Const.APP_TYPE_BRANDS);

		NetOption option = new NetOption(ApiUrl.USER_LOGIN);
		NetCallback<UserObject> cb = new NetCallback<UserObject>(UserObject.class, option, callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);

		// Only the URL and user name are logged; the password held in map is kept out of the log
		// line.
		LogUtil.systemOut(
				"loginPost",
				new StringBuilder(option.url).append("&").append(Params.NAME).append(map.get(Params.NAME))
						.toString());
	}
	
	
								
	/**
	 * 更改用户密码
	 * @param act
	 * @param employeeid
	 * @param uid 用户的id
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 * @param callback
	 * 
	 */
	public static void updateUserNewPwd(Activity act, int employeeid, long uid, String oldPwd, String newPwd, 
			ICallback<String> callback) {
		AQuery aq = new AQuery(act);
		// uid fills the employee_id slot at the end of the URL while employeeid travels in the
		// parameters, so employeeid 3 and uid 9 request employee_id=9 with employee_id=3 among the
		// parameters.
		String url = ApiUrl.CHANGE_PWD + uid;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("old_passwd", oldPwd);
		map.put("new_passwd", newPwd);
		map.put(Params.EMPLOYEE_ID, "" + employeeid);
		NetCallback<String> cb = new NetCallback<String>(String.class, new NetOption(url),
				callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}
	
	
	/**
	 * 试用者注册公众账号
	 * @param act
	 * @param quoted
	 * @param callback
	 */
	public static void tryRegister(Activity act,long quoted, ICallback<String> callback) {
		AQuery aq = new AQuery(act);
		// quoted is appended as test_employee_id; the parameter map stays empty, so that id is all
		// the server receives.
		String url = new StringBuilder().append(ApiUrl.TRY_USE).append(quoted).toString();
		NetOption opt = new NetOption(url);
		HashMap<String, String> map = new HashMap<String, String>();
		NetCallback<String> cb = new NetCallback<String>(String.class, opt, callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}
	/**
	 * 试用者注册公众账号
	 * @param employeeid
	 * @return json数据
	 */
	public static String tryRegister(long employeeid) {
		// Unlike the overload above, this returns the reply itself, so the calling thread waits
		// until the request completes.
		String url = new StringBuilder().append(ApiUrl.TRY_USE).append(employeeid).toString();
		String json = "";
		// Any exception is swallowed, so a failed request and an empty reply both come back as "".
		try {
			json = HttpClientHelper.getInstance("").simple_get(url);
		} catch (Exception e) {
		}
		return json;
	}
	
	/**
	 * 更新数据
	 * 
	 * @param act
	 * @param user
	 * @param callback
	 *            回调函数(UserObject类型)
	 */
	public static void updateUserPost(Activity act, User user, ICallback<UserObject> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		// A null user throws NullPointerException here before any request starts; null strings
		// returned by the getters go into the map unchanged.
		map.put(Params.EMPLOYEE_ID, "" + user.getEmployee_id());
		map.put(Params.EMPLOYEE_NICK, user.getEmployee_nick());
		map.put(Params.EMPLOYEE_TEL, user.getEmployee_tel());
		map.put(Params.QQ, user.getQq());
		map.put(Params.EMAIL, user.getEmail());
		map.put(Params.WEIXIN, user.getWeixin());
		map.put(Params.SEX, "" + user.getSex());

		NetCallback<UserObject> cb = new NetCallback<UserObject>(UserObject.class, new NetOption(
				ApiUrl.USER_UPDATE), callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}

	/**
	 * 获取用户Logo图片
	 * 
	 * @param act
	 * @param logo_uri
	 * @param id_image_view
	 * @param id_default_icon
	 */
	public static void getUserLogo(Activity act, String logo_uri, int id_image_view, int id_default_icon) {
		AQuery aq = new AQuery(act);

		// logo_uri is appended to getImageUrlBase() as given, with no encoding or separator added.
		StringBuilder url = new StringBuilder(UserApi.getImageUrlBase()).append(logo_uri);
		ImageOptions opt = new ImageOptions();
		// Corners are rounded with radius 8, the bitmap is kept in both the file and memory
		// caches, and targetWidth 0 loads it without downsampling.
		opt.round = 8;
		opt.fileCache = true;
		opt.memCache = true;
		opt.targetWidth = 0;
		// 加载失败时显示默认图标
		opt.fallback = id_default_icon;

		// id_image_view is looked up among the Activity's views, so it must exist in act's current
		// layout.
		aq.id(id_image_view).image(url.toString(), opt);

	}

	/**
	 * 上传用户头像
	 * @param employee_id
	 * @param image
	 * @return 服务器返回的json数据
	 */
	public static String uploadUserLogo(int employee_id, File image) {
		// The file's own name is sent as the upload name. On any exception the stack trace is
		// printed and "" is returned, so callers must treat an empty string as failure.
		String url = new StringBuilder(ApiUrl.SET_USER_LOGO).append(employee_id).toString();
		String json = "";
		try {
			json = HttpClientHelper.getInstance("").simple_upload(url, image.getName(), image, "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	
	/**
	 * 设置customer的昵称和备注
	 * @param act
	 * @param employeeid
	 * @param dealer_id
	 * @param user_id
	 * @param remark
	 * @param nick
	 * @param callback
	 * @return 请求的url
	 */
	public static String  setCustomerProfile(Activity act, long employeeid, String dealer_id, String user_id,  
			String remark,  String nick, ICallback<String> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> map = new HashMap<String, String>();
		// String.valueOf turns a null remark or nick into the text "null" instead of failing.
		map.put("remark", String.valueOf(remark));
		map.put("user_nickname", String.valueOf(nick));
		String url = new StringBuilder(ApiUrl.SET_CUSTOMER_PROFILE).append(employeeid).toString();
		//重新设置URL
		url = url.replace("#DI", String.valueOf(dealer_id));
		url = url.replace("#UI", String.valueOf(user_id));
		NetCallback<String> cb = new NetCallback<String>(String.class ,new NetOption(url) , callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		// The returned URL lets the caller log it; the request itself may still be in flight.
		return url;
	}
	
	
	/**
	 * 更改用户密码
	 * 
	 * @param act
	 * @param employee_id
	 * @param psw
	 * @param callback
	 *            回调函数(UserObject类型)
	 */
	public static void updateUserPswPost(Activity act, int employee_id, String psw, ICallback<UserObject> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		// Sends employee_id and employee_passwd to the USER_LOGIN action and expects a UserObject,
		// whereas updateUserNewPwd sends old and new passwords to CHANGE_PWD.
		map.put(Params.EMPLOYEE_ID, "" + employee_id);
		map.put(Params.EMPLOYEE_PASSWD, psw);

		NetCallback<UserObject> cb = new NetCallback<UserObject>(UserObject.class, new NetOption(
				ApiUrl.USER_LOGIN), callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}

	
	/**
	 * 得到用户的话术成功
	 * 
	 */
	public static class HuaShuList extends BasicApi {
		/**
		 * The employee's own HuaShu entries returned by HUASHU_LIST.
		 */
		public HuaShu[] result;
	}

	/**
	 * 得到用户的话术数据
	 * 
	 * @param act
	 * @param user_id
	 * @param callback
	 */
	public static void getHuaShu(Activity act, int user_id, ICallback<HuaShuList> callback) {
		AQuery aq = new AQuery(act);

		// No parameter map is attached; the employee id appended to HUASHU_LIST is the only input.
		NetCallback<HuaShuList> cb = new NetCallback<HuaShuList>(HuaShuList.class, new NetOption(
				ApiUrl.HUASHU_LIST + user_id), callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}

	/**
	 * 想用户推荐的话术
	 * 
	 * 返回成功
	 * 
	 */
	public static class CommonHuaShuList extends BasicApi {
		/**
		 * The brand's CommonHuaShu entries returned by getBrandHuaShu.
		 */
		public CommonHuaShu[] result;
	}

	/**
	 * 获取品牌化的话术
	 * 
	 * @param act
	 * @param user_id
	 * @param dealer_id
	 * @param callback
	 */
	public static void getBrandHuaShu(Activity act, int user_id, int dealer_id, ICallback<CommonHuaShuList> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Params.DEALER_ID, String.valueOf(dealer_id));
		map.put(Params.EMPLOYEE_ID, String.valueOf(user_id));
		NetOption option = new NetOption(ApiUrl.HUASHU_BRAND_LIST);
		NetCallback<CommonHuaShuList> cb = new NetCallback<CommonHuaShuList>(CommonHuaShuList.class, option, callback);
		cb.params(map);

		aq.transformer(new ApiTransFormer()).ajax(cb);

		// The debug line shows only dealer_id; employee_id is sent as well but not logged.
		LogUtil.debug("getBrandHuaShu", new StringBuilder(option.url).append("&").append(Params.DEALER_ID)
				.append("=").append(dealer_id).toString());
	}

	/**
	 * 添加话术成功
	 * 
	 */
	public static class HuaShuAdd extends BasicApi {
		/**
		 * Carries the HuaShu entry the server created for addHuaShu.
		 */
		public HuaShu result;
	}
	/**
	 * 编辑话术成功
	 * 
	 */
	public static class HuaShuDelete extends BasicApi {
		
	}
	/**
	 * 把品牌话术添加到个人话术中
	 * 
	 * @param act
	 * @param employee_id
	 * @param surgery_ids
	 * @param callback
	 */
	public static void addBrandHuaShu(Activity act, int employee_id, String surgery_ids, ICallback<BasicApi> callback) {
		AQuery aq = new AQuery(act);

		// Both ids go into the query string and no parameter map is sent. surgery_ids is inserted
		// exactly as given, with no encoding, so the caller must pass it already in the form the
		// server accepts. The reply is read only as a BasicApi.
		NetOption postOption = new NetOption(new StringBuilder(ApiUrl.HUASHU_BRAND_ADD).append("&").append(UserApi.Params.EMPLOYEE_ID).append("=").append(employee_id).append("&")
				.append(UserApi.Params.SURGERY_IDS).append("=").append(surgery_ids).toString());
		NetCallback<BasicApi> cb = new NetCallback<BasicApi>(BasicApi.class, postOption, callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);

	}

	/**
	 * 添加一条话术信息
	 * 
	 * @param act
	 * @param employee_id
	 * @param content
	 * @param callback
	 */
	public static void addHuaShu(Activity act, int employee_id, String content, ICallback<HuaShuAdd> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		map.put(Params.CONTENT, content);

		NetCallback<HuaShuAdd> cb = new NetCallback<HuaShuAdd>(HuaShuAdd.class, new NetOption(ApiUrl.HUASHU_ADD),
				callback);

		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}
	/**
	 * 编辑一条话术信息
	 * 
	 * @param act
	 * @param surgeryid
	 * @param employeeid
	 * @param content
	 * @param callback
	 */
	public static void updateHuaShu(Activity act, long surgeryid, int employeeid, String content, ICallback<HuaShuDelete> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> map = new HashMap<String, String>();
		// updateHuaShu and deleteHuaShu both identify the entry by surgery_id plus employee_id and
		// read the reply as HuaShuDelete, which adds no payload to BasicApi.
		map.put(Params.SURGERY_ID, String.valueOf(surgeryid));
		map.put(Params.EMPLOYEE_ID, String.valueOf(employeeid));
		map.put(Params.CONTENT, content);
		NetCallback<HuaShuDelete> cb = new NetCallback<HuaShuDelete>(HuaShuDelete.class, new NetOption(ApiUrl.HUASHU_EDIT),
				callback);
		
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}
	/**
	 * 退订话术
	 * @param act
	 * @param employee_id
	 * @param id
	 * @param callback
	 */
	public static void deleteHuaShu(Activity act, int employee_id, long id, ICallback<HuaShuDelete> callback) {
		AQuery aq = new AQuery(act);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Params.EMPLOYEE_ID, String.valueOf(employee_id));
		map.put(Params.SURGERY_ID, String.valueOf(id));
		NetCallback<HuaShuDelete> cb = new NetCallback<HuaShuDelete>(HuaShuDelete.class, new NetOption(ApiUrl.HUASHU_DELETE),
				callback);
		
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}

	

	/**
	 * 发送信息成功
	 * 
	 */
	public static class sendMessage extends BasicApi {

	}

	/**
	 * 向销售发送辅助销售信息
	 * 
	 * @param act
	 * @param employeeid
	 * @param experienceId
	 * @param phone
	 * @param callback
	 */
	public static void sendMessage(Activity act, int employeeid, long experienceId, String phone,
			ICallback<sendMessage> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		// With type experience the message is identified by id, whereas sendMessageText sends type
		// text with literal content; both use SEND_MESSAGE on ApiBase.HOST rather than NEW_HOST.
		map.put(Params.ID, String.valueOf(experienceId));
		map.put(Params.TYPE, "experience");
		map.put(Params.MOBILE, phone);
		//接受短信的employeeid
		map.put(Params.EMPLOYEE_ID, String.valueOf(employeeid));

		NetCallback<sendMessage> cb = new NetCallback<sendMessage>(sendMessage.class, new NetOption(
				ApiUrl.SEND_MESSAGE), callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}

	/**
	 * 发送文本信息给用户
	 * 
	 * @param act
	 * @param employeeid
	 * @param phone
	 * @param content
	 * @param callback
	 */
	public static void sendMessageText(Activity act, int employeeid, String phone, String content,
			ICallback<sendMessage> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Params.CONTENT, content);
		map.put(Params.TYPE, "text");
		map.put(Params.MOBILE, phone);
		//接受短信的employeeid
		map.put(Params.EMPLOYEE_ID, String.valueOf(employeeid));

		NetCallback<sendMessage> cb = new NetCallback<sendMessage>(sendMessage.class, new NetOption(
				ApiUrl.SEND_MESSAGE), callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
	}

	/**
	 * Reply type for updateUser; it adds nothing to BasicApi.
	 */
	public static class UpdateUser extends BasicApi {

	}

	/**
	 * 更新用户信息(不发送请求)
	 * 
	 * @param act
	 * @param user
	 * @param callback
	 */
	public static void updateUser(Activity act, User user, ICallback<UpdateUser> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
	}

	/**
	 * 反馈接口成功
	 * 
	 */
	public static class FeedbackAdd extends BasicApi {
		/**
		 * Payload of a feedback reply: the Id the server returns.
		 */
		public Id result;
	}

	/**
	 * 提交反馈信息接口
	 * 
	 * @param act
	 * @param id
	 * @param content
	 * @param callback
	 */
	public static void postFeedBack(Activity act, long id, String content, ICallback<BasicApi> callback) {
		AQuery aq = new AQuery(act);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Params.CONTENT, content);
		map.put(Params.EMPLOYEE_ID, String.valueOf(id));

		// FEEDBACK lives on ApiBase.CUSTOM_HOST, and the reply reaches callback as a plain
		// BasicApi.
		NetOption opt = new NetOption(ApiUrl.FEEDBACK);
		NetCallback<BasicApi> cb = new NetCallback<BasicApi> (BasicApi.class, opt, callback);
		cb.params(map);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		// debugUrl logs the URL together with the parameter map, so the feedback text appears in
		// the log.
		LogUtil.debugUrl("postFeedBack", opt.url, map);
	}

	/**
	 * 赠送点赞数
	 * 
	 * @param act
	 * @param employeeid
	 * @param uid
	 *            哪个cuid送出点赞
	 * @param cid
	 *            送给哪个customer
	 * @param callback
	 */
	public static void setTramp(Activity act, int employeeid, int uid, int cid, ICallback<String> callback) {
		AQuery aq = new AQuery(act);

		// The URL ends with a second employee_id: the first one, from SET_FAVOUR, holds uid and
		// the one appended at the end holds employeeid. favour=2 selects the trample action.
		StringBuilder url = new StringBuilder(ApiUrl.SET_FAVOUR).append(uid).append("&friends_Id=").append(cid).append("&favour=2").append("&employee_id=").append(employeeid);

		NetOption opt = new NetOption(url.toString());
		NetCallback<String> cb = new NetCallback<String>(String.class, opt,callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		LogUtil.debug("setTramp", url.toString());
	}

	/**
	 * 设置关注
	 * 
	 * @param act
	 * @param uid
	 *            当前人的id
	 * @param cid
	 *            设置收藏的cuid
	 * @param callback
	 */
	public static void setFav(Activity act, int uid, int cid, ICallback<String> callback) {
		AQuery aq = new AQuery(act);

		// favour=1 selects the like action, and uid goes into the employee_id slot of
		// SET_FAVOUR.
		StringBuilder url = new StringBuilder(ApiUrl.SET_FAVOUR).append(uid).append("&friends_Id=").append(cid).append("&favour=1");

		NetOption opt = new NetOption(url.toString());
		NetCallback<String> cb = new NetCallback<String>(String.class, opt,callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		LogUtil.debug("setFav", url.toString());
	}
	
	/**
	 * 得到用户的二维码数据
	 * 
	 */
	public static class  QrCodeList extends BasicApi {
		/**
		 * QrCode entries returned for one employee.
		 */
		public QrCode[] result;
	}
	public static void getQrCode(Activity act, int employeeid, ICallback<QrCodeList> callback) {
		AQuery aq = new AQuery(act);
		// The employee id appended to QR_CODE on ApiBase.CUSTOM_HOST is the only input; no
		// parameter map is sent.
		NetOption opt = new NetOption(new StringBuilder(ApiUrl.QR_CODE).append(employeeid).toString());
		NetCallback<QrCodeList> cb = new NetCallback<QrCodeList>(QrCodeList.class, opt,callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		LogUtil.debug("getQrCode", opt.url);
	}
	/**
	 * 得到用户的优惠券的数据
	 * 
	 */
	public static class  CouponList extends BasicApi {
		public ChatCoupon[] result;
	}
	public static void getCoupon(Activity act, int employeeid,ICallback<CouponList> callback) {
		AQuery aq = new AQuery(act);
		// Same shape as getQrCode: the employee id goes onto COUPON_LIST on CUSTOM_HOST, and the
		// reply arrives as ChatCoupon entries.
		NetOption opt = new NetOption(new StringBuilder(ApiUrl.COUPON_LIST).append(employeeid).toString());
		NetCallback<CouponList> cb = new NetCallback<CouponList>(CouponList.class, opt,callback);
		aq.transformer(new ApiTransFormer()).ajax(cb);
		LogUtil.debug("getCoupon", opt.url);
	}
}
