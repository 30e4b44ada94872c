/*
 * Maps Coupon objects to rows of the COUPON table through greenDAO's AbstractDao. The static
 * methods create and drop the table. bindValues copies an entity's six fields into a reused
 * statement, and the two readEntity forms build or refill an entity from a cursor row. The column
 * order id, name, cate_names, coupon_value, min_amount, coupon_type is written out in four places
 * that must agree: the Properties ordinals, the CREATE TABLE text, the bind indices and the cursor
 * offsets.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COUPON.
*/
public class CouponDao extends AbstractDao<Coupon, Long> {

    /**
     * createTable and dropTable spell 'COUPON' out in their SQL rather than using this constant,
     * so a rename has to touch all three.
     */
    public static final String TABLENAME = "COUPON";

    /**
     * Properties of entity Coupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity adds it to the cursor offset, and
         * bindValues uses ordinal plus one because statement parameters start at 1. Only Id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cate_names = new Property(2, String.class, "cate_names", false, "CATE_NAMES");
        public final static Property Coupon_value = new Property(3, Double.class, "coupon_value", false, "COUPON_VALUE");
        public final static Property Min_amount = new Property(4, Double.class, "min_amount", false, "MIN_AMOUNT");
        public final static Property Coupon_type = new Property(5, Integer.class, "coupon_type", false, "COUPON_TYPE");
    };


    public CouponDao(DaoConfig config) {
        super(config);
    }
    
    public CouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name; with ifNotExists
        // false, SQLite rejects the statement when COUPON already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COUPON' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'CATE_NAMES' TEXT," + // 2: cate_names
                "'COUPON_VALUE' REAL," + // 3: coupon_value
                "'MIN_AMOUNT' REAL," + // 4: min_amount
                "'COUPON_TYPE' INTEGER);"); // 5: coupon_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COUPON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Coupon entity) {
        // The statement is reused across entities, so this clear is needed: a null field below is
        // simply left unbound and goes in as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite picks the INTEGER PRIMARY KEY
            // itself, and updateKeyAfterInsert copies that value back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cate_names = entity.getCate_names();
        if (cate_names != null) {
            stmt.bindString(3, cate_names);
        }
 
        Double coupon_value = entity.getCoupon_value();
        if (coupon_value != null) {
            // Example: coupon_value has ordinal 3, so it is bound at index 4.
            stmt.bindDouble(4, coupon_value);
        }
 
        Double min_amount = entity.getMin_amount();
        if (min_amount != null) {
            stmt.bindDouble(5, min_amount);
        }
 
        Integer coupon_type = entity.getCoupon_type();
        if (coupon_type != null) {
            // The Integer is widened to long for binding and is read back with getInt.
            stmt.bindLong(6, coupon_type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key sits at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Coupon readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL comes back as a null wrapper rather
        // than a number.
        Coupon entity = new Coupon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cate_names
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // coupon_value
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // min_amount
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // coupon_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Coupon entity, int offset) {
        // Refills an existing object in the same column order as the constructor form above,
        // overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCate_names(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoupon_value(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setMin_amount(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setCoupon_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Coupon entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it on the entity lets later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Coupon entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls run on this DAO.
        return true;
    }
    
}
