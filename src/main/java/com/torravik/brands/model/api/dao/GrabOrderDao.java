/*
 * Maps GrabOrder objects to the eighteen-column GRAB_ORDER SQLite table through greenDAO's
 * AbstractDao. It also links attached entities to the DaoSession so their order list can be
 * resolved. createTable and dropTable manage the schema. bindValues writes the entity's fields
 * into a statement, readKey and readEntity read them from a cursor, and updateKeyAfterInsert
 * copies the new row id into id. Unlike GoodsDao, GoodsCategoryDao and GroupsDao, it keeps its own
 * DaoSession and overrides attachEntity to pass that session to each attached entity. All four
 * places that list columns must keep one shared order, ordinal 0 to 17.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table GRAB_ORDER.
*/
public class GrabOrderDao extends AbstractDao<GrabOrder, Long> {

    public static final String TABLENAME = "GRAB_ORDER";

    /**
     * Properties of entity GrabOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property pairs a Java field name with its column. The ordinal is the cursor
         * position after offset and one less than the bind index; for example, Status is ordinal
         * 16 and parameter 17.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SendId = new Property(1, String.class, "sendId", false, "SEND_ID");
        public final static Property SendName = new Property(2, String.class, "sendName", false, "SEND_NAME");
        public final static Property ReceiveId = new Property(3, String.class, "receiveId", false, "RECEIVE_ID");
        public final static Property ReceiveName = new Property(4, String.class, "receiveName", false, "RECEIVE_NAME");
        /**
         * Integer fields use an INTEGER column, are bound with bindLong and are read with getInt.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property SubType = new Property(6, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property SiteId = new Property(7, Integer.class, "siteId", false, "SITE_ID");
        public final static Property DealerId = new Property(8, Integer.class, "dealerId", false, "DEALER_ID");
        /**
         * GrabId is Long rather than Integer, so the readers use getLong for it.
         */
        public final static Property GrabId = new Property(9, Long.class, "grabId", false, "GRAB_ID");
        public final static Property OpenID = new Property(10, String.class, "openID", false, "OPEN_ID");
        public final static Property Domain = new Property(11, String.class, "domain", false, "DOMAIN");
        public final static Property Body = new Property(12, String.class, "body", false, "BODY");
        public final static Property Time = new Property(13, String.class, "time", false, "TIME");
        public final static Property UserType = new Property(14, String.class, "userType", false, "USER_TYPE");
        public final static Property Source = new Property(15, String.class, "source", false, "SOURCE");
        public final static Property Status = new Property(16, Integer.class, "status", false, "STATUS");
        public final static Property GrabEmployee = new Property(17, String.class, "grabEmployee", false, "GRAB_EMPLOYEE");
    };

    /**
     * Kept so attachEntity can hand it to entities. Only the two-argument constructor sets it, so
     * through the one-argument constructor attached entities get null and their getOrderList
     * throws unless the list was set.
     */
    private DaoSession daoSession;


    public GrabOrderDao(DaoConfig config) {
        super(config);
    }
    
    public GrabOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'GRAB_ORDER' (...),
        // so repeated setup on an existing database succeeds; with false it fails if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GRAB_ORDER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'SEND_ID' TEXT," + // 1: sendId
                "'SEND_NAME' TEXT," + // 2: sendName
                "'RECEIVE_ID' TEXT," + // 3: receiveId
                "'RECEIVE_NAME' TEXT," + // 4: receiveName
                "'TYPE' INTEGER," + // 5: type
                "'SUB_TYPE' INTEGER," + // 6: subType
                "'SITE_ID' INTEGER," + // 7: siteId
                "'DEALER_ID' INTEGER," + // 8: dealerId
                "'GRAB_ID' INTEGER," + // 9: grabId
                "'OPEN_ID' TEXT," + // 10: openID
                "'DOMAIN' TEXT," + // 11: domain
                "'BODY' TEXT," + // 12: body
                "'TIME' TEXT," + // 13: time
                "'USER_TYPE' TEXT," + // 14: userType
                "'SOURCE' TEXT," + // 15: source
                "'STATUS' INTEGER," + // 16: status
                "'GRAB_EMPLOYEE' TEXT);"); // 17: grabEmployee
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GRAB_ORDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GrabOrder entity) {
        // Clears every parameter first, so each field skipped below as null is written as SQL NULL
        // rather than a value left from the previous entity bound on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. Since ID is INTEGER PRIMARY KEY, SQLite then picks
        // the row id on insert, and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(2, sendId);
        }
 
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(3, sendName);
        }
 
        String receiveId = entity.getReceiveId();
        if (receiveId != null) {
            stmt.bindString(4, receiveId);
        }
 
        String receiveName = entity.getReceiveName();
        if (receiveName != null) {
            stmt.bindString(5, receiveName);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for binding; a type of 2 is stored as the integer 2
            // and read back by getInt as 2.
            stmt.bindLong(6, type);
        }
 
        Integer subType = entity.getSubType();
        if (subType != null) {
            stmt.bindLong(7, subType);
        }
 
        Integer siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(8, siteId);
        }
 
        Integer dealerId = entity.getDealerId();
        if (dealerId != null) {
            stmt.bindLong(9, dealerId);
        }
 
        Long grabId = entity.getGrabId();
        if (grabId != null) {
            stmt.bindLong(10, grabId);
        }
 
        String openID = entity.getOpenID();
        if (openID != null) {
            stmt.bindString(11, openID);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(12, domain);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(13, body);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(14, time);
        }
 
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(15, userType);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(16, source);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Status is parameter 17 and ordinal 16; shifting one without the other would store
            // the value in the wrong column.
            stmt.bindLong(17, status);
        }
 
        String grabEmployee = entity.getGrabEmployee();
        if (grabEmployee != null) {
            stmt.bindString(18, grabEmployee);
        }
    }

    @Override
    protected void attachEntity(GrabOrder entity) {
        // The base attach runs first, then the session is stored on the entity so its getOrderList
        // can reach OrderListDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; with offset 0 that is cursor
        // column 0, and with offset 18 it would be column 18.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GrabOrder readEntity(Cursor cursor, int offset) {
        // Column k of the entity sits at cursor index offset + k. Each column is checked with
        // isNull, so a NULL column yields a null field instead of whatever getInt or getLong
        // return for NULL. The arguments follow the constructor's parameter order exactly.
        GrabOrder entity = new GrabOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sendId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sendName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiveName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // subType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // siteId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dealerId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // grabId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // openID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // domain
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // body
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // source
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // status
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // grabEmployee
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GrabOrder entity, int offset) {
        // Fills an existing instance with the same layout; it does not touch the entity's session
        // or its cached order list.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiveId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiveName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSiteId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDealerId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGrabId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOpenID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDomain(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBody(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSource(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setGrabEmployee(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GrabOrder entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, which for an INTEGER PRIMARY KEY column is
        // that column's value. It replaces whatever id the entity had.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GrabOrder entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows updates to existing rows through this DAO.
        return true;
    }
    
}
