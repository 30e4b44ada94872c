/*
 * Maps TabMenu objects to and from the TAB_MENU SQLite table for greenDAO. createTable and
 * dropTable manage the schema; bindValues writes an entity's five fields as statement parameters;
 * the readEntity variants rebuild or refill an entity from a cursor row. Property ordinals, SQL
 * column order, bind positions and cursor offsets must stay aligned. After an insert,
 * updateKeyAfterInsert stores the new rowid in menu_id.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table TAB_MENU.
*/
public class TabMenuDao extends AbstractDao<TabMenu, Long> {

    /**
     * Table name, matching the name inside the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "TAB_MENU";

    /**
     * Properties of entity TabMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Ordinal n is bound at position n+1 and read at cursor
         * offset+n.
         */
        public final static Property Menu_id = new Property(0, Long.class, "menu_id", true, "MENU_ID");
        public final static Property Parent_id = new Property(1, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property Menu_title = new Property(2, String.class, "menu_title", false, "MENU_TITLE");
        public final static Property Menu_logo = new Property(3, String.class, "menu_logo", false, "MENU_LOGO");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    };


    public TabMenuDao(DaoConfig config) {
        super(config);
    }
    
    public TabMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Lets startup code call createTable every time without failing when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MENU_ID, declared INTEGER PRIMARY KEY, is the rowid, so leaving it unbound on insert
        // makes SQLite pick the key.
        db.execSQL("CREATE TABLE " + constraint + "'TAB_MENU' (" + //
                "'MENU_ID' INTEGER PRIMARY KEY ," + // 0: menu_id
                "'PARENT_ID' INTEGER," + // 1: parent_id
                "'MENU_TITLE' TEXT," + // 2: menu_title
                "'MENU_LOGO' TEXT," + // 3: menu_logo
                "'TYPE' TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAB_MENU'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TabMenu entity) {
        // Clears the previous entity's values from the reused statement, so a null field skipped
        // below becomes NULL.
        stmt.clearBindings();
 
        Long menu_id = entity.getMenu_id();
        if (menu_id != null) {
            // Bind positions are 1-based; menu_id, property 0, goes to position 1.
            stmt.bindLong(1, menu_id);
        }
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(2, parent_id);
        }
 
        String menu_title = entity.getMenu_title();
        if (menu_title != null) {
            stmt.bindString(3, menu_title);
        }
 
        String menu_logo = entity.getMenu_logo();
        if (menu_logo != null) {
            stmt.bindString(4, menu_logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabMenu readEntity(Cursor cursor, int offset) {
        // Checks each column for NULL so that nullable fields stay null instead of becoming 0 or
        // being read from a NULL value.
        TabMenu entity = new TabMenu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // menu_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // menu_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // menu_logo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabMenu entity, int offset) {
        // Overwrites all five fields of the given entity, including clearing them to null for NULL
        // columns.
        entity.setMenu_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMenu_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenu_logo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TabMenu entity, long rowId) {
        // Example: inserting a TabMenu with a null menu_id that SQLite stores as rowid 3 leaves
        // the object with menu_id 3.
        entity.setMenu_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabMenu entity) {
        // A null entity has no key, so this returns null.
        if(entity != null) {
            return entity.getMenu_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO run update statements for existing TabMenu rows.
        return true;
    }
    
}
