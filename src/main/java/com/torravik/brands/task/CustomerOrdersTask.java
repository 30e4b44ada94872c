/*
 * Fetches one customer's orders placed through the logged-in employee and turns them into
 * CustomerOrders objects, each holding its CustomerOrderGoods lines. doInBackground fills the URL
 * template and reads the reply through readJsonMap, using a Gson that keeps numbers as written. On
 * success it passes the result array to setOrders. Whatever the outcome, orders is handed on as
 * data. It is null when not logged in, when the request failed or when status is false. On success
 * it is a list, possibly empty. All order and goods values are kept as text.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.util.StringUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerOrdersTask extends BaseTask {

	private static final String URI = "a=getOrderList&employee_id=@EI&user_id=@UI";
	/**
	 * Stays null until setOrders runs, which is how a failed fetch shows in the data passed to the
	 * callback.
	 */
	private List<CustomerOrders> orders = null;
	private long user_id;

	public CustomerOrdersTask(TaskRequest request, long user_id) {
		super(request);
		this.user_id = user_id;
	}

	@Override
	protected void doInBackground() {

		if (UserAuthHandle.getAuthUserInfo(getRequest().getAct()) != null) {
			long my_id = UserAuthHandle.getAuthUserInfo(getRequest().getAct())
					.getEmployee_id();
			String url = NEW_HOST
					+ URI.replace("@EI", "" + my_id).replace("@UI", "" + user_id);

			String result = "";
			try {
				result = getHttpHelper().simple_get(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			debug(url);
			debug(result);
			if (!StringUtil.isEmpty(result)) {
				// Numbers are kept as written, so 5 reads back as "5".
				Map<String, Object> map = readJsonMap(new GsonBuilder()
						.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create(), result);
				if (map.containsKey(JSON_KEY_STATUS)) {
					status = (Boolean) map.get(JSON_KEY_STATUS);
				}
				if (map.containsKey("statusMsg")) {
					statusMsg = "" + map.get("statusMsg");
				}
                // Only a true status builds the list; otherwise orders stays null.
                if (status) {
                    setOrders((List<Map<String, Object>>) map.get("result"));
                }
			} else {
				statusMsg = "网络不给力";
			}
		} else {
			statusMsg = "未登录";
		}
		setData(orders);
	}

	private void setOrders(List<Map<String, Object>> result) {
        // A missing result becomes an empty list, so a successful fetch always yields a non-null
        // orders.
        List<Map<String, Object>> list = result == null ? new ArrayList<Map<String, Object>>() : result;

		orders = new ArrayList<CustomerOrders>();
		for (Map<String, Object> o : list) {
			// The "" + value form turns a missing key into the text "null", and a number into its
			// text as written.
			String order_id = "" + o.get("order_id");
			String order_no = "" + o.get("order_no");
			String real_amount = "" + o.get("real_amount");
			String accept_name = "" + o.get("accept_name");
			String create_time = "" + o.get("create_time");
			// This local status shadows the task's boolean field; assigning it affects only the
			// order object.
			String status = "" +o.get("status");
	
			String store_name = "" + o.get("store_name");
			String pay_name = "" + o.get("pay_name");
			CustomerOrders one = new CustomerOrders();
			one.setOrder_id(order_id);
			one.setOrder_no(order_no);
			one.setReal_amount(real_amount);
			one.setAccept_name(accept_name);
			one.setCreate_time(create_time);
			one.setStatus(status);
			one.setStore_name(store_name);
			one.setPay_name(pay_name);
			// Goods values may come as text or as numbers; a missing one stays null.
			List<Map<String, Object>> goodsList = (List<Map<String, Object>>) o
					.get("goods");
            if (goodsList==null){
                goodsList = new ArrayList<Map<String, Object>>();
            }
			for (Map<String, Object> gm : goodsList) {
				String gm_img = text(gm.get("img"));
				String gm_goods_price = text(gm.get("goods_price"));
				String gm_real_price = text(gm.get("real_price"));
				String gm_goods_nums = text(gm.get("goods_nums"));
				String gm_real_amount = text(gm.get("real_amount"));
				String goods_name = text(gm.get("goods_name"));

				CustomerOrderGoods g = new CustomerOrderGoods();
				g.setImg(gm_img);
				g.setGoods_price(gm_goods_price);
				g.setReal_price(gm_real_price);
				g.setGoods_nums(gm_goods_nums);
				g.setReal_amount(gm_real_amount);
				g.setGoods_name(goods_name);
				one.getGoodsList().add(g);
			}
			orders.add(one);
		}
	}

	/**
	 * Unlike the plain "" + value form, keeps a missing value as null; 2 gives "2", an absent key
	 * gives null.
	 */
	private static String text(Object value) {
		return value == null ? null : "" + value;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing task; setOrders creates them
	 * through the running task.
	 */
	public class CustomerOrders {
		private String order_id;
		private String order_no;
		private String real_amount;
		private String accept_name;
		private String create_time;
		private String status;
		private String store_name;
		private String pay_name;
		/**
		 * Starts empty so setOrders can append goods without a null check.
		 */
		private List<CustomerOrderGoods> goodsList = new ArrayList<CustomerOrderGoods>();

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_no() {
			return order_no;
		}

		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}

		public String getReal_amount() {
			return real_amount;
		}

		public void setReal_amount(String real_amount) {
			this.real_amount = real_amount;
		}

		public String getAccept_name() {
			return accept_name;
		}

		public void setAccept_name(String accept_name) {
			this.accept_name = accept_name;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public String getPay_name() {
			return pay_name;
		}

		public void setPay_name(String pay_name) {
			this.pay_name = pay_name;
		}

		public List<CustomerOrderGoods> getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(List<CustomerOrderGoods> goodsList) {
			this.goodsList = goodsList;
		}

	}

	/**
	 * One goods line of an order; each value is text, or null when the reply left it out.
	 */
	public class CustomerOrderGoods {
		private String img;
		private String goods_price;
		private String real_price;
		private String goods_nums;
		private String real_amount;
		private String goods_name;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public String getReal_price() {
			return real_price;
		}

		public void setReal_price(String real_price) {
			this.real_price = real_price;
		}

		public String getGoods_nums() {
			return goods_nums;
		}

		public void setGoods_nums(String goods_nums) {
			this.goods_nums = goods_nums;
		}

		public String getReal_amount() {
			return real_amount;
		}

		public void setReal_amount(String real_amount) {
			this.real_amount = real_amount;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}
	}
}
