/*
 * greenDAO mapping between ChatMenu and the CHAT_MENU table, with MENU_ID as the primary key and
 * five nullable columns. The column index of each field in Properties must agree with three
 * things: the column order in createTable, the statement positions in bindValues (index plus one)
 * and the cursor offsets in both readEntity methods. After an insert, the new rowid becomes
 * menu_id. The class also keeps a cached query that lists the entries for one style_id, built on
 * first use and then run per thread.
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
 * DAO for table CHAT_MENU.
*/
public class ChatMenuDao extends AbstractDao<ChatMenu, Long> {

    public static final String TABLENAME = "CHAT_MENU";

    /**
     * Properties of entity ChatMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The index and column name of each property must match createTable and bindValues;
         * changing one without the others makes fields read or write the wrong columns.
         */
        public final static Property Menu_id = new Property(0, Long.class, "menu_id", true, "MENU_ID");
        public final static Property Style_id = new Property(1, Long.class, "style_id", false, "STYLE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Sort = new Property(5, Integer.class, "sort", false, "SORT");
    };


    public ChatMenuDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are created in the order readEntity reads them, so adding a column needs
        // matching changes in Properties, bindValues and both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MENU' (" + //
                "'MENU_ID' INTEGER PRIMARY KEY ," + // 0: menu_id
                "'STYLE_ID' INTEGER," + // 1: style_id
                "'TITLE' TEXT," + // 2: title
                "'IMAGE' TEXT," + // 3: image
                "'TYPE' TEXT," + // 4: type
                "'SORT' INTEGER);"); // 5: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MENU'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMenu entity) {
        // Clearing makes every null field go in as SQL NULL, instead of keeping a value left bound
        // by an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long menu_id = entity.getMenu_id();
        // Statement positions start at 1, so the field with column index 0 binds at position 1.
        if (menu_id != null) {
            stmt.bindLong(1, menu_id);
        }
 
        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer sort value is unboxed and widened to long for binding, matching the
            // INTEGER column.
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
    public ChatMenu readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes null instead of being
        // read as a number or string value.
        ChatMenu entity = new ChatMenu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // menu_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMenu entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor path
        // above.
        entity.setMenu_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMenu entity, long rowId) {
        // The rowid that SQLite assigns becomes menu_id, because MENU_ID is the INTEGER PRIMARY
        // KEY.
        entity.setMenu_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMenu entity) {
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
     * Built once and shared by all callers; each thread gets its own copy through
     * forCurrentThread.
     */
    private Query<ChatMenu> appInfo_News_menuQuery;

    /** Internal query to resolve the "news_menu" to-many relationship of AppInfo. */
    public List<ChatMenu> _queryAppInfo_News_menu(Long style_id) {
        // Locking on the DAO stops two threads from both building the query on first use.
        synchronized (this) {
            if (appInfo_News_menuQuery == null) {
                QueryBuilder<ChatMenu> queryBuilder = queryBuilder();
                // This condition becomes parameter 0 of the built query, which each call sets to
                // the requested style_id.
                queryBuilder.where(Properties.Style_id.eq(null));
                appInfo_News_menuQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting its
        // parameter does not change the query another thread is running.
        Query<ChatMenu> query = appInfo_News_menuQuery.forCurrentThread();
        query.setParameter(0, style_id);
        // Example: a style_id of 3 returns every CHAT_MENU row whose STYLE_ID is 3.
        return query.list();
    }

}
