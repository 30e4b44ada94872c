/*
 * Maps Customer objects to the CUSTOMER table for greenDAO's AbstractDao. The static methods
 * create and drop the table, bindValues copies the eight fields into a statement for inserts and
 * updates, and the two readEntity forms build or refill an entity from a cursor row. The column
 * order id, sid, customer_name, group_id, tel, adderss, loupan, remark is fixed in four places
 * that must agree: the Properties ordinals, the CREATE TABLE text, the bind indices one higher
 * than the ordinals, and the cursor offsets equal to them. Only ID is a primary key, and every
 * other column accepts NULL.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CUSTOMER.
*/
public class CustomerDao extends AbstractDao<Customer, Long> {

    /**
     * createTable and dropTable write 'CUSTOMER' as a literal, so this constant alone does not
     * rename the table.
     */
    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal, the first argument, is the cursor offset used by readEntity, and one less
         * than the bind index used by bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Sid = new Property(1, Long.class, "sid", false, "SID");
        public final static Property Customer_name = new Property(2, String.class, "customer_name", false, "CUSTOMER_NAME");
        public final static Property Group_id = new Property(3, Long.class, "group_id", false, "GROUP_ID");
        public final static Property Tel = new Property(4, String.class, "tel", false, "TEL");
        public final static Property Adderss = new Property(5, String.class, "adderss", false, "ADDERSS");
        public final static Property Loupan = new Property(6, String.class, "loupan", false, "LOUPAN");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
    };


    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space separates IF NOT EXISTS from the table name; without the flag,
        // creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOMER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'SID' INTEGER," + // 1: sid
                "'CUSTOMER_NAME' TEXT," + // 2: customer_name
                "'GROUP_ID' INTEGER," + // 3: group_id
                "'TEL' TEXT," + // 4: tel
                "'ADDERSS' TEXT," + // 5: adderss
                "'LOUPAN' TEXT," + // 6: loupan
                "'REMARK' TEXT);"); // 7: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOMER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Customer entity) {
        // Needed because the statement is reused: null fields below are skipped, and only a
        // cleared parameter is sure to be stored as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite chooses the INTEGER PRIMARY KEY and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        Long sid = entity.getSid();
        if (sid != null) {
            // sid has ordinal 1, so it binds at index 2.
            stmt.bindLong(2, sid);
        }
 
        String customer_name = entity.getCustomer_name();
        if (customer_name != null) {
            stmt.bindString(3, customer_name);
        }
 
        Long group_id = entity.getGroup_id();
        if (group_id != null) {
            // Example: group_id has ordinal 3 and binds at index 4, matching the fourth column of
            // the CREATE TABLE text.
            stmt.bindLong(4, group_id);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }
 
        String adderss = entity.getAdderss();
        if (adderss != null) {
            stmt.bindString(6, adderss);
        }
 
        String loupan = entity.getLoupan();
        if (loupan != null) {
            stmt.bindString(7, loupan);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            // remark is the last column: ordinal 7, bind index 8.
            stmt.bindString(8, remark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is at offset plus 0; offset marks where this entity's columns start in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before reading, so a NULL in the database becomes a
        // null field, not a zero or default value.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customer_name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // group_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // adderss
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // loupan
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Refills the given object in place using the same offsets as the constructor form,
        // overwriting all eight fields, null included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCustomer_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdderss(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoupan(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Customer entity, long rowId) {
        // Writes the SQLite-assigned row id onto the entity so later updates and deletes can find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Customer entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows update calls on CUSTOMER rows through this DAO.
        return true;
    }
    
}
