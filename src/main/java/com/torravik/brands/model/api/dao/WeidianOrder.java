/*
 * Holds one row of the WEIDIAN_ORDER table, keyed by order_id, and lazily loads the goods rows
 * whose ORDER_ID matches that key. WeidianOrderDao fills the scalar fields from a cursor, and when
 * it attaches the entity it hands over its DaoSession. getGoods later uses that session to reach
 * WeidianOrderGoodsDao. An order that was never attached by a DAO has no session, so getGoods
 * fails for it unless setGoods was called first. The session field is transient, so a deserialized
 * copy also has no session and throws from getGoods whenever its goods cache is null.
 */
package com.torravik.brands.model.api.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * 微店订单
 */
public class WeidianOrder implements Serializable {

    /**
     * Primary key; null until the row is inserted, when WeidianOrderDao writes SQLite's row id
     * back into it.
     */
    private Long order_id;
    private String order_no;
    private String accept_name;
    private String pay_name;
    /**
     * Amount and time are kept as text, exactly as stored in the TEXT columns; nothing in this
     * class parses them.
     */
    private String real_amount;
    private String status;
    private String create_time;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public WeidianOrder() {
    }

    public WeidianOrder(Long order_id) {
        this.order_id = order_id;
    }

    public WeidianOrder(Long order_id, String order_no, String accept_name, String pay_name, String real_amount, String status, String create_time) {
        this.order_id = order_id;
        this.order_no = order_no;
        this.accept_name = accept_name;
        this.pay_name = pay_name;
        this.real_amount = real_amount;
        this.status = status;
        this.create_time = create_time;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getReal_amount() {
        return real_amount;
    }

    public void setReal_amount(String real_amount) {
        this.real_amount = real_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /** 订单中的商品 */
    private List<WeidianOrderGoods> goods;

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WeidianOrderGoods> getGoods() {
        // The query runs only while the cache is empty, so calling setGoods(null) makes the next
        // call query again.
        if (goods == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeidianOrderGoodsDao targetDao = daoSession.getWeidianOrderGoodsDao();
            // This runs outside the lock, so two threads may both query; the synchronized check
            // below keeps whichever list was stored first, and both callers then return that same
            // list.
            List<WeidianOrderGoods> goodsNew = targetDao._queryWeidianOrder_Goods(order_id);
            synchronized (this) {
                if(goods == null) {
                    goods = goodsNew;
                }
            }
        }
        return goods;
    }

    public void setGoods(List<WeidianOrderGoods> goods) {
        this.goods = goods;
    }

}
