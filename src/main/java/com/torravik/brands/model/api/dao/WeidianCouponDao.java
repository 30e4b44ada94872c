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

    public static final String TABLENAME = "WEIDIAN_COUPON";

    /**
     * Properties of entity WeidianCoupon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Card_id = new Property(0, Long.class, "card_id", true, "CARD_ID");
    };


    public WeidianCouponDao(DaoConfig config) {
        super(config);
    }
    
    public WeidianCouponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WEIDIAN_COUPON' (" + //
                "'CARD_ID' INTEGER PRIMARY KEY );"); // 0: card_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIDIAN_COUPON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeidianCoupon entity) {
        stmt.clearBindings();
 
        Long card_id = entity.getCard_id();
        if (card_id != null) {
            stmt.bindLong(1, card_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeidianCoupon readEntity(Cursor cursor, int offset) {
        WeidianCoupon entity = new WeidianCoupon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // card_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeidianCoupon entity, int offset) {
        entity.setCard_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeidianCoupon entity, long rowId) {
        entity.setCard_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeidianCoupon entity) {
        if(entity != null) {
            return entity.getCard_id();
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
