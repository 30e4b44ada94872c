/*
 * Wraps the customer, user-group and order endpoints as static methods. Each method builds a
 * request from the ApiUrl and Params constants, runs it through AQuery with ApiTransFormer, and
 * hands a typed BasicApi subclass to the caller's ICallback asynchronously, so nothing is returned
 * directly. The second half is a local cache on the greenDAO session from AppContext: sites and
 * users are stored with saveSite and saveUser, then read back by partner flag, site id or a name
 * keyword. The only state shared here is the static LOAD_USER_SIZE, which is read each time
 * getUserGroupList builds its URL.
 */
package com.torravik.brands.model.api;

import android.app.Activity;
import android.content.Context;

import com.androidquery.AQuery;
import com.torravik.brands.model.api.dao.Customer;
import com.torravik.brands.model.api.dao.Groups;
import com.torravik.brands.model.api.dao.Site;
import com.torravik.brands.model.api.dao.User;
import com.torravik.brands.model.api.dao.UserDao;
import com.torravik.brands.model.api.json.CustomerOrder;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.util.LogUtil;
import com.youxiachai.ajax.ICallback;
import com.youxiachai.ajax.NetCallback;
import com.youxiachai.ajax.NetOption;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;

public class CustomerApi {
	
	
	
	/**
	 * Page size sent by getUserGroupList. The field is public and not final, so a change made
	 * anywhere affects every later call; the default 50 yields pageSize=50.
	 */
	public static int LOAD_USER_SIZE=50;

	/**
	 * Ends with user_id= so a caller appends the numeric id directly. It points at a fixed stats
	 * host rather than an ApiBase host.
	 */
	public static String CUSTOMER_ACTION_RECORD="http://stats.example/index.php?m=Statistics&c=index&a=user_action&user_id=";
	
	/**
	 * Form and query keys as the server spells them, including adderss and the key held in REMAIK.
	 * The values must match the backend's keys character for character, so changing one here
	 * changes what the server receives.
	 */
	interface Params {
		String USER_ID="user_id";
		String SID="sid";
		String NAME="group_name";
		String CUS_ID="id";
		String CUS_NAME="customer_name";
		String GROUP_ID="group_id";
		String TEL="tel";
		String ADDRESS="adderss";
		String LOUPAN="loupan";
		String REMAIK="remark";
		String EMPLOYEE_ID="employee_id";
		String SITE_ID="site_id";
		String ORDER_ID="order_id";
		String PAGE_SIZE="pageSize";
		String DEALER_ID="dealer_id";
		String LAST_USER_ID = "last_user_id";
	}

	/**
	 * Endpoints built from the ApiBase hosts. Those ending in = or / expect the caller to append
	 * an id. The others take their arguments from a params map attached to the NetCallback.
	 */
	interface ApiUrl {
		String CUSTOMER_LIST = ApiBase.HOST + "group/all/";
		String ADD_GROUP = ApiBase.HOST + "group/add";
		String ADD_CUSTOMER = ApiBase.HOST + "customer/add";
		String UPDATE_CUSTOMER = ApiBase.HOST + "customer/edit";
		String EDIT_CUSTOMER = ApiBase.NEW_HOST+"a=setUserProfile&user_type=weixin";
		String USER_GROUP_LIST = ApiBase.CUSTOM_HOST + "a=serverGroup&"
				+ Params.EMPLOYEE_ID + "=";
		String USER_LIST_BY_GROUP = ApiBase.CUSTOM_HOST + "a=siteUser";
		String USER_DETAIL = ApiBase.CUSTOM_HOST + "a=userDetail";
		String USER_LIST = ApiBase.CUSTOM_HOST
				+ "a=getEmployeeServiceUserList&" + Params.EMPLOYEE_ID + "=";
		String PARTNER_LIST=ApiBase.CUSTOM_HOST + "a=get_partner_list&" + Params.EMPLOYEE_ID + "=";
		String CUSTOMER_ORDER=ApiBase.CUSTOM_HOST+"a=getOrderList";
	}

	/**
	 * Each response class here extends BasicApi and adds a result field of the type the
	 * transformer fills. Customer_Update and CustomerEdit add no field, so their callers see only
	 * what BasicApi carries.
	 */
	public static class CustomerOrderList extends BasicApi {
		public CustomerOrder[] result;
	}
	
