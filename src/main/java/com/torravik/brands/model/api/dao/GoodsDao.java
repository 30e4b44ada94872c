/*
 * Maps Goods objects to the five-column GOODS SQLite table through greenDAO's AbstractDao. Writes
 * go from the entity's getters through bindValues into a prepared statement. Reads go from a
 * cursor through readEntity into the Goods constructor or setters, each column at a fixed position
 * from the given offset. After an insert, updateKeyAfterInsert stores the new row id in goods_id
 * so getKey returns it for later updates and deletes. Column order must stay identical in
 * Properties, createTable, bindValues and both readEntity methods.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table GOODS.
*/
public class GoodsDao extends AbstractDao<Goods, Long> {

    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Goods_id = new Property(0, Long.class, "goods_id", true, "GOODS_ID");
        public final static Property Goods_no = new Property(1, String.class, "goods_no", false, "GOODS_NO");
        public final static Property Goods_name = new Property(2, String.class, "goods_name", false, "GOODS_NAME");
        /**
         * Double maps to a REAL column; bindValues uses bindDouble for it and the readers use
         * getDouble.
         */
        public final static Property Sell_price = new Property(3, Double.class, "sell_price", false, "SELL_PRICE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
    };


    public GoodsDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GOODS' (" + //
                "'GOODS_ID' INTEGER PRIMARY KEY ," + // 0: goods_id
                "'GOODS_NO' TEXT," + // 1: goods_no
                "'GOODS_NAME' TEXT," + // 2: goods_name
                "'SELL_PRICE' REAL," + // 3: sell_price
                "'IMG' TEXT);"); // 4: img
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GOODS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Goods entity) {
        // Resets all five parameters so any null field below ends up as SQL NULL, not a value left
        // from an earlier binding.
        stmt.clearBindings();
 
        Long goods_id = entity.getGoods_id();
        if (goods_id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: goods_id is ordinal 0 and
            // parameter 1, img is ordinal 4 and parameter 5.
            stmt.bindLong(1, goods_id);
        }
 
        String goods_no = entity.getGoods_no();
        if (goods_no != null) {
            stmt.bindString(2, goods_no);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(3, goods_name);
        }
 
        Double sell_price = entity.getSell_price();
        if (sell_price != null) {
            stmt.bindDouble(4, sell_price);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the cursor row; with offset 3,
        // goods_id is read from column 3 and img from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Goods readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL stays null in the wrapper field
        // instead of relying on what getLong or getDouble return for NULL.
        Goods entity = new Goods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // goods_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goods_no
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_name
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // sell_price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // img
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        // Uses the same column layout as the constructor path but overwrites the fields of an
        // existing object in place.
        entity.setGoods_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoods_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSell_price(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Goods entity, long rowId) {
        // rowId is SQLite's id for the inserted row, and because GOODS_ID is INTEGER PRIMARY KEY
        // it is also that column's value. For example, inserting a Goods with null goods_id that
        // SQLite numbers 7 leaves the entity with goods_id 7.
        entity.setGoods_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Goods entity) {
        if(entity != null) {
            return entity.getGoods_id();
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
