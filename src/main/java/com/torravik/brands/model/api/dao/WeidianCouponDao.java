/*
 * Maps WeidianCoupon objects to rows of the SQLite table WEIDIAN_COUPON through greenDAO's
 * AbstractDao, keyed by the nullable Long card_id. Each entry's ordinal in Properties fixes its
 * column order in createTable, its bind index (ordinal + 1) in bindValues and its cursor column
 * (offset + ordinal) in both readEntity methods. Every column is nullable: bindValues skips null
 * fields, and the readers turn SQL NULL back into null. After an insert, updateKeyAfterInsert
 * writes the new row id into card_id.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table WEIDIAN_COUPON.
*/
public class WeidianCouponDao extends AbstractDao<WeidianCoupon, Long> {

    /**
     * Backing table name; the SQL in createTable and dropTable spells it as a literal, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "WEIDIAN_COUPON";

    /**
     * Properties of entity WeidianCoupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Card_id is the only key and sits at ordinal 0, which readKey relies on; no column in
         * this table is NOT NULL, and every field is a boxed type.
         */
        public final static Property Card_id = new Property(0, Long.class, "card_id", true, "CARD_ID");
        public final static Property Wei_store_id = new Property(1, Long.class, "wei_store_id", false, "WEI_STORE_ID");
        public final static Property Owner_id = new Property(2, String.class, "owner_id", false, "OWNER_ID");
        public final static Property Brand_id = new Property(3, String.class, "brand_id", false, "BRAND_ID");
        /**
         * Cost and timestamp values are stored as TEXT, so SQL comparisons and sorting on them are
         * textual: for example, '9' sorts after '10'.
         */
        public final static Property Reduce_cost = new Property(4, String.class, "reduce_cost", false, "REDUCE_COST");
        public final static Property Least_cost = new Property(5, String.class, "least_cost", false, "LEAST_COST");
        public final static Property Begin_timestamp = new Property(6, String.class, "begin_timestamp", false, "BEGIN_TIMESTAMP");
        public final static Property End_timestamp = new Property(7, String.class, "end_timestamp", false, "END_TIMESTAMP");
        public final static Property Detail_url = new Property(8, String.class, "detail_url", false, "DETAIL_URL");
        /**
         * Employee_id and Type are Integer values in INTEGER columns, bound with bindLong and read
         * back with getInt.
         */
        public final static Property Employee_id = new Property(9, Integer.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property Logo_url = new Property(11, String.class, "logo_url", false, "LOGO_URL");
        public final static Property Notice = new Property(12, String.class, "notice", false, "NOTICE");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Brand_name = new Property(14, String.class, "brand_name", false, "BRAND_NAME");
    };


    /**
     * Both constructors pass straight to AbstractDao; the second also hands over the owning
     * DaoSession.
     */
    public WeidianCouponDao(DaoConfig config) {
        super(config);
    }
    
    public WeidianCouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix makes the CREATE fail when the table already exists; true turns a
        // repeated call into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CARD_ID as INTEGER PRIMARY KEY is SQLite's rowid, so inserting a coupon whose card_id is
        // null lets SQLite assign the key.
        db.execSQL("CREATE TABLE " + constraint + "'WEIDIAN_COUPON' (" + //
                "'CARD_ID' INTEGER PRIMARY KEY ," + // 0: card_id
                "'WEI_STORE_ID' INTEGER," + // 1: wei_store_id
                "'OWNER_ID' TEXT," + // 2: owner_id
                "'BRAND_ID' TEXT," + // 3: brand_id
                "'REDUCE_COST' TEXT," + // 4: reduce_cost
                "'LEAST_COST' TEXT," + // 5: least_cost
                "'BEGIN_TIMESTAMP' TEXT," + // 6: begin_timestamp
                "'END_TIMESTAMP' TEXT," + // 7: end_timestamp
                "'DETAIL_URL' TEXT," + // 8: detail_url
                "'EMPLOYEE_ID' INTEGER," + // 9: employee_id
                "'TYPE' INTEGER," + // 10: type
                "'LOGO_URL' TEXT," + // 11: logo_url
                "'NOTICE' TEXT," + // 12: notice
                "'TITLE' TEXT," + // 13: title
                "'BRAND_NAME' TEXT);"); // 14: brand_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIDIAN_COUPON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeidianCoupon entity) {
        // Clearing first matters because the statement is reused between rows; a parameter skipped
        // for a null field then stays unbound and is written as NULL instead of the previous row's
        // value.
        stmt.clearBindings();
 
        // Indexes are ordinal + 1: card_id at 1, wei_store_id at 2, through brand_name at 15. A
        // null card_id leaves the key NULL so that SQLite picks the rowid.
        Long card_id = entity.getCard_id();
        if (card_id != null) {
            stmt.bindLong(1, card_id);
        }
 
        Long wei_store_id = entity.getWei_store_id();
        if (wei_store_id != null) {
            stmt.bindLong(2, wei_store_id);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(3, owner_id);
        }
 
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(4, brand_id);
        }
 
        String reduce_cost = entity.getReduce_cost();
        if (reduce_cost != null) {
            stmt.bindString(5, reduce_cost);
        }
 
        String least_cost = entity.getLeast_cost();
        if (least_cost != null) {
            stmt.bindString(6, least_cost);
        }
 
        String begin_timestamp = entity.getBegin_timestamp();
        if (begin_timestamp != null) {
            stmt.bindString(7, begin_timestamp);
        }
 
        String end_timestamp = entity.getEnd_timestamp();
        if (end_timestamp != null) {
            stmt.bindString(8, end_timestamp);
        }
 
        String detail_url = entity.getDetail_url();
        if (detail_url != null) {
            stmt.bindString(9, detail_url);
        }
 
        Integer employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(10, employee_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }
 
        String logo_url = entity.getLogo_url();
        if (logo_url != null) {
            stmt.bindString(12, logo_url);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(13, notice);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(15, brand_name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key from the column at offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeidianCoupon readEntity(Cursor cursor, int offset) {
        // Builds a new coupon from columns offset + 0 through offset + 14 in ordinal order,
        // checking each with isNull so SQL NULL becomes Java null. With offset 3, for example,
        // card_id comes from column 3 and brand_name from column 17.
        WeidianCoupon entity = new WeidianCoupon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // card_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // wei_store_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // owner_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reduce_cost
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // least_cost
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // begin_timestamp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // end_timestamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // detail_url
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // employee_id
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logo_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // notice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // brand_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeidianCoupon entity, int offset) {
        // Refreshes an existing coupon in place, using the same column mapping as the constructing
        // readEntity; the two methods must change together.
        entity.setCard_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWei_store_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwner_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReduce_cost(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLeast_cost(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBegin_timestamp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnd_timestamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetail_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmployee_id(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLogo_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNotice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBrand_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeidianCoupon entity, long rowId) {
        // Stores the row id SQLite returned as the primary key, since CARD_ID is the rowid alias;
        // later updates and deletes use it to find the row.
        entity.setCard_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeidianCoupon entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCard_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that coupon objects can be changed through setters,
        // which updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
}
