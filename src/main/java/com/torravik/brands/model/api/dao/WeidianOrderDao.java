/*
 * Maps WeidianOrder objects to rows of the WEIDIAN_ORDER table through greenDAO's AbstractDao,
 * with the Long order_id as key. Column positions are fixed: Properties ordinal n, CREATE TABLE
 * column n, cursor column offset+n and statement parameter n+1 all refer to the same field, so
 * adding or reordering a field means changing all four together. On insert, bindValues supplies
 * the parameters and updateKeyAfterInsert copies SQLite's row id back into the entity.
 * attachEntity gives each entity the session that WeidianOrder.getGoods needs.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table WEIDIAN_ORDER.
*/
public class WeidianOrderDao extends AbstractDao<WeidianOrder, Long> {

    public static final String TABLENAME = "WEIDIAN_ORDER";

    /**
     * Properties of entity WeidianOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; readKey and getKey read this same
         * column.
         */
        public final static Property Order_id = new Property(0, Long.class, "order_id", true, "ORDER_ID");
        public final static Property Order_no = new Property(1, String.class, "order_no", false, "ORDER_NO");
        public final static Property Accept_name = new Property(2, String.class, "accept_name", false, "ACCEPT_NAME");
        public final static Property Pay_name = new Property(3, String.class, "pay_name", false, "PAY_NAME");
        public final static Property Real_amount = new Property(4, String.class, "real_amount", false, "REAL_AMOUNT");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Create_time = new Property(6, String.class, "create_time", false, "CREATE_TIME");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on,
     * leaving orders unable to load their goods.
     */
    private DaoSession daoSession;


    public WeidianOrderDao(DaoConfig config) {
        super(config);
    }
    
    public WeidianOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left untouched instead of making
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_ID is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when
        // the insert leaves it NULL; the amount and time columns are TEXT, so ordering by them
        // compares text, where '10' sorts before '9'.
        db.execSQL("CREATE TABLE " + constraint + "'WEIDIAN_ORDER' (" + //
                "'ORDER_ID' INTEGER PRIMARY KEY ," + // 0: order_id
                "'ORDER_NO' TEXT," + // 1: order_no
                "'ACCEPT_NAME' TEXT," + // 2: accept_name
                "'PAY_NAME' TEXT," + // 3: pay_name
                "'REAL_AMOUNT' TEXT," + // 4: real_amount
                "'STATUS' TEXT," + // 5: status
                "'CREATE_TIME' TEXT);"); // 6: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIDIAN_ORDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeidianOrder entity) {
        // Null fields are skipped below, so without this clear a reused statement would keep the
        // value bound for the previous entity instead of NULL.
        stmt.clearBindings();
 
        Long order_id = entity.getOrder_id();
        // A null key is left unbound, so the insert stores NULL here and SQLite picks the row id.
        if (order_id != null) {
            stmt.bindLong(1, order_id);
        }
 
        String order_no = entity.getOrder_no();
        if (order_no != null) {
            stmt.bindString(2, order_no);
        }
 
        String accept_name = entity.getAccept_name();
        if (accept_name != null) {
            stmt.bindString(3, accept_name);
        }
 
        String pay_name = entity.getPay_name();
        if (pay_name != null) {
            stmt.bindString(4, pay_name);
        }
 
        String real_amount = entity.getReal_amount();
        if (real_amount != null) {
            stmt.bindString(5, real_amount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(7, create_time);
        }
    }

    @Override
    protected void attachEntity(WeidianOrder entity) {
        super.attachEntity(entity);
        // Gives each attached order this DAO's session, which getGoods needs; it is null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor; with offset 0 the
        // key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeidianOrder readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so a NULL cell maps to a null field rather than to whatever
        // getLong or getString would return for it.
        WeidianOrder entity = new WeidianOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // order_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // order_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accept_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pay_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // real_amount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // create_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeidianOrder entity, int offset) {
        // Overwrites every scalar field of an existing instance in place, using the same offsets
        // as the constructor path above; the cached goods list is left as it was.
        entity.setOrder_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccept_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPay_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReal_amount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreate_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeidianOrder entity, long rowId) {
        // Example: inserting an order whose order_id is null, which SQLite stores as row 7, leaves
        // the entity with order_id 7.
        entity.setOrder_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeidianOrder entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getOrder_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO update existing rows of this table.
        return true;
    }
    
}
