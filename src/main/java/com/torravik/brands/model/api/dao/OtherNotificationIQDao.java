/*
 * Persists OtherNotificationIQ messages in the OTHER_NOTIFICATION_IQ SQLite table through
 * greenDAO's AbstractDao, which calls these hooks on insert, update, load and query. bindValues
 * copies the 19 fields into a prepared statement, readEntity builds or refills an entity from a
 * cursor row, and updateKeyAfterInsert stores the new row id. One layout is repeated four times:
 * Property ordinals 0 to 18, the CREATE TABLE column order, bind indexes 1 to 19 and cursor
 * offsets. Adding or moving a field therefore means editing all four together with the entity
 * constructor. Lookups go through the inherited query builder with Properties.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table OTHER_NOTIFICATION_IQ.
*/
public class OtherNotificationIQDao extends AbstractDao<OtherNotificationIQ, Long> {

    /**
     * Table name used by query code; keep it equal to the literal used in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "OTHER_NOTIFICATION_IQ";

    /**
     * Properties of entity OtherNotificationIQ.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. QueryBuilder conditions use it, so Properties.IsRead.eq(0) targets IS_READ.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SendId = new Property(1, String.class, "sendId", false, "SEND_ID");
        public final static Property SendName = new Property(2, String.class, "sendName", false, "SEND_NAME");
        public final static Property ReceiveId = new Property(3, String.class, "receiveId", false, "RECEIVE_ID");
        public final static Property ReceiveName = new Property(4, String.class, "receiveName", false, "RECEIVE_NAME");
        /**
         * type and subType are stored as plain integers; their codes are documented on the entity
         * and are not checked here.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property SubType = new Property(6, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property SiteId = new Property(7, Integer.class, "siteId", false, "SITE_ID");
        public final static Property DealerId = new Property(8, Integer.class, "dealerId", false, "DEALER_ID");
        public final static Property OpenID = new Property(9, String.class, "openID", false, "OPEN_ID");
        public final static Property Domain = new Property(10, String.class, "domain", false, "DOMAIN");
        public final static Property UserType = new Property(11, String.class, "userType", false, "USER_TYPE");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
        public final static Property Body = new Property(13, String.class, "body", false, "BODY");
        public final static Property FromUserName = new Property(14, String.class, "fromUserName", false, "FROM_USER_NAME");
        public final static Property Direction = new Property(15, Integer.class, "direction", false, "DIRECTION");
        public final static Property IsRead = new Property(16, Integer.class, "isRead", false, "IS_READ");
        public final static Property IsSendSuccess = new Property(17, Integer.class, "isSendSuccess", false, "IS_SEND_SUCCESS");
        public final static Property UserIds = new Property(18, String.class, "userIds", false, "USER_IDS");
    };


    public OtherNotificationIQDao(DaoConfig config) {
        super(config);
    }
    
    public OtherNotificationIQDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call on an existing table succeeds instead of raising an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a NOT NULL constraint, so every field may be stored as NULL. ID, the
        // INTEGER PRIMARY KEY, is filled in by SQLite when it is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'OTHER_NOTIFICATION_IQ' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'SEND_ID' TEXT," + // 1: sendId
                "'SEND_NAME' TEXT," + // 2: sendName
                "'RECEIVE_ID' TEXT," + // 3: receiveId
                "'RECEIVE_NAME' TEXT," + // 4: receiveName
                "'TYPE' INTEGER," + // 5: type
                "'SUB_TYPE' INTEGER," + // 6: subType
                "'SITE_ID' INTEGER," + // 7: siteId
                "'DEALER_ID' INTEGER," + // 8: dealerId
                "'OPEN_ID' TEXT," + // 9: openID
                "'DOMAIN' TEXT," + // 10: domain
                "'USER_TYPE' TEXT," + // 11: userType
                "'TIME' TEXT," + // 12: time
                "'BODY' TEXT," + // 13: body
                "'FROM_USER_NAME' TEXT," + // 14: fromUserName
                "'DIRECTION' INTEGER," + // 15: direction
                "'IS_READ' INTEGER," + // 16: isRead
                "'IS_SEND_SUCCESS' INTEGER," + // 17: isSendSuccess
                "'USER_IDS' TEXT);"); // 18: userIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Deletes the table together with all stored messages. With ifExists false, a missing
        // table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OTHER_NOTIFICATION_IQ'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OtherNotificationIQ entity) {
        // The statement is reused between entities, so bindings are cleared first. Every null
        // field below simply skips its bind and is written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns a new row id on insert. A set id
        // is written as the key as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are the Property ordinal plus one, so sendId (ordinal 1) goes to parameter
        // 2.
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
 
        // Integer fields are widened to long for bindLong; readEntity narrows them back with
        // getInt.
        Integer type = entity.getType();
        if (type != null) {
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
 
        String openID = entity.getOpenID();
        if (openID != null) {
            stmt.bindString(10, openID);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(11, domain);
        }
 
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(12, userType);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }
 
        // body (ordinal 13) binds at index 14 as text. With a cursor offset of 0, it is read back
        // from column 13.
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(14, body);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(15, fromUserName);
        }
 
        // direction and the flags after it keep the codes documented on the entity; the DAO stores
        // them unchecked.
        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(16, direction);
        }
 
        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(17, isRead);
        }
 
        Integer isSendSuccess = entity.getIsSendSuccess();
        if (isSendSuccess != null) {
            stmt.bindLong(18, isSendSuccess);
        }
 
        // Last column: ordinal 18, bind index 19. A new field would follow at ordinal 19 and index
        // 20.
        String userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(19, userIds);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset, and returns null for a NULL key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OtherNotificationIQ readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor. With offset 5, type is
        // read from column 10 and userIds from column 23. The arguments must stay in constructor
        // order.
        OtherNotificationIQ entity = new OtherNotificationIQ( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sendId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sendName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiveName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // subType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // siteId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dealerId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // openID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // domain
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // body
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fromUserName
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // direction
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isRead
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isSendSuccess
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // userIds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtherNotificationIQ entity, int offset) {
        // Refills an existing object in place instead of allocating one, using the same offsets
        // and null checks as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiveId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiveName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSiteId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDealerId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOpenID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDomain(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBody(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFromUserName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDirection(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsRead(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsSendSuccess(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUserIds(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OtherNotificationIQ entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the row id SQLite returns from the insert is the key
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OtherNotificationIQ entity) {
        // A null entity yields a null key instead of an exception. An entity whose id was never
        // set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable for AbstractDao, which fits the setters used
        // by updateKeyAfterInsert and by the in-place readEntity.
        return true;
    }
    
}
