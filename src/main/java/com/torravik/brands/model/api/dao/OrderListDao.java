/*
 * Maps OrderList objects to and from the ORDER_LIST SQLite table on top of greenDAO's AbstractDao.
 * bindValues writes an entity into a prepared statement, readKey and readEntity rebuild one from a
 * cursor row, and updateKeyAfterInsert copies the new row id back into the entity. Property
 * ordinals, the CREATE TABLE column order, bind indexes (ordinal plus one) and cursor offsets
 * describe one layout, so they must change together. _queryGrabOrder_OrderList lists the rows for
 * one grabOrderId through a query that is built once and then cached.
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
 * DAO for table ORDER_LIST.
*/
public class OrderListDao extends AbstractDao<OrderList, Long> {

    public static final String TABLENAME = "ORDER_LIST";

    /**
     * Properties of entity OrderList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, so a cursor reads it at offset + 0 and bindValues binds it
         * at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GrabOrderId = new Property(1, Long.class, "grabOrderId", false, "GRAB_ORDER_ID");
    };


    public OrderListDao(DaoConfig config) {
        super(config);
    }
    
    public OrderListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call on an existing table succeeds instead of raising an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_LIST' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'GRAB_ORDER_ID' INTEGER);"); // 1: grabOrderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderList entity) {
        // The statement is reused between entities, so bindings are cleared first. A null field
        // then skips its bind and is written as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long grabOrderId = entity.getGrabOrderId();
        if (grabOrderId != null) {
            stmt.bindLong(2, grabOrderId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderList readEntity(Cursor cursor, int offset) {
        OrderList entity = new OrderList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // grabOrderId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrabOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrderList entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the SQLite row id is the key itself and can be
        // stored directly as id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built lazily in _queryGrabOrder_OrderList and shared by all threads; callers use per-thread
     * copies obtained through forCurrentThread.
     */
    private Query<OrderList> grabOrder_OrderListQuery;

    /** Internal query to resolve the "orderList" to-many relationship of GrabOrder. */
    public List<OrderList> _queryGrabOrder_OrderList(Long grabOrderId) {
        synchronized (this) {
            if (grabOrder_OrderListQuery == null) {
                QueryBuilder<OrderList> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real grabOrderId is set on each call, so
                // passing 42 filters on GRAB_ORDER_ID = 42.
                queryBuilder.where(Properties.GrabOrderId.eq(null));
                grabOrder_OrderListQuery = queryBuilder.build();
            }
        }
        // A thread-local instance keeps one thread's setParameter from changing the parameter
        // another thread is running with.
        Query<OrderList> query = grabOrder_OrderListQuery.forCurrentThread();
        query.setParameter(0, grabOrderId);
        return query.list();
    }

}
