/*
 * Maps AppInfo entities to rows of the APP_INFO SQLite table for greenDAO's AbstractDao, keyed by
 * the Long style_id. Column position ties the parts together: Properties ordinal n is cursor
 * column offset+n when reading and statement parameter n+1 when binding. After loading or
 * inserting, attachEntity gives the entity the session, so its lazy menu getters and its delete,
 * update and refresh calls can reach the database.
 */
package com.torravik.brands.model.api.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AppInfoDao extends AbstractDao<AppInfo, Long> {

    public static final String TABLENAME = "APP_INFO";

    /**
     * Properties of entity AppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; each ordinal must match the column's place in
         * createTable and readEntity, or values land in the wrong field.
         */
        public final static Property Style_id = new Property(0, Long.class, "style_id", true, "STYLE_ID");
        public final static Property Style_title = new Property(1, String.class, "style_title", false, "STYLE_TITLE");
        public final static Property Skin_title = new Property(2, String.class, "skin_title", false, "SKIN_TITLE");
        public final static Property Skin_color = new Property(3, String.class, "skin_color", false, "SKIN_COLOR");
        public final static Property Font_color = new Property(4, String.class, "font_color", false, "FONT_COLOR");
        public final static Property Button_color = new Property(5, String.class, "button_color", false, "BUTTON_COLOR");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null, leaving
     * entities detached so their lazy getters and delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public AppInfoDao(DaoConfig config) {
        super(config);
    }

    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STYLE_ID INTEGER PRIMARY KEY makes the column SQLite's rowid alias, so an insert with a
        // null style_id gets a generated key, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'APP_INFO' (" + //
                "'STYLE_ID' INTEGER PRIMARY KEY ," + // 0: style_id
                "'STYLE_TITLE' TEXT," + // 1: style_title
                "'SKIN_TITLE' TEXT," + // 2: skin_title
                "'SKIN_COLOR' TEXT," + // 3: skin_color
                "'FONT_COLOR' TEXT," + // 4: font_color
                "'BUTTON_COLOR' TEXT);"); // 5: button_color
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_INFO'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppInfo entity) {
        // The statement is reused, so clearing first makes a field that is null now, and is
        // skipped below, bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(1, style_id);
        }

        String style_title = entity.getStyle_title();
        if (style_title != null) {
            stmt.bindString(2, style_title);
        }

        String skin_title = entity.getSkin_title();
        if (skin_title != null) {
            stmt.bindString(3, skin_title);
        }

        String skin_color = entity.getSkin_color();
        if (skin_color != null) {
            stmt.bindString(4, skin_color);
        }

        String font_color = entity.getFont_color();
        if (font_color != null) {
            stmt.bindString(5, font_color);
        }

        String button_color = entity.getButton_color();
        if (button_color != null) {
            // Parameter indexes are one more than the Property ordinal: button_color is ordinal 5
            // and parameter 6.
            stmt.bindString(6, button_color);
        }
    }

    @Override
    protected void attachEntity(AppInfo entity) {
        super.attachEntity(entity);
        // Done after the base attach so AppInfo.getTabbar_menu and getNews_menu can reach
        // MainTabDao and ChatMenuDao through this session.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first turns a NULL key column into a null key rather than the 0 that
        // getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // Offset lets the entity's columns start partway through the row; each isNull check keeps
        // a SQL NULL as a null field.
        AppInfo entity = new AppInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // style_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // style_title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skin_title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // skin_color
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // font_color
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // button_color
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null where
        // the row holds NULL.
        entity.setStyle_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_title(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkin_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSkin_color(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFont_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setButton_color(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(AppInfo entity, long rowId) {
        // A row inserted with row id 12 leaves style_id at 12 and returns 12.
        entity.setStyle_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AppInfo entity) {
        if (entity != null) {
            return entity.getStyle_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