	public static class UserGroupList extends BasicApi {
		public Site[] result;
	}
	
	public static class UserList extends BasicApi {
		public Site[] result;
	}
	
	/**
	 * Typed as the greenDAO User entity, so each element can be passed straight to saveUser.
	 */
	public static class UserByGroupList extends BasicApi {
		public com.torravik.brands.model.api.dao.User[] result;
	}
	
	public static class UserDetail extends BasicApi {
		public com.torravik.brands.model.api.dao.User result;
	}
	
	public static class PartnerList extends BasicApi {
		public com.torravik.brands.model.api.dao.User[] result;
	}

	public static class GroupId extends BasicApi {
		public Groups result;
	}

	public static class CustomerId extends BasicApi {
		public Customer result;
	}

	public static class Customer_Update extends BasicApi {
	}

	public static class CustomerList extends BasicApi {
		public Groups[] result;
	}

	public static class CustomerEdit extends BasicApi {
	}

	/**
	 * 获取用户组列表
	 * @param act
	 * @param employeeId
	 * @param callback
	 */
	public static void getUserGroupList(Activity act,int employeeId,final ICallback<UserGroupList> callback){
		AQuery request=new AQuery(act);
		// Both values travel in the query string. With the default LOAD_USER_SIZE, employeeId 7
		// gives ...a=serverGroup&employee_id=7&pageSize=50.
		NetOption option=new NetOption(ApiUrl.USER_GROUP_LIST+employeeId+"&"+Params.PAGE_SIZE+"="+LOAD_USER_SIZE);
		NetCallback<UserGroupList> response=new NetCallback<UserGroupList>(UserGroupList.class, option, callback);
		// The transformer converts the raw reply into UserGroupList before NetCallback passes it
		// to callback. The log line that follows runs at once, not when the reply arrives.
		request.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debug("getUserGroupList", option.url);
	}
	
	/**
	 * 获取用户列表 
	 * @param act
	 * @param employeeId
	 * @param site_id
	 * @param order_id
	 * @param page
	 * @param callback
	 */
	public static void getUserByGroupId(Activity act,long employeeId,long site_id,int order_id,int page,final ICallback<UserByGroupList> callback){
		AQuery request=new AQuery(act);
		HashMap<String, String> body=new HashMap<String, String>();
		body.put(Params.EMPLOYEE_ID, String.valueOf(employeeId));
		body.put(Params.SITE_ID, String.valueOf(site_id));
		body.put(Params.ORDER_ID, String.valueOf(order_id));
		// The page argument is stored under the pageSize key; order_id is passed through
		// unchanged.
		body.put(Params.PAGE_SIZE, String.valueOf(page));
		NetOption option=new NetOption(ApiUrl.USER_LIST_BY_GROUP);
		NetCallback<UserByGroupList> response=new NetCallback<UserByGroupList>(UserByGroupList.class, option, callback);
		// Attaching the map makes these values request parameters rather than URL parts, which is
		// why the log call receives body separately.
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("getUserByGroupId", option.url, body);
	}

	/**
	 * 获取用户详情
	 * @param act
	 * @param employeeId
	 * @param site_id
	 * @param user_id
	 * @param callback
	 */
	public static void getUserDetail(Activity act,int employeeId,long site_id,long user_id,final ICallback<UserDetail> callback){
		AQuery request=new AQuery(act);
		HashMap<String, String> body=new HashMap<String, String>();
		body.put(Params.EMPLOYEE_ID, String.valueOf(employeeId));
		body.put(Params.SITE_ID, String.valueOf(site_id));
		body.put(Params.USER_ID, String.valueOf(user_id));
		NetOption option=new NetOption(ApiUrl.USER_DETAIL);
		NetCallback<UserDetail> response=new NetCallback<UserDetail>(UserDetail.class, option, callback);
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
		LogUtil.debugUrl("getUserDetail", option.url, body);
	}

