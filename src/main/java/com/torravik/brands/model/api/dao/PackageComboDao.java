/*
 * Maps PackageCombo objects to the PACKAGE_COMBO SQLite table through greenDAO's AbstractDao, with
 * package_id as the key. bindValues writes package_id, name and both prices into a reused
 * statement, readEntity rebuilds or refills an entity from a cursor, and updateKeyAfterInsert
 * copies the new row id into package_id. goods_list has no column, so it is neither saved nor
 * loaded here. Property ordinals, the CREATE TABLE column order, bind indexes (ordinal plus one)
 * and cursor offsets must stay aligned.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PACKAGE_COMBO.
*/
public class PackageComboDao extends AbstractDao<PackageCombo, Long> {

    public static final String TABLENAME = "PACKAGE_COMBO";

    /**
     * Properties of entity PackageCombo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Package_id is the only primary-key property, so key lookups and deletes use the
         * PACKAGE_ID column.
         */
        public final static Property Package_id = new Property(0, Long.class, "package_id", true, "PACKAGE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Goods_price = new Property(2, String.class, "goods_price", false, "GOODS_PRICE");
        public final static Property Sell_price = new Property(3, String.class, "sell_price", false, "SELL_PRICE");
    };


    public PackageComboDao(DaoConfig config) {
        super(config);
    }
    
    public PackageComboDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Prices are TEXT columns, so SQL comparisons and ORDER BY on them are textual: '9.00'
        // sorts after '10.00'.
        db.execSQL("CREATE TABLE " + constraint + "'PACKAGE_COMBO' (" + //
                "'PACKAGE_ID' INTEGER PRIMARY KEY ," + // 0: package_id
                "'NAME' TEXT," + // 1: name
                "'GOODS_PRICE' TEXT," + // 2: goods_price
                "'SELL_PRICE' TEXT);"); // 3: sell_price
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PACKAGE_COMBO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PackageCombo entity) {
        // Cleared first because the statement is reused; a null field then stays NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long package_id = entity.getPackage_id();
        // A null package_id leaves parameter 1 unbound, so SQLite picks the key on insert.
        if (package_id != null) {
            stmt.bindLong(1, package_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String goods_price = entity.getGoods_price();
        if (goods_price != null) {
            stmt.bindString(3, goods_price);
        }
 
        // sell_price (ordinal 3) binds at index 4. With cursor offset 0, it is read back from
        // column 3.
        String sell_price = entity.getSell_price();
        if (sell_price != null) {
            stmt.bindString(4, sell_price);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PackageCombo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor. With offset 2, name comes from
        // column 3 and sell_price from column 5. goods_list is left null.
        PackageCombo entity = new PackageCombo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // package_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sell_price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PackageCombo entity, int offset) {
        entity.setPackage_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_price(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSell_price(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PackageCombo entity, long rowId) {
        // PACKAGE_ID is an INTEGER PRIMARY KEY, so the insert's row id is the key and goes
        // straight into package_id.
        entity.setPackage_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PackageCombo entity) {
        // A null entity, or one whose package_id was never set, yields a null key.
        if(entity != null) {
            return entity.getPackage_id();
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
