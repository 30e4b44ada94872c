/*
 * Maps CustomGoods objects to the four-column CUSTOM_GOODS table for greenDAO's AbstractDao. The
 * static methods create and drop the table, bindValues fills a statement for inserts and updates,
 * and the readEntity forms turn a cursor row into an entity. The column order id, title, price,
 * image is repeated in Properties, the CREATE TABLE text, the bind indices (ordinal plus one) and
 * the cursor offsets (ordinal), so those four must change together.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CUSTOM_GOODS.
*/
public class CustomGoodsDao extends AbstractDao<CustomGoods, Long> {

    /**
     * The SQL below writes 'CUSTOM_GOODS' literally, so a rename must be made there too.
     */
    public static final String TABLENAME = "CUSTOM_GOODS";

    /**
     * Properties of entity CustomGoods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the cursor offsets used by readEntity; only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(2, String.class, "price", false, "PRICE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
    };


    public CustomGoodsDao(DaoConfig config) {
        super(config);
    }
    
    public CustomGoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOM_GOODS' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'PRICE' TEXT," + // 2: price
                "'IMAGE' TEXT);"); // 3: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOM_GOODS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomGoods entity) {
        // Clearing first means any null field below stays unbound and is stored as SQL NULL, not
        // as the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite assigns the INTEGER PRIMARY KEY
            // on insert.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            // price goes into a TEXT column as a string; no numeric conversion happens here.
            stmt.bindString(3, price);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset plus 0, where offset is the position of this entity's first
        // column in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomGoods readEntity(Cursor cursor, int offset) {
        // Each getter call is guarded by isNull, so empty columns become null fields rather than
        // default values.
        CustomGoods entity = new CustomGoods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomGoods entity, int offset) {
        // Overwrites all four fields of the given object in place, including setting them to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CustomGoods entity, long rowId) {
        // Copies the SQLite row id into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomGoods entity) {
        // A null entity yields a null key.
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
    
}
