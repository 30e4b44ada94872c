/*
 * Maps EmployeeFriend objects to the SQLite table EMPLOYEE_FRIEND for greenDAO's AbstractDao,
 * which drives the overrides below. Writes run through bindValues, which fills slots 1 to 15 from
 * the getters and leaves null fields unbound. Inserts hand SQLite's row id back through
 * updateKeyAfterInsert. Reads run through readKey and the two readEntity variants, which take
 * fifteen consecutive cursor columns starting at offset. The Properties ordinals, the CREATE TABLE
 * list, the bind indexes and the cursor offsets must all move together when a column is added or
 * reordered.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EMPLOYEE_FRIEND.
*/
public class EmployeeFriendDao extends AbstractDao<EmployeeFriend, Long> {

    /**
     * createTable and dropTable write this name out literally and do not read the constant.
     */
    public static final String TABLENAME = "EMPLOYEE_FRIEND";

    /**
     * Properties of entity EmployeeFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal, 0 to 14, is the cursor offset used by readEntity and equals the bind index
         * minus one; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Employee_id = new Property(1, Integer.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Employee_name = new Property(2, String.class, "employee_name", false, "EMPLOYEE_NAME");
        public final static Property Employee_nick = new Property(3, String.class, "employee_nick", false, "EMPLOYEE_NICK");
        public final static Property Employee_tel = new Property(4, String.class, "employee_tel", false, "EMPLOYEE_TEL");
        public final static Property Qq = new Property(5, String.class, "qq", false, "QQ");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Weixin = new Property(7, String.class, "weixin", false, "WEIXIN");
        public final static Property Store_name = new Property(8, String.class, "store_name", false, "STORE_NAME");
        public final static Property Logo = new Property(9, String.class, "logo", false, "LOGO");
        public final static Property Favour_num = new Property(10, Integer.class, "favour_num", false, "FAVOUR_NUM");
        public final static Property Trample_num = new Property(11, Integer.class, "trample_num", false, "TRAMPLE_NUM");
        public final static Property Share_count = new Property(12, Integer.class, "share_count", false, "SHARE_COUNT");
        public final static Property Receive_count = new Property(13, Integer.class, "receive_count", false, "RECEIVE_COUNT");
        /**
         * The Java property name is addFlag while the column is ADD_FLAG; conditions built from
         * this Property refer to the column name.
         */
        public final static Property AddFlag = new Property(14, Integer.class, "addFlag", false, "ADD_FLAG");
    };


    /**
     * Passes the config through to AbstractDao unchanged.
     */
    public EmployeeFriendDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session variant; neither constructor keeps state in this class.
     */
    public EmployeeFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // If ifNotExists is false and the table already exists, execSQL throws instead of leaving
        // the table as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries a constraint; every other column allows NULL and has no default,
        // matching the nullable fields of EmployeeFriend.
        db.execSQL("CREATE TABLE " + constraint + "'EMPLOYEE_FRIEND' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'EMPLOYEE_ID' INTEGER," + // 1: employee_id
                "'EMPLOYEE_NAME' TEXT," + // 2: employee_name
                "'EMPLOYEE_NICK' TEXT," + // 3: employee_nick
                "'EMPLOYEE_TEL' TEXT," + // 4: employee_tel
                "'QQ' TEXT," + // 5: qq
                "'EMAIL' TEXT," + // 6: email
                "'WEIXIN' TEXT," + // 7: weixin
                "'STORE_NAME' TEXT," + // 8: store_name
                "'LOGO' TEXT," + // 9: logo
                "'FAVOUR_NUM' INTEGER," + // 10: favour_num
                "'TRAMPLE_NUM' INTEGER," + // 11: trample_num
                "'SHARE_COUNT' INTEGER," + // 12: share_count
                "'RECEIVE_COUNT' INTEGER," + // 13: receive_count
                "'ADD_FLAG' INTEGER);"); // 14: addFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields "DROP TABLE IF EXISTS 'EMPLOYEE_FRIEND'", which succeeds
        // even when the table is missing; dropping discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPLOYEE_FRIEND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmployeeFriend entity) {
        // Bindings on an SQLiteStatement persist until cleared, and null fields are skipped below,
        // so without this a reused statement could write the previous entity's value where this
        // one has null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound makes it NULL, so SQLite generates the key on insert.
            stmt.bindLong(1, id);
        }
 
        Integer employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            // The Integer is unboxed and widened to long; all five integer columns are bound this
            // way.
            stmt.bindLong(2, employee_id);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            // Text columns use bindString at the ordinal plus one, so employee_name, at ordinal 2,
            // goes to slot 3.
            stmt.bindString(3, employee_name);
        }
 
        String employee_nick = entity.getEmployee_nick();
        if (employee_nick != null) {
            stmt.bindString(4, employee_nick);
        }
 
        String employee_tel = entity.getEmployee_tel();
        if (employee_tel != null) {
            stmt.bindString(5, employee_tel);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(6, qq);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(8, weixin);
        }
 
        String store_name = entity.getStore_name();
        if (store_name != null) {
            stmt.bindString(9, store_name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(10, logo);
        }
 
        Integer favour_num = entity.getFavour_num();
        if (favour_num != null) {
            stmt.bindLong(11, favour_num);
        }
 
        Integer trample_num = entity.getTrample_num();
        if (trample_num != null) {
            stmt.bindLong(12, trample_num);
        }
 
        Integer share_count = entity.getShare_count();
        if (share_count != null) {
            stmt.bindLong(13, share_count);
        }
 
        Integer receive_count = entity.getReceive_count();
        if (receive_count != null) {
            stmt.bindLong(14, receive_count);
        }
 
        Integer addFlag = entity.getAddFlag();
        if (addFlag != null) {
            // Slot 15 is the last one, for ordinal 14; a column added after it would need slot 16
            // here and offset+15 in both readEntity methods.
            stmt.bindLong(15, addFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset itself; with offset 0 that
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmployeeFriend readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read because getLong and getInt return primitives, and a
        // NULL column could not otherwise stay null; with offset 5, addFlag is read from column
        // 19.
        EmployeeFriend entity = new EmployeeFriend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // employee_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // employee_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // employee_nick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // employee_tel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qq
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weixin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // store_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // logo
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // favour_num
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // trample_num
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // share_count
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // receive_count
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // addFlag
        );
        // Returns a new instance on every call; the shown code does not move the cursor.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmployeeFriend entity, int offset) {
        // Overwrites all fifteen fields of the given instance, so a NULL column clears the old
        // value rather than keeping it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployee_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEmployee_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmployee_nick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmployee_tel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQq(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeixin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStore_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFavour_num(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTrample_num(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setShare_count(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReceive_count(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAddFlag(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EmployeeFriend entity, long rowId) {
        // The new row id is written into the entity as well as returned, so later updates and
        // deletes can find the row by ID.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EmployeeFriend entity) {
        // Gives null for a null entity and for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks EmployeeFriend as changeable in place, which the setter-based
        // readEntity depends on.
        return true;
    }
    
}
