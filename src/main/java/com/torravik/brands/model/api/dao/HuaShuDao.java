/*
 * Maps HuaShu objects to the two-column HUA_SHU SQLite table through greenDAO's AbstractDao. The
 * static createTable and dropTable methods manage the schema, and bindValues copies an entity into
 * a reusable insert or update statement. The readKey and readEntity methods rebuild values from a
 * cursor row, and updateKeyAfterInsert copies SQLite's new row id back into the entity. Four
 * things must agree: the Properties ordinals, the CREATE column order, the 1-based bind indexes
 * and the 0-based cursor offsets. A column change has to touch all four.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table HUA_SHU.
*/
public class HuaShuDao extends AbstractDao<HuaShu, Long> {

    /**
     * The same name is written literally inside the SQL strings below, so renaming the table means
     * changing those strings too.
     */
    public static final String TABLENAME = "HUA_SHU";

    /**
     * Properties of entity HuaShu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make SURGERY_ID the primary key, and 0 is also the cursor
         * position that readKey and readEntity read.
         */
        public final static Property Surgery_id = new Property(0, Long.class, "surgery_id", true, "SURGERY_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    };


    public HuaShuDao(DaoConfig config) {
        super(config);
    }
    
    public HuaShuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HUA_SHU' (" + //
                "'SURGERY_ID' INTEGER PRIMARY KEY ," + // 0: surgery_id
                "'CONTENT' TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HUA_SHU'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HuaShu entity) {
        // The statement is reused between entities, and null fields are skipped below, so without
        // clearing first a null field would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long surgery_id = entity.getSurgery_id();
        if (surgery_id != null) {
            // A null key leaves parameter 1 unbound, so SQLite's INTEGER PRIMARY KEY picks the
            // next row id on insert.
            stmt.bindLong(1, surgery_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HuaShu readEntity(Cursor cursor, int offset) {
        HuaShu entity = new HuaShu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // surgery_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HuaShu entity, int offset) {
        entity.setSurgery_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HuaShu entity, long rowId) {
        // For example, an entity inserted without a key whose row received id 7 now holds
        // surgery_id 7, so later updates and deletes can find it.
        entity.setSurgery_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HuaShu entity) {
        if(entity != null) {
            return entity.getSurgery_id();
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
