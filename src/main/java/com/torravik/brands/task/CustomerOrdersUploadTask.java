/*
 * Posts a new order for one customer, placed by the logged-in employee, with the chosen goods.
 * type picks the endpoint. null posts to the standard order URL. "memberCard" posts to the
 * member-card order URL and adds re_username and re_mobile. The reply's status and statusMsg are
 * copied, and its result, when present, is stored as text in data.
 */
package com.torravik.brands.task;

import com.torravik.brands.model.api.auth.UserAuthHandle;
import com.torravik.brands.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerOrdersUploadTask extends BaseTask {

    private static final String URI = "a=addOrder";
    private static final String URI_ADD_ORDER = "a=add_vip_order";
    private String type = null;
    private List<CustomerOrderUploadBean> list;
    private long customer_id;
    private String rename=null;
    private String remobile=null;

    public CustomerOrdersUploadTask(TaskRequest request, long customer_id, List<CustomerOrderUploadBean> list, String type, String rename,String remobile) {
        super(request);
        this.customer_id = customer_id;
        this.list = list;
        this.type = type;
        this.rename = rename;
        this.remobile = remobile;
    }

    @Override
    protected void doInBackground() {
        String url = "";
        if (type == null) {
            url = NEW_HOST + URI;
        } else if ("memberCard".equals(type)) {
            url = CUSTOM_HOST + URI_ADD_ORDER;
        }

        String result = "";

        debug(url);
        if (UserAuthHandle.getAuthUserInfo(getRequest().getAct()) != null) {
            long my_id = UserAuthHandle.getAuthUserInfo(getRequest().getAct())
                    .getEmployee_id();
            Map<String, String> params = new HashMap<String, String>();
            params.put("employee_id", my_id + "");
            params.put("user_id", "" + customer_id);
            if ("memberCard".equals(type)) {
                params.put("re_username", rename);
                params.put("re_mobile", remobile);
            }
            // Goods go as a single parameter holding a JSON array of objects with goods_id,
            // goods_nums and real_price. An empty list sends no goods parameter at all.
            if (list.size() > 0) {
                List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
                for (CustomerOrderUploadBean bean : list) {
                    Map<String, String> one = new HashMap<String, String>();
                    one.put("goods_id", bean.getGoods_id());
                    one.put("goods_nums", bean.getGoods_nums());
                    one.put("real_price", bean.getReal_price());
                    newList.add(one);
                }
                params.put("goods", new Gson().toJson(newList));
            }

            printParams(url, params);
            try {
                result = getHttpHelper().simple_post(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringUtil.isEmpty(result)) {
                statusMsg = "网络不给力";
            } else {
                debug(result);
                // The default Gson reads JSON numbers as Double, so a numeric result such as 12
                // ends up in data as "12.0".
                Map<String, Object> map = new Gson().fromJson(result,
                        HashMap.class);
                if (map.containsKey(JSON_KEY_STATUS)) {
                    status = (Boolean) map.get(JSON_KEY_STATUS);
                }
                if (map.containsKey("statusMsg")) {
                    statusMsg = "" + map.get("statusMsg");
                }
                // data is set whenever the key is present, even when status is false.
                if (map.containsKey(JSON_KEY_DATA)) {
                    data = "" + map.get(JSON_KEY_DATA);
                }

            }

        } else {
            statusMsg = "未登录";
        }
    }

    /**
     * Factory for the beans passed to the constructor as the goods list.
     */
    public static CustomerOrderUploadBean createBean() {
        return new CustomerOrderUploadBean();
    }



}
