/*
 * Maps PackageGoods objects to and from the PACKAGE_GOODS SQLite table for the greenDAO framework.
 * createTable and dropTable manage the schema. bindValues turns an entity into statement
 * parameters, and the two readEntity methods turn a cursor row back into an entity. The Properties
 * ordinals, the CREATE TABLE column order, the bind positions and the cursor offsets all describe
 * one column order, so a column change must touch every one of them. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PACKAGE_GOODS.
*/
public class PackageGoodsDao extends AbstractDao<PackageGoods, Long> {

    /**
     * Table name, matching the name used inside the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "PACKAGE_GOODS";

    /**
     * Properties of entity PackageGoods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, whether it is the primary key
         * and the SQL column name. Ordinal 0 is the column read at cursor offset+0 and bound at
         * position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Goods_id = new Property(1, Long.class, "goods_id", false, "GOODS_ID");
        public final static Property Goods_name = new Property(2, String.class, "goods_name", false, "GOODS_NAME");
        public final static Property Sell_price = new Property(3, String.class, "sell_price", false, "SELL_PRICE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
    };


    public PackageGoodsDao(DaoConfig config) {
        super(config);
    }
    
    public PackageGoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid. A row inserted
        // with ID left unbound gets a new key chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'PACKAGE_GOODS' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'GOODS_ID' INTEGER," + // 1: goods_id
                "'GOODS_NAME' TEXT," + // 2: goods_name
                "'SELL_PRICE' TEXT," + // 3: sell_price
                "'IMG' TEXT);"); // 4: img
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PACKAGE_GOODS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PackageGoods entity) {
        // The statement is reused across entities, and null fields are skipped below rather than
        // bound. Clearing first makes those skipped positions NULL instead of keeping the previous
        // entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind positions start at 1, so property ordinal n goes to position n+1.
            stmt.bindLong(1, id);
        }
 
        Long goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindLong(2, goods_id);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(3, goods_name);
        }
 
        String sell_price = entity.getSell_price();
        if (sell_price != null) {
            stmt.bindString(4, sell_price);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, and a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PackageGoods readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, because Cursor.getLong would return 0 for a NULL
        // and lose the difference between "no value" and zero.
        PackageGoods entity = new PackageGoods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // goods_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sell_price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // img
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PackageGoods entity, int offset) {
        // Overwrites every field of an existing entity in place, including setting fields to null
        // when the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoods_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoods_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSell_price(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PackageGoods entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as rowid 7 leaves here
        // with id 7, so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PackageGoods entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be changed through update calls.
        return true;
    }
    
}
