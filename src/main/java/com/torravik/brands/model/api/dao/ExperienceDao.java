/*
 * Maps Experience objects to the SQLite table EXPERIENCE for greenDAO's AbstractDao. bindValues
 * fills statement slots 1 to 4, and updateKeyAfterInsert copies the new row id back into the
 * entity. readKey and both readEntity methods read four columns from offset onward. The Properties
 * ordinals, the CREATE TABLE order, the bind indexes and the cursor offsets all describe the same
 * column order and must stay in step.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EXPERIENCE.
*/
public class ExperienceDao extends AbstractDao<Experience, Long> {

    /**
     * createTable and dropTable spell the name out themselves and do not read this constant.
     */
    public static final String TABLENAME = "EXPERIENCE";

    /**
     * Properties of entity Experience.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal, 0 to 3, gives the cursor offset, and one more than it gives the bind slot;
         * Id alone is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ExperienceName = new Property(1, String.class, "experienceName", false, "EXPERIENCE_NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
    };


    public ExperienceDao(DaoConfig config) {
        super(config);
    }
    
    public ExperienceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is INTEGER PRIMARY KEY it is SQLite's row id, so a row inserted with ID NULL
        // gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "'EXPERIENCE' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'EXPERIENCE_NAME' TEXT," + // 1: experienceName
                "'PHONE' TEXT," + // 2: phone
                "'ADDRESS' TEXT);"); // 3: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXPERIENCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Experience entity) {
        // Clears slots left over from an earlier use of the statement, because null fields below
        // are skipped and must end up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite supplies the key on insert.
            stmt.bindLong(1, id);
        }
 
        String experienceName = entity.getExperienceName();
        if (experienceName != null) {
            stmt.bindString(2, experienceName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column; with offset 2 that is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Experience readEntity(Cursor cursor, int offset) {
        // isNull is tested first so that NULL columns become null fields; with offset 2, address
        // comes from column 5.
        Experience entity = new Experience( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // experienceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // address
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Experience entity, int offset) {
        // Updates an existing instance in place and sets all four fields, even when a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExperienceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Experience entity, long rowId) {
        // Stores SQLite's row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Experience entity) {
        // Returns null for a null entity or for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Experience as changeable in place, as the setter-based readEntity
        // requires.
        return true;
    }
    
}
