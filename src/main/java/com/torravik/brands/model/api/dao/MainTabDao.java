/*
 * Persists MainTab objects in the six-column MAIN_TAB table through greenDAO's AbstractDao. The
 * static createTable and dropTable manage the schema, and bindValues turns an entity into
 * statement parameters. The two readEntity overloads and readKey rebuild objects from a cursor
 * row, and updateKeyAfterInsert hands SQLite's row id back to the entity. It also resolves
 * AppInfo's tabbar_menu relation by listing tabs whose STYLE_ID equals a given value, using a
 * query compiled once and then copied per thread. Property ordinals, CREATE column order, bind
 * indexes (ordinal plus one) and cursor offsets must stay in step.
 */
package com.torravik.brands.model.api.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table MAIN_TAB.
*/
public class MainTabDao extends AbstractDao<MainTab, Long> {

    public static final String TABLENAME = "MAIN_TAB";

    /**
     * Properties of entity MainTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Menu_id = new Property(0, Long.class, "menu_id", true, "MENU_ID");
        public final static Property Style_id = new Property(1, Long.class, "style_id", false, "STYLE_ID");
        public final static Property Menu_title = new Property(2, String.class, "menu_title", false, "MENU_TITLE");
        public final static Property Menu_logo = new Property(3, String.class, "menu_logo", false, "MENU_LOGO");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        /**
         * Sort is an Integer field in a SQLite INTEGER column, so it is written with bindLong and
         * read back with getInt.
         */
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
    };


    public MainTabDao(DaoConfig config) {
        super(config);
    }
    
    public MainTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeating the call on an existing table is harmless instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAIN_TAB' (" + //
                "'MENU_ID' INTEGER PRIMARY KEY ," + // 0: menu_id
                "'STYLE_ID' INTEGER," + // 1: style_id
                "'MENU_TITLE' TEXT," + // 2: menu_title
                "'MENU_LOGO' TEXT," + // 3: menu_logo
                "'TYPE' TEXT," + // 4: type
                "'SORT' INTEGER);"); // 5: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAIN_TAB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MainTab entity) {
        // The statement is reused across entities and null fields are never bound below, so
        // clearing first is what makes a null field store NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long menu_id = entity.getMenu_id();
        if (menu_id != null) {
            // Each parameter index is the property ordinal plus one: menu_id has ordinal 0 and
            // binds to 1, and sort has ordinal 5 and binds to 6.
            stmt.bindLong(1, menu_id);
        }
 
        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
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
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(6, sort);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MainTab readEntity(Cursor cursor, int offset) {
        // Every column index is shifted by offset so the same code can read MAIN_TAB columns that
        // start partway into a wider cursor; with offset 3, for example, menu_title is read from
        // column 5.
        MainTab entity = new MainTab( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // menu_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // menu_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // menu_logo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MainTab entity, int offset) {
        // Overwrites every field of an existing object, setting to null each one whose column is
        // NULL, so no stale value survives a refresh.
        entity.setMenu_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMenu_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenu_logo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MainTab entity, long rowId) {
        // Runs after an insert; a tab inserted without menu_id whose row received id 12 ends up
        // with menu_id 12.
        entity.setMenu_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MainTab entity) {
        if(entity != null) {
            return entity.getMenu_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Compiled query shared by all threads; it is created lazily on the first tabbar_menu lookup
     * and kept for later calls.
     */
    private Query<MainTab> appInfo_Tabbar_menuQuery;

    /** Internal query to resolve the "tabbar_menu" to-many relationship of AppInfo. */
    public List<MainTab> _queryAppInfo_Tabbar_menu(Long style_id) {
        // The lock ensures only one thread builds and stores the query; later callers find it
        // non-null and go straight to their per-thread copy.
        synchronized (this) {
            if (appInfo_Tabbar_menuQuery == null) {
                QueryBuilder<MainTab> queryBuilder = queryBuilder();
                // The null is only a placeholder for the single parameter at index 0, which
                // setParameter fills in on every call.
                queryBuilder.where(Properties.Style_id.eq(null));
                appInfo_Tabbar_menuQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so the setParameter below
        // cannot change the value another thread is querying with.
        Query<MainTab> query = appInfo_Tabbar_menuQuery.forCurrentThread();
        query.setParameter(0, style_id);
        return query.list();
    }

}
