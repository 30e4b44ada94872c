/*
 * Maps User objects to rows of the SQLite table USER through greenDAO's AbstractDao, keyed by the
 * nullable Long id column. Each entry's ordinal in Properties fixes that field's position
 * everywhere: its column in createTable, its 1-based parameter index in bindValues (ordinal + 1)
 * and its cursor column in both readEntity methods (offset + ordinal). Writes flow from the entity
 * through bindValues into a statement, and reads flow from a cursor through readEntity. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity. _querySite_List builds
 * one shared query on first use and gives each caller a per-thread copy to fill in.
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
 * DAO for table USER.
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Name of the backing table; createTable and dropTable spell the same name as literals rather
     * than reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key, and its ordinal 0 is why readKey reads offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        /**
         * Site_id uses the primitive long, so the entity cannot hold null for it; this matches the
         * NOT NULL column, the unconditional bind at index 3 and the read without an isNull check.
         */
        public final static Property Site_id = new Property(2, long.class, "site_id", false, "SITE_ID");
        public final static Property Jx_username = new Property(3, String.class, "jx_username", false, "JX_USERNAME");
        public final static Property User_nickname = new Property(4, String.class, "user_nickname", false, "USER_NICKNAME");
        public final static Property True_name = new Property(5, String.class, "true_name", false, "TRUE_NAME");
        public final static Property Head_ico = new Property(6, String.class, "head_ico", false, "HEAD_ICO");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Open_id = new Property(9, String.class, "open_id", false, "OPEN_ID");
        public final static Property Loupan = new Property(10, String.class, "loupan", false, "LOUPAN");
        public final static Property Contact_addr = new Property(11, String.class, "contact_addr", false, "CONTACT_ADDR");
        public final static Property Remark = new Property(12, String.class, "remark", false, "REMARK");
        public final static Property Re_username = new Property(13, String.class, "re_username", false, "RE_USERNAME");
        public final static Property Re_mobile = new Property(14, String.class, "re_mobile", false, "RE_MOBILE");
        public final static Property Re_loupan = new Property(15, String.class, "re_loupan", false, "RE_LOUPAN");
        public final static Property Re_address = new Property(16, String.class, "re_address", false, "RE_ADDRESS");
        public final static Property Is_partner = new Property(17, Integer.class, "is_partner", false, "IS_PARTNER");
        public final static Property Sex = new Property(18, Integer.class, "sex", false, "SEX");
        public final static Property Time = new Property(19, String.class, "time", false, "TIME");
        public final static Property Createtime = new Property(20, String.class, "createtime", false, "CREATETIME");
        /**
         * Checked is a Boolean kept in an INTEGER column as 1 or 0, with a null value left as SQL
         * NULL.
         */
        public final static Property Checked = new Property(21, Boolean.class, "checked", false, "CHECKED");
        /**
         * Order_id is a primitive int in a NOT NULL column, and it is also the descending sort key
         * of _querySite_List.
         */
        public final static Property Order_id = new Property(22, int.class, "order_id", false, "ORDER_ID");
    };


    /**
     * Both constructors pass straight to AbstractDao; the second also hands over the DaoSession
     * this DAO belongs to.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix the CREATE fails if USER already exists; passing true makes a
        // repeated call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order; ID as INTEGER PRIMARY KEY makes it SQLite's
        // rowid, so inserting a row with a null id gets a fresh key. SITE_ID and ORDER_ID are NOT
        // NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER," + // 1: user_id
                "'SITE_ID' INTEGER NOT NULL," + // 2: site_id
                "'JX_USERNAME' TEXT," + // 3: jx_username
                "'USER_NICKNAME' TEXT," + // 4: user_nickname
                "'TRUE_NAME' TEXT," + // 5: true_name
                "'HEAD_ICO' TEXT," + // 6: head_ico
                "'MOBILE' TEXT," + // 7: mobile
                "'EMAIL' TEXT," + // 8: email
                "'OPEN_ID' TEXT," + // 9: open_id
                "'LOUPAN' TEXT," + // 10: loupan
                "'CONTACT_ADDR' TEXT," + // 11: contact_addr
                "'REMARK' TEXT," + // 12: remark
                "'RE_USERNAME' TEXT," + // 13: re_username
                "'RE_MOBILE' TEXT," + // 14: re_mobile
                "'RE_LOUPAN' TEXT," + // 15: re_loupan
                "'RE_ADDRESS' TEXT," + // 16: re_address
                "'IS_PARTNER' INTEGER," + // 17: is_partner
                "'SEX' INTEGER," + // 18: sex
                "'TIME' TEXT," + // 19: time
                "'CREATETIME' TEXT," + // 20: createtime
                "'CHECKED' INTEGER," + // 21: checked
                "'ORDER_ID' INTEGER NOT NULL);"); // 22: order_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // the call is silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // A statement can be reused for many rows, so earlier bindings are cleared first. Any
        // parameter that a null field then skips stays unbound, which SQLite treats as NULL;
        // without the clear, a null field would keep the previous row's value.
        stmt.clearBindings();
 
        // Parameter indexes start at 1, so each field binds at its ordinal + 1: id at 1, user_id
        // at 2, and so on up to order_id at 23. A null id leaves ID as NULL, and SQLite then
        // assigns the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
        // site_id is primitive and bound unconditionally, so this column is never NULL in a
        // written row.
        stmt.bindLong(3, entity.getSite_id());
 
        String jx_username = entity.getJx_username();
        if (jx_username != null) {
            stmt.bindString(4, jx_username);
        }
 
        String user_nickname = entity.getUser_nickname();
        if (user_nickname != null) {
            stmt.bindString(5, user_nickname);
        }
 
        String true_name = entity.getTrue_name();
        if (true_name != null) {
            stmt.bindString(6, true_name);
        }
 
        String head_ico = entity.getHead_ico();
        if (head_ico != null) {
            stmt.bindString(7, head_ico);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String open_id = entity.getOpen_id();
        if (open_id != null) {
            stmt.bindString(10, open_id);
        }
 
        String loupan = entity.getLoupan();
        if (loupan != null) {
            stmt.bindString(11, loupan);
        }
 
        String contact_addr = entity.getContact_addr();
        if (contact_addr != null) {
            stmt.bindString(12, contact_addr);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        String re_username = entity.getRe_username();
        if (re_username != null) {
            stmt.bindString(14, re_username);
        }
 
        String re_mobile = entity.getRe_mobile();
        if (re_mobile != null) {
            stmt.bindString(15, re_mobile);
        }
 
        String re_loupan = entity.getRe_loupan();
        if (re_loupan != null) {
            stmt.bindString(16, re_loupan);
        }
 
        String re_address = entity.getRe_address();
        if (re_address != null) {
            stmt.bindString(17, re_address);
        }
 
        Integer is_partner = entity.getIs_partner();
        if (is_partner != null) {
            // Integer fields bind through bindLong, which widens the value; they are read back
            // with getInt.
            stmt.bindLong(18, is_partner);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(19, sex);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(20, time);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(21, createtime);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            // true is stored as 1 and false as 0; readEntity reverses this with getShort != 0, so
            // any non-zero stored value reads back as true.
            stmt.bindLong(22, checked ? 1l: 0l);
        }
        // order_id is primitive and always bound, which satisfies the NOT NULL column.
        stmt.bindLong(23, entity.getOrder_id());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns begin in the cursor
        // row, so the same code works when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User from columns offset + 0 through offset + 22 in ordinal order, checking
        // each nullable column with isNull so SQL NULL becomes Java null. For example, with offset
        // 5, id comes from column 5 and order_id from column 27.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.getLong(offset + 2), // site_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jx_username
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // true_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // head_ico
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // open_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // loupan
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contact_addr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // re_username
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // re_mobile
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // re_loupan
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // re_address
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // is_partner
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // sex
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createtime
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // checked
            cursor.getInt(offset + 22) // order_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User in place, using the same column mapping and
        // null handling as the constructing readEntity; changing one of these two methods without
        // the other makes the two read paths disagree.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSite_id(cursor.getLong(offset + 2));
        entity.setJx_username(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_nickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrue_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHead_ico(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOpen_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLoupan(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContact_addr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRe_username(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRe_mobile(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRe_loupan(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRe_address(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIs_partner(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSex(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreatetime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setChecked(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setOrder_id(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Receives the row id SQLite returned for the insert; because ID is the rowid alias, that
        // row id is the primary key, and storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that User objects can be changed through setters, as
        // updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
    /**
     * Created on the first call and then shared; the null check and the assignment happen only
     * inside synchronized(this).
     */
    private Query<User> site_ListQuery;

    /** Internal query to resolve the "list" to-many relationship of Site. */
    public List<User> _querySite_List(Long site_id) {
        // Locking on the DAO means that when two calls arrive first, only one of them builds the
        // query. The lock is released before the query runs, so lookups do not wait on each other.
        synchronized (this) {
            if (site_ListQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real site id is filled in on each call.
                queryBuilder.where(Properties.Site_id.eq(null));
                queryBuilder.orderDesc(Properties.Order_id);
                site_ListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to this thread, so setting the parameter does not
        // affect a caller on another thread using the same shared query. Example:
        // _querySite_List(7) returns the users whose SITE_ID is 7, highest ORDER_ID first.
        Query<User> query = site_ListQuery.forCurrentThread();
        query.setParameter(0, site_id);
        return query.list();
    }

}
