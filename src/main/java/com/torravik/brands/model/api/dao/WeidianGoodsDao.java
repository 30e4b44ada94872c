/*
 * Maps WeidianGoods objects to the SQLite table WEIDIAN_GOODS through greenDAO's AbstractDao,
 * keyed by the nullable Long id. Each Properties ordinal fixes a field's column in createTable,
 * its bind index (ordinal + 1) and its cursor column (offset + ordinal); all eight columns are
 * nullable. Writes pass through bindValues, reads pass through either readEntity method, and after
 * an insert updateKeyAfterInsert copies the new row id into the entity.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table WEIDIAN_GOODS.
*/
public class WeidianGoodsDao extends AbstractDao<WeidianGoods, Long> {

    /**
     * Backing table name; createTable and dropTable repeat it as a literal, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "WEIDIAN_GOODS";

    /**
     * Properties of entity WeidianGoods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only key and sits at ordinal 0, which is the column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Sell_price = new Property(3, String.class, "sell_price", false, "SELL_PRICE");
        public final static Property Price_min = new Property(4, String.class, "price_min", false, "PRICE_MIN");
        public final static Property Goods_detail_url = new Property(5, String.class, "goods_detail_url", false, "GOODS_DETAIL_URL");
        /**
         * Type is an Integer in an INTEGER column, bound with bindLong and read back with getInt.
         */
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Employee_id = new Property(7, String.class, "employee_id", false, "EMPLOYEE_ID");
    };


    /**
     * Both constructors pass straight to AbstractDao; the second also hands over the owning
     * DaoSession.
     */
    public WeidianGoodsDao(DaoConfig config) {
        super(config);
    }
    
    public WeidianGoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is SQLite's rowid, so a goods row inserted with a null id gets
        // a fresh key; with ifNotExists false, the CREATE fails if the table is already there.
        db.execSQL("CREATE TABLE " + constraint + "'WEIDIAN_GOODS' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IMG' TEXT," + // 2: img
                "'SELL_PRICE' TEXT," + // 3: sell_price
                "'PRICE_MIN' TEXT," + // 4: price_min
                "'GOODS_DETAIL_URL' TEXT," + // 5: goods_detail_url
                "'TYPE' INTEGER," + // 6: type
                "'EMPLOYEE_ID' TEXT);"); // 7: employee_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIDIAN_GOODS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeidianGoods entity) {
        // The statement can be reused, so old bindings are cleared; parameters skipped for null
        // fields then stay unbound and are written as NULL.
        stmt.clearBindings();
 
        // Indexes are ordinal + 1: id at 1, name at 2, through employee_id at 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String sell_price = entity.getSell_price();
        if (sell_price != null) {
            stmt.bindString(4, sell_price);
        }
 
        String price_min = entity.getPrice_min();
        if (price_min != null) {
            stmt.bindString(5, price_min);
        }
 
        String goods_detail_url = entity.getGoods_detail_url();
        if (goods_detail_url != null) {
            stmt.bindString(6, goods_detail_url);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        String employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindString(8, employee_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeidianGoods readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset + 0 through offset + 7, passed by position to
        // the constructor, which must therefore keep ordinal order. With offset 2, for example, id
        // comes from column 2 and employee_id from column 9.
        WeidianGoods entity = new WeidianGoods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sell_price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price_min
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // goods_detail_url
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // employee_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeidianGoods entity, int offset) {
        // Refreshes an existing object in place, with the same mapping as the constructing
        // readEntity; the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSell_price(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice_min(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoods_detail_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setEmployee_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeidianGoods entity, long rowId) {
        // Stores the row id SQLite returned as the primary key, since ID is the rowid alias.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeidianGoods entity) {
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
        // Returning true tells the base class that goods objects can be changed through setters,
        // which updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
}
