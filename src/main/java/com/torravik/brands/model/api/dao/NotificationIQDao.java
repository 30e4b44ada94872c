/*
 * Persists NotificationIQ conversation rows in the 21-column NOTIFICATION_IQ table through
 * greenDAO's AbstractDao. The static createTable and dropTable methods manage the schema, and
 * bindValues writes an entity's non-null fields into a reused statement. The readKey and
 * readEntity methods turn a cursor row back into values, and updateKeyAfterInsert copies SQLite's
 * new row id into the entity. The Properties ordinals 0 to 20, the CREATE column order, the bind
 * indexes 1 to 21 and the cursor offsets must correspond one to one. The only type conversion is
 * isPartner, a Boolean kept as an INTEGER 0 or 1.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NOTIFICATION_IQ.
*/
public class NotificationIQDao extends AbstractDao<NotificationIQ, Long> {

    /**
     * The same name appears literally in the SQL strings below, so renaming the table means
     * editing those as well.
     */
    public static final String TABLENAME = "NOTIFICATION_IQ";

    /**
     * Properties of entity NotificationIQ.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes ID the primary key; it is also the cursor position
         * readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SendId = new Property(1, String.class, "sendId", false, "SEND_ID");
        public final static Property SendName = new Property(2, String.class, "sendName", false, "SEND_NAME");
        public final static Property ReceiveId = new Property(3, String.class, "receiveId", false, "RECEIVE_ID");
        public final static Property ReceiveName = new Property(4, String.class, "receiveName", false, "RECEIVE_NAME");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property SubType = new Property(6, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property SiteId = new Property(7, Integer.class, "siteId", false, "SITE_ID");
        public final static Property DealerId = new Property(8, Integer.class, "dealerId", false, "DEALER_ID");
        public final static Property OpenID = new Property(9, String.class, "openID", false, "OPEN_ID");
        public final static Property Domain = new Property(10, String.class, "domain", false, "DOMAIN");
        public final static Property UserType = new Property(11, String.class, "userType", false, "USER_TYPE");
        /**
         * Declared as Boolean while the column is INTEGER; bindValues and both readEntity methods
         * convert between the two.
         */
        public final static Property IsPartner = new Property(12, Boolean.class, "isPartner", false, "IS_PARTNER");
        public final static Property Time = new Property(13, String.class, "time", false, "TIME");
        public final static Property Body = new Property(14, String.class, "body", false, "BODY");
        public final static Property FromUserName = new Property(15, String.class, "fromUserName", false, "FROM_USER_NAME");
        public final static Property Avatar = new Property(16, String.class, "avatar", false, "AVATAR");
        public final static Property TopStatus = new Property(17, Integer.class, "topStatus", false, "TOP_STATUS");
        public final static Property TopTime = new Property(18, String.class, "topTime", false, "TOP_TIME");
        public final static Property UserIds = new Property(19, String.class, "userIds", false, "USER_IDS");
        /**
         * Ordinal 20 is the last, giving 21 columns, so this column binds at index 21 and is read
         * at offset plus 20.
         */
        public final static Property UnReadCnt = new Property(20, Integer.class, "unReadCnt", false, "UN_READ_CNT");
    };


    public NotificationIQDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationIQDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this when NOTIFICATION_IQ already exists does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes each value's position in a full-row cursor, which the readEntity
        // methods assume.
        db.execSQL("CREATE TABLE " + constraint + "'NOTIFICATION_IQ' (" + //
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
                "'IS_PARTNER' INTEGER," + // 12: isPartner
                "'TIME' TEXT," + // 13: time
                "'BODY' TEXT," + // 14: body
                "'FROM_USER_NAME' TEXT," + // 15: fromUserName
                "'AVATAR' TEXT," + // 16: avatar
                "'TOP_STATUS' INTEGER," + // 17: topStatus
                "'TOP_TIME' TEXT," + // 18: topTime
                "'USER_IDS' TEXT," + // 19: userIds
                "'UN_READ_CNT' INTEGER);"); // 20: unReadCnt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFICATION_IQ'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotificationIQ entity) {
        // The statement is reused between entities and null fields are never bound below, so
        // clearing first is what turns them into NULL rather than leftovers from the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite's INTEGER PRIMARY KEY assigns the next
            // row id on insert.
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
            // Integer fields are widened to long for bindLong without loss, and read back with
            // getInt.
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
 
        Boolean isPartner = entity.getIsPartner();
        if (isPartner != null) {
            // true is stored as 1 and false as 0; a null isPartner is skipped and stays NULL.
            stmt.bindLong(13, isPartner ? 1l: 0l);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(14, time);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(15, body);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(16, fromUserName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(17, avatar);
        }
 
        Integer topStatus = entity.getTopStatus();
        if (topStatus != null) {
            stmt.bindLong(18, topStatus);
        }
 
        String topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindString(19, topTime);
        }
 
        String userIds = entity.getUserIds();
        if (userIds != null) {
            stmt.bindString(20, userIds);
        }
 
        Integer unReadCnt = entity.getUnReadCnt();
        if (unReadCnt != null) {
            // Index 21 is ordinal 20 plus one, the last parameter in the statement.
            stmt.bindLong(21, unReadCnt);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null if it is NULL, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotificationIQ readEntity(Cursor cursor, int offset) {
        // Each index is shifted by offset so these columns can be read from inside a wider cursor;
        // with offset 4, for example, body is read from column 18. isPartner is rebuilt with
        // getShort(...) != 0, so stored 1 gives true, 0 gives false and NULL gives null.
        NotificationIQ entity = new NotificationIQ( //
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
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isPartner
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // body
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fromUserName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // avatar
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // topStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // topTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userIds
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // unReadCnt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotificationIQ entity, int offset) {
        // Refreshes an existing object in place, overwriting all 21 fields and setting to null
        // those whose column is NULL.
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
        // Any non-zero stored value reads as true, so a row holding 2 still yields true here.
        entity.setIsPartner(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBody(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFromUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAvatar(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTopStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTopTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserIds(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUnReadCnt(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NotificationIQ entity, long rowId) {
        // After inserting a conversation without an id, a row that received id 9 leaves the entity
        // with id 9.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NotificationIQ entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao modify entities of this type, such as storing a
        // generated key in them after insert.
        return true;
    }
    
}
