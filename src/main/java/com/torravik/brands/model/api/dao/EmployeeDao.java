/*
 * Maps Employee objects to the SQLite table EMPLOYEE for greenDAO's AbstractDao, which calls the
 * overrides here. Writes go through bindValues, which fills statement slots 1 to 8 from the
 * getters, and SQLite's new row id comes back through updateKeyAfterInsert. Reads go through
 * readKey and the two readEntity methods, which take the columns from offset to offset+7. Column
 * order is fixed in four places: the Properties ordinals, the CREATE TABLE list, the bind indexes
 * (ordinal plus one) and the cursor offsets (ordinal). A new column has to be added to all four.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table EMPLOYEE.
*/
public class EmployeeDao extends AbstractDao<Employee, Long> {

    /**
     * createTable and dropTable spell the name out themselves and do not read this constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which is the cursor offset in
         * readEntity and one less than the bind index in bindValues; the fourth argument marks Id
         * alone as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Employee_id = new Property(1, Integer.class, "employee_id", false, "EMPLOYEE_ID");
        public final static Property Employee_nick = new Property(2, String.class, "employee_nick", false, "EMPLOYEE_NICK");
        public final static Property Employee_tel = new Property(3, String.class, "employee_tel", false, "EMPLOYEE_TEL");
        public final static Property Qq = new Property(4, String.class, "qq", false, "QQ");
        public final static Property Logo = new Property(5, String.class, "logo", false, "LOGO");
        public final static Property Favour_num = new Property(6, Integer.class, "favour_num", false, "FAVOUR_NUM");
        public final static Property Trample_num = new Property(7, Integer.class, "trample_num", false, "TRAMPLE_NUM");
    };


    public EmployeeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao unchanged; this class keeps no state of its own.
     */
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'EMPLOYEE'", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which makes it SQLite's row id, so an insert that
        // leaves ID NULL gets a generated value; every other column allows NULL and has no
        // default.
        db.execSQL("CREATE TABLE " + constraint + "'EMPLOYEE' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'EMPLOYEE_ID' INTEGER," + // 1: employee_id
                "'EMPLOYEE_NICK' TEXT," + // 2: employee_nick
                "'EMPLOYEE_TEL' TEXT," + // 3: employee_tel
                "'QQ' TEXT," + // 4: qq
                "'LOGO' TEXT," + // 5: logo
                "'FAVOUR_NUM' INTEGER," + // 6: favour_num
                "'TRAMPLE_NUM' INTEGER);"); // 7: trample_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPLOYEE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // A null field is skipped below rather than bound, and bindings on a statement persist
        // until cleared, so without this step a reused statement could write the previous entity's
        // value where this one has null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, i.e. NULL, which is how a new row gets a generated
            // key.
            stmt.bindLong(1, id);
        }
 
        Integer employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            // The Integer is unboxed and widened to long for bindLong; the other integer columns
            // are bound the same way.
            stmt.bindLong(2, employee_id);
        }
 
        String employee_nick = entity.getEmployee_nick();
        if (employee_nick != null) {
            stmt.bindString(3, employee_nick);
        }
 
        String employee_tel = entity.getEmployee_tel();
        if (employee_tel != null) {
            stmt.bindString(4, employee_tel);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(5, qq);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }
 
        Integer favour_num = entity.getFavour_num();
        if (favour_num != null) {
            stmt.bindLong(7, favour_num);
        }
 
        Integer trample_num = entity.getTrample_num();
        if (trample_num != null) {
            stmt.bindLong(8, trample_num);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, and the key is the
        // column at offset itself; for example, offset 3 reads column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong and getInt return primitives
        // and a NULL column could not otherwise become a null field; with offset 3, trample_num is
        // read from column 10.
        Employee entity = new Employee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // employee_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // employee_nick
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // employee_tel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // qq
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logo
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // favour_num
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // trample_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path, overwriting every field, so a NULL column clears the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployee_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEmployee_nick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmployee_tel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQq(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFavour_num(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTrample_num(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Employee entity, long rowId) {
        // rowId is the id SQLite returned for the insert; because ID is the row id, storing it
        // lets later updates and deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Employee entity) {
        // Gives null both for a null entity and for one whose id was never set, instead of
        // throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Employee as changeable in place after loading, which the
        // setter-based readEntity relies on.
        return true;
    }
    
}