	public static void getCustomerList(Activity act, long userId,
			final ICallback<CustomerList> callback) {
		AQuery request = new AQuery(act);
		// userId becomes a path segment after group/all/; for example, 15 gives .../group/all/15.
		NetOption option = new NetOption(ApiUrl.CUSTOMER_LIST+userId);
		NetCallback<CustomerList> response = new NetCallback<CustomerList>(CustomerList.class,
				option, callback);
		request.transformer(new ApiTransFormer()).ajax(response);
	}
	
	public static void getCustomerOrderList(Activity act, long userId,long employeeId,
			final ICallback<CustomerOrderList> callback) {
		AQuery request = new AQuery(act);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put(Params.USER_ID, String.valueOf(userId));
		body.put(Params.EMPLOYEE_ID, String.valueOf(employeeId));
		NetOption option = new NetOption(ApiUrl.CUSTOMER_ORDER);
		NetCallback<CustomerOrderList> response = new NetCallback<CustomerOrderList>(CustomerOrderList.class,
				option, callback);
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
		// The params are appended to the URL only for the log text; the request itself carries
		// them in body.
		LogUtil.debug("getCustomerOrderList", option.url+"&"+Params.USER_ID+"="+userId+"&"+Params.EMPLOYEE_ID+"="+employeeId);
	}

	/**
	 * 添加用户分组
	 * @param act
	 * @param sid
	 * @param name
	 * @param callback
	 */
	public static void addGroup(Activity act, long sid, String name,
			final ICallback<GroupId> callback) {
		AQuery request = new AQuery(act);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put(Params.NAME, name);
		body.put(Params.SID, String.valueOf(sid));
		NetOption option = new NetOption(ApiUrl.ADD_GROUP);
		NetCallback<GroupId> response = new NetCallback<GroupId>(GroupId.class, option,
				callback);
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
	}

	/**
	 * 添加用户
	 * @param act
	 * @param sid
	 * @param group_id
	 * @param customer
	 * @param callback
	 */
	public static void addCustomer(Activity act, long sid, long group_id,
			Customer customer, final ICallback<CustomerId> callback) {
		AQuery request = new AQuery(act);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put(Params.SID, String.valueOf(sid));
		// Customer fields go in unchanged, while sid and group_id come from the arguments rather
		// than from the customer object.
		body.put(Params.CUS_NAME, customer.getCustomer_name());
		body.put(Params.GROUP_ID, String.valueOf(group_id));
		body.put(Params.TEL, customer.getTel());
		body.put(Params.ADDRESS, customer.getAdderss());
		body.put(Params.LOUPAN, customer.getLoupan());
		body.put(Params.REMAIK, customer.getRemark());
		NetOption option = new NetOption(ApiUrl.ADD_CUSTOMER);
		NetCallback<CustomerId> response = new NetCallback<CustomerId>(CustomerId.class,
				option, callback);
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
	}
	
	/**
	 *更新用户信息
	 * @param act
	 * @param customer
	 * @param callback
	 */
	public static void updateCustomer(Activity act,Customer customer,final ICallback<Customer_Update> callback){
		AQuery request = new AQuery(act);
		HashMap<String, String> body = new HashMap<String, String>();
		// Unlike addCustomer, every key here, including id, sid and group_id, is read from the
		// customer, so it must already hold its server-side values.
		body.put(Params.CUS_ID, String.valueOf(customer.getId()));
		body.put(Params.SID, String.valueOf(customer.getSid()));
		body.put(Params.CUS_NAME, customer.getCustomer_name());
		body.put(Params.GROUP_ID, String.valueOf(customer.getGroup_id()));
		body.put(Params.TEL, customer.getTel());
		body.put(Params.ADDRESS, customer.getAdderss());
		body.put(Params.LOUPAN, customer.getLoupan());
		body.put(Params.REMAIK, customer.getRemark());
		NetOption option=new NetOption(ApiUrl.UPDATE_CUSTOMER);
		NetCallback<Customer_Update> response=new NetCallback<CustomerApi.Customer_Update>(Customer_Update.class, option, callback);
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
	}

