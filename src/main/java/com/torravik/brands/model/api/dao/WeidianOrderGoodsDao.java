/*
 * Maps WeidianOrderGoods objects to the WEIDIAN_ORDER_GOODS table, keyed by a Long id, and answers
 * the to-many lookup behind WeidianOrder.getGoods. The eleven columns keep the same position
 * everywhere: Properties ordinal n, CREATE TABLE column n, cursor column offset+n and statement
 * parameter n+1. The last column, ORDER_ID, holds the owning order's key. _queryWeidianOrder_Goods
 * filters on it with one query that is built once and reused for every order. Inserts go through
 * bindValues, then updateKeyAfterInsert stores SQLite's row id in the entity, and attachEntity
 * hands the session to each entity.
 */
package com.torravik.brands.model.api.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table WEIDIAN_ORDER_GOODS.
*/
public class WeidianOrderGoodsDao extends AbstractDao<WeidianOrderGoods, Long> {

    public static final String TABLENAME = "WEIDIAN_ORDER_GOODS";

    /**
     * Properties of entity WeidianOrderGoods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Goods_price = new Property(2, String.class, "goods_price", false, "GOODS_PRICE");
        public final static Property Real_price = new Property(3, String.class, "real_price", false, "REAL_PRICE");
        public final static Property Total_price = new Property(4, String.class, "total_price", false, "TOTAL_PRICE");
        public final static Property Goods_nums = new Property(5, String.class, "goods_nums", false, "GOODS_NUMS");
        public final static Property Spec_array = new Property(6, String.class, "spec_array", false, "SPEC_ARRAY");
        public final static Property Real_amount = new Property(7, String.class, "real_amount", false, "REAL_AMOUNT");
        public final static Property Goods_name = new Property(8, String.class, "goods_name", false, "GOODS_NAME");
        public final static Property Goods_value = new Property(9, String.class, "goods_value", false, "GOODS_VALUE");
        /**
         * A primitive long, unlike the nullable fields above; it links a row to
         * WeidianOrder.order_id and is the only column the goods query filters on.
         */
        public final static Property Order_id = new Property(10, long.class, "order_id", false, "ORDER_ID");
    };

    /**
     * Null when the DAO is built through the one-argument constructor; attachEntity then passes
     * null to every entity.
     */
    private DaoSession daoSession;


    public WeidianOrderGoodsDao(DaoConfig config) {
        super(config);
    }
    
    public WeidianOrderGoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_ID is NOT NULL, so an insert fails if that parameter ends up NULL; bindValues
        // binds it unconditionally. Prices, counts and amounts are TEXT, so sorting by them
        // compares text, not numbers.
        db.execSQL("CREATE TABLE " + constraint + "'WEIDIAN_ORDER_GOODS' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'IMG' TEXT," + // 1: img
                "'GOODS_PRICE' TEXT," + // 2: goods_price
                "'REAL_PRICE' TEXT," + // 3: real_price
                "'TOTAL_PRICE' TEXT," + // 4: total_price
                "'GOODS_NUMS' TEXT," + // 5: goods_nums
                "'SPEC_ARRAY' TEXT," + // 6: spec_array
                "'REAL_AMOUNT' TEXT," + // 7: real_amount
                "'GOODS_NAME' TEXT," + // 8: goods_name
                "'GOODS_VALUE' TEXT," + // 9: goods_value
                "'ORDER_ID' INTEGER NOT NULL);"); // 10: order_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIDIAN_ORDER_GOODS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeidianOrderGoods entity) {
        // A skipped null field must end up NULL, not the value bound for the previous entity, so
        // the bindings are cleared before anything is bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite assign the INTEGER PRIMARY KEY;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String goods_price = entity.getGoods_price();
        if (goods_price != null) {
            stmt.bindString(3, goods_price);
        }
 
        String real_price = entity.getReal_price();
        if (real_price != null) {
            stmt.bindString(4, real_price);
        }
 
        String total_price = entity.getTotal_price();
        if (total_price != null) {
            stmt.bindString(5, total_price);
        }
 
        String goods_nums = entity.getGoods_nums();
        if (goods_nums != null) {
            stmt.bindString(6, goods_nums);
        }
 
        String spec_array = entity.getSpec_array();
        if (spec_array != null) {
            stmt.bindString(7, spec_array);
        }
 
        String real_amount = entity.getReal_amount();
        if (real_amount != null) {
            stmt.bindString(8, real_amount);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(9, goods_name);
        }
 
        String goods_value = entity.getGoods_value();
        if (goods_value != null) {
            stmt.bindString(10, goods_value);
        }
        // Bound unconditionally as parameter 11, the ORDER_ID column that ties this row to its
        // order.
        stmt.bindLong(11, entity.getOrder_id());
    }

    @Override
    protected void attachEntity(WeidianOrderGoods entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and the offset shifts that block
        // inside a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeidianOrderGoods readEntity(Cursor cursor, int offset) {
        // Ten columns are null-checked into nullable fields; offset+10, ORDER_ID, is read directly
        // because the column is NOT NULL.
        WeidianOrderGoods entity = new WeidianOrderGoods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // real_price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // total_price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // goods_nums
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // spec_array
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // real_amount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goods_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // goods_value
            cursor.getLong(offset + 10) // order_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeidianOrderGoods entity, int offset) {
        // Refills an existing instance in place, with the same column offsets as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_price(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReal_price(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal_price(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoods_nums(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpec_array(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReal_amount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGoods_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGoods_value(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrder_id(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeidianOrderGoods entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id; for example, an insert stored as row
        // 12 leaves id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeidianOrderGoods entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated through the DAO.
        return true;
    }
    
    /**
     * Built lazily by _queryWeidianOrder_Goods and then shared by all threads; each call works on
     * a per-thread instance, so only the parameter differs between calls.
     */
    private Query<WeidianOrderGoods> weidianOrder_GoodsQuery;

    /** Internal query to resolve the "goods" to-many relationship of WeidianOrder. */
    public List<WeidianOrderGoods> _queryWeidianOrder_Goods(Long order_id) {
        // Locking on this DAO makes the query get built once, even when several orders load their
        // goods at the same time.
        synchronized (this) {
            if (weidianOrder_GoodsQuery == null) {
                QueryBuilder<WeidianOrderGoods> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0; each call fills in the real
                // order key.
                queryBuilder.where(Properties.Order_id.eq(null));
                weidianOrder_GoodsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // change a query that another thread is running.
        Query<WeidianOrderGoods> query = weidianOrder_GoodsQuery.forCurrentThread();
        // Example: for order 42 this runs WHERE ORDER_ID = 42 and returns every goods row with
        // that ORDER_ID, or an empty list if there are none.
        query.setParameter(0, order_id);
        return query.list();
    }

}
