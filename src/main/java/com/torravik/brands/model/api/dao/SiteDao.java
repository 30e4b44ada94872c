/*
 * Maps Site objects to and from the SITE SQLite table for greenDAO. It follows the same
 * column-order scheme as the other DAOs. It also keeps the DaoSession given at construction and
 * hands it to each Site it attaches, which lets Site.getList reach the user DAO. The Boolean
 * checked field is stored as an INTEGER 1 or 0 and decoded by testing for non-zero.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SITE.
*/
public class SiteDao extends AbstractDao<Site, Long> {

    public static final String TABLENAME = "SITE";

    /**
     * Properties of entity Site.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Site_id = new Property(0, Long.class, "site_id", true, "SITE_ID");
        public final static Property Site_name = new Property(1, String.class, "site_name", false, "SITE_NAME");
        public final static Property Total = new Property(2, Integer.class, "total", false, "TOTAL");
        /**
         * SQLite has no boolean type, so this Boolean property is kept in an INTEGER column; see
         * bindValues and readEntity for the encoding.
         */
        public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
    };

    /**
     * Only set by the two-argument constructor. It stays null when the one-argument constructor is
     * used, and attached Sites then get a null session.
     */
    private DaoSession daoSession;


    public SiteDao(DaoConfig config) {
        super(config);
    }
    
    public SiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TOTAL and CHECKED are both INTEGER. SITE_ID as INTEGER PRIMARY KEY is the rowid, so an
        // unbound SITE_ID on insert gets a new key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'SITE' (" + //
                "'SITE_ID' INTEGER PRIMARY KEY ," + // 0: site_id
                "'SITE_NAME' TEXT," + // 1: site_name
                "'TOTAL' INTEGER," + // 2: total
                "'CHECKED' INTEGER);"); // 3: checked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Site entity) {
        // Clears the values left from the previous entity on this reused statement, so a null
        // field below ends up as NULL.
        stmt.clearBindings();
 
        Long site_id = entity.getSite_id();
        if (site_id != null) {
            stmt.bindLong(1, site_id);
        }
 
        String site_name = entity.getSite_name();
        if (site_name != null) {
            stmt.bindString(2, site_name);
        }
 
        Integer total = entity.getTotal();
        if (total != null) {
            // The Integer is widened to long for binding, and a null total leaves the column NULL.
            stmt.bindLong(3, total);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            // Encodes true as 1 and false as 0; a null checked flag leaves the column NULL.
            stmt.bindLong(4, checked ? 1l: 0l);
        }
    }

    /**
     * Runs when greenDAO attaches a Site to this DAO. Besides the base attach step, it gives the
     * entity the session that getList needs.
     */
    @Override
    protected void attachEntity(Site entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Site readEntity(Cursor cursor, int offset) {
        // For CHECKED, a stored 1 becomes true, 0 becomes false and NULL becomes null; any other
        // non-zero value also reads as true.
        Site entity = new Site( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // site_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // site_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // total
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // checked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Site entity, int offset) {
        entity.setSite_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSite_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotal(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // Same decoding as the constructor path above, but applied to an existing Site, so its
        // list cache and session are left as they were.
        entity.setChecked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Site entity, long rowId) {
        // Writes the rowid SQLite assigned back into site_id, for example 12 for the twelfth
        // inserted row when no ids were given.
        entity.setSite_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Site entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getSite_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
