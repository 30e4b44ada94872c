/*
 * Persists NewFriend objects in the eight-column NEW_FRIEND table through greenDAO's AbstractDao.
 * The static createTable and dropTable methods manage the schema, bindValues copies an entity's
 * non-null fields into a reused statement, and readKey and the two readEntity overloads rebuild
 * values from a cursor row. After an insert, updateKeyAfterInsert puts SQLite's row id into the
 * entity. The Properties ordinals, the CREATE column order, the bind indexes (ordinal plus one)
 * and the cursor offsets must all match, so any new column must be added consistently in each
 * place.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NEW_FRIEND.
*/
public class NewFriendDao extends AbstractDao<NewFriend, Long> {

    public static final String TABLENAME = "NEW_FRIEND";

    /**
     * Properties of entity NewFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes ID the primary key; readKey reads this same position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SendId = new Property(1, String.class, "sendId", false, "SEND_ID");
        public final static Property SendName = new Property(2, String.class, "sendName", false, "SEND_NAME");
        public final static Property ReceiveId = new Property(3, String.class, "receiveId", false, "RECEIVE_ID");
        public final static Property ReceiveName = new Property(4, String.class, "receiveName", false, "RECEIVE_NAME");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property SubType = new Property(6, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
    };


    public NewFriendDao(DaoConfig config) {
        super(config);
    }
    
    public NewFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this when NEW_FRIEND already exists does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NEW_FRIEND' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'SEND_ID' TEXT," + // 1: sendId
                "'SEND_NAME' TEXT," + // 2: sendName
                "'RECEIVE_ID' TEXT," + // 3: receiveId
                "'RECEIVE_NAME' TEXT," + // 4: receiveName
                "'TYPE' INTEGER," + // 5: type
                "'SUB_TYPE' INTEGER," + // 6: subType
                "'TIME' TEXT);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEW_FRIEND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewFriend entity) {
        // The statement is reused between entities and null fields are skipped below, so clearing
        // first is what leaves those parameters NULL instead of holding the previous entity's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite's INTEGER PRIMARY KEY assigns the
            // next row id on insert.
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
            // Integer codes are widened to long for bindLong without loss and read back with
            // getInt.
            stmt.bindLong(6, type);
        }
 
        Integer subType = entity.getSubType();
        if (subType != null) {
            stmt.bindLong(7, subType);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null if it is NULL, without building a
        // NewFriend.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewFriend readEntity(Cursor cursor, int offset) {
        // Each index is shifted by offset so NEW_FRIEND columns can be read from the middle of a
        // wider cursor; with offset 2, for example, sendName comes from column 4.
        NewFriend entity = new NewFriend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sendId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sendName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiveName
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // subType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewFriend entity, int offset) {
        // Refreshes an existing object in place, overwriting every field including setting to null
        // those whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiveId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiveName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NewFriend entity, long rowId) {
        // After an insert without an id, a row that received id 5 leaves the entity with id 5, so
        // it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewFriend entity) {
        // A null entity yields a null key rather than an exception.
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