	/**
	 * 编辑客户
	 * @param act
	 * @param dealerID
	 * @param employeeID
	 * @param userId
	 * @param address
	 * @param loupan
	 * @param mobile
	 * @param name
	 * @param callback
	 */
	public static void editCustomer(Activity act, long dealerID,
			int employeeID, long userId, String address, String loupan,
			String mobile, String name, final ICallback<CustomerEdit> callback) {
		AQuery request = new AQuery(act);
		HashMap<String, String> body = new HashMap<String, String>();
		body.put(Params.DEALER_ID, String.valueOf(dealerID));
		body.put(Params.EMPLOYEE_ID, String.valueOf(employeeID));
		body.put(Params.USER_ID, String.valueOf(userId));
		// These re_ keys are literals that are not kept in Params; the three ids above go under
		// Params keys.
		body.put("re_address", address);
		body.put("re_loupan", loupan);
		body.put("re_mobile", mobile);
		body.put("re_username", name);
		NetOption option = new NetOption(ApiUrl.EDIT_CUSTOMER);
		NetCallback<CustomerEdit> response = new NetCallback<CustomerApi.CustomerEdit>(
				CustomerEdit.class, option, callback);
		response.params(body);
		request.transformer(new ApiTransFormer()).ajax(response);
	}
	
	//-------------------------------- 保存到本地-
	
	public static void clearSites(Context ctx){
		// Drops every cached site; saveSite refills the table afterwards.
		AppContext.getDaoSession(ctx).getSiteDao().deleteAll();
	}
	
	public static void clearUsersByType(Context ctx,int isPartner){
		QueryBuilder<User> qb = AppContext.getDaoSession(ctx).getUserDao().queryBuilder();
		DeleteQuery<User> dq=qb.where(UserDao.Properties.Is_partner.eq(isPartner)).buildDelete();
		// Deletes matching rows in SQL without detaching entities already loaded in the session,
		// so objects obtained earlier may still be served from its identity scope.
		dq.executeDeleteWithoutDetachingEntities();
	}
	
	public static void clearUsers(Context ctx){
		// Removes partner and non-partner users alike, unlike clearUsersByType.
		AppContext.getDaoSession(ctx).getUserDao().deleteAll();
	}
	
	public static List<User> getUsersByType(Context ctx,int isPartner){
		QueryBuilder<User> qb = AppContext.getDaoSession(ctx).getUserDao().queryBuilder();
		// An SQL equality test does not match rows whose Is_partner is NULL, which is why saveUser
		// stores 0 in that case.
		qb.where(UserDao.Properties.Is_partner.eq(isPartner));
		return qb.list();
	}
	
	public static List<User> getUsersBySiteIdAndType(Context ctx,long site_id,int isPartner){
		QueryBuilder<User> qb = AppContext.getDaoSession(ctx).getUserDao().queryBuilder();
		// Both conditions must hold; site 4 with isPartner 1 returns only the partners of site 4.
		qb.where(qb.and(UserDao.Properties.Site_id.eq(site_id),UserDao.Properties.Is_partner.eq(isPartner)));
		return qb.list();
	}
	
	
	public static void saveSite(Context ctx,Site s){
		// Replaces any stored site that has the same primary key, so saving a fetched list twice
		// does not duplicate rows.
		AppContext.getDaoSession(ctx).getSiteDao().insertOrReplace(s);
	}
	
	public static List<Site> getSites(Context ctx){
		QueryBuilder<Site> qb=AppContext.getDaoSession(ctx).getSiteDao().queryBuilder();
		for(int i=0;i<qb.list().size();i++){
		}
		// Returns every cached site with no filter or ordering applied.
		return qb.list();
	}
	
	public static void saveUser(Context ctx,User u){
		// Defaulting to 0 keeps such users visible to getUsersByType(ctx, 0) and to the
		// site-and-type query.
		if(u.getIs_partner()==null){
			u.setIs_partner(0);
		}
		// Overwrites any user row with the same key, so repeated syncs update in place.
		AppContext.getDaoSession(ctx).getUserDao().insertOrReplace(u);
	}
	
	/**
	 * 通过关键字搜索user
	 * @param ctx
	 * @param tx
	 * @return
	 */
	public static List<User> getUserbyTx(Context ctx,String tx){
		QueryBuilder<User> qb = AppContext.getDaoSession(ctx).getUserDao().queryBuilder();
		// Matches a substring of Jx_username, so "li" finds any name containing li. A % or _
		// inside tx acts as a wildcard.
		qb.where(UserDao.Properties.Jx_username.like("%"+tx+"%"));
		return qb.list();
	}
}
