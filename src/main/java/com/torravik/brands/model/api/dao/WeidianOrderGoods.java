/*
 * Represents one goods line of a store order, persisted through greenDAO, with a lazy link to its
 * parent WeidianOrder through order_id. An instance becomes attached when __setDaoSession receives
 * a session. Until then, getWeidianOrder (when it must load), delete, update and refresh throw
 * DaoException. getWeidianOrder caches the loaded order together with the key it was loaded for.
 * setWeidianOrder writes the order's key back into order_id, so the column and the cached object
 * stay in step.
 */
package com.torravik.brands.model.api.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * 微店订单中的商品
 */
public class WeidianOrderGoods implements Serializable {

	/**
	 * Boxed, so it can be null, unlike order_id, which is a primitive and always holds a number.
	 */
	private Long id;
    // img
    private String img;
    // goods_price
    private String goods_price;
    // real_price
    private String real_price;
    // total_price
    private String total_price;
    // goods_nums
    private String goods_nums;
    // spec_array
    private String spec_array;
    // real_amount
    private String real_amount;
    // goods_name
    private String goods_name;
    // goods_value
    private String goods_value;
    // 所属订单
    private long order_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WeidianOrderGoodsDao myDao;

    /**
     * Cached parent order; valid only while weidianOrder__resolvedKey equals the current order_id.
     */
    private WeidianOrder weidianOrder;
    /**
     * Key the cached order was loaded for; null means nothing has been resolved yet, which forces
     * a load on first access.
     */
    private Long weidianOrder__resolvedKey;
    
    public WeidianOrderGoods() {
    }

    public WeidianOrderGoods(Long id) {
        this.id = id;
    }

    /**
     * Does not attach a session, so the relationship and the active-entity methods are unusable
     * until __setDaoSession runs.
     */
    public WeidianOrderGoods(Long id, String img, String goods_price,
			String real_price, String total_price, String goods_nums,
			String spec_array, String real_amount, String goods_name,
			String goods_value, long order_id) {
		super();
		this.id = id;
		this.img = img;
		this.goods_price = goods_price;
		this.real_price = real_price;
		this.total_price = total_price;
		this.goods_nums = goods_nums;
		this.spec_array = spec_array;
		this.real_amount = real_amount;
		this.goods_name = goods_name;
		this.goods_value = goods_value;
		this.order_id = order_id;
	}

	/** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which makes delete, update and refresh throw
        // instead of acting on a stale DAO.
        myDao = daoSession != null ? daoSession.getWeidianOrderGoodsDao() : null;
    }

	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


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


	public String getTotal_price() {
		return total_price;
	}


	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}


	public String getGoods_nums() {
		return goods_nums;
	}


	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}


	public String getSpec_array() {
		return spec_array;
	}


	public void setSpec_array(String spec_array) {
		this.spec_array = spec_array;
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


	public String getGoods_value() {
		return goods_value;
	}


	public void setGoods_value(String goods_value) {
		this.goods_value = goods_value;
	}




	public long getOrder_id() {
		return order_id;
	}


	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}


	/** To-one relationship, resolved on first access. */
    public WeidianOrder getWeidianOrder() {
        // order_id is read on every call, so a change made through setOrder_id is noticed here.
        // For example, with an order cached for key 5, setting order_id to 7 makes 7 differ from 5
        // and triggers a reload.
        long __key = this.order_id;
        if (weidianOrder__resolvedKey == null || !weidianOrder__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeidianOrderDao targetDao = daoSession.getWeidianOrderDao();
            // If no row matches, load can return null. That null is cached under the key and is
            // not retried until order_id changes.
            WeidianOrder weidianOrderNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the order and its key change
            // together for other threads.
            synchronized (this) {
                weidianOrder = weidianOrderNew;
            	weidianOrder__resolvedKey = __key;
            }
        }
        return weidianOrder;
    }

	public void setWeidianOrder(WeidianOrder weidianOrder) {
        // order_id is a primitive long and cannot express "no order", so a null parent is rejected
        // outright.
        if (weidianOrder == null) {
            throw new DaoException("To-one property 'order_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.weidianOrder = weidianOrder;
            // The key comes from the given order, and resolvedKey is updated with it, so the next
            // getWeidianOrder returns this very object without a database load.
            order_id = weidianOrder.getOrder_id();
            weidianOrder__resolvedKey = order_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this entity to the DAO bound when the session was attached.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
