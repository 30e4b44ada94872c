/*
 * Sets up the whole greenDAO schema at version 27: static helpers create or drop every entity
 * table in one pass, and the constructor registers each DAO class so sessions can build DAOs from
 * a shared configuration map. OpenHelper plugs table creation into Android's SQLiteOpenHelper,
 * while DevOpenHelper handles a version change by wiping and rebuilding all tables. A typical path
 * opens the database through a helper, wraps it in a DaoMaster, then calls newSession to get the
 * DaoSession that entities such as AppInfo are attached to.
 */
package com.torravik.brands.model.api.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 27): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it sends an existing database
     * file stored at a lower version through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 27;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE; with ifNotExists false, a table that already exists
        // makes execSQL throw and the remaining creates do not run.
        ExperienceDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        GoodsCategoryDao.createTable(db, ifNotExists);
        GoodsDao.createTable(db, ifNotExists);
        PackageComboDao.createTable(db, ifNotExists);
        PackageGoodsDao.createTable(db, ifNotExists);
        NotificationIQDao.createTable(db, ifNotExists);
        HuaShuDao.createTable(db, ifNotExists);
        CouponDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        OtherNotificationIQDao.createTable(db, ifNotExists);
        UploadObjDao.createTable(db, ifNotExists);
        GrabOrderDao.createTable(db, ifNotExists);
        OrderListDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
        EmployeeFriendDao.createTable(db, ifNotExists);
        NewFriendDao.createTable(db, ifNotExists);
        SiteDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WeidianGoodsDao.createTable(db, ifNotExists);
        WeidianOrderDao.createTable(db, ifNotExists);
        WeidianOrderGoodsDao.createTable(db, ifNotExists);
        WeidianCouponDao.createTable(db, ifNotExists);
        AppInfoDao.createTable(db, ifNotExists);
        MainTabDao.createTable(db, ifNotExists);
        ChatMenuDao.createTable(db, ifNotExists);
        TabMenuGroupDao.createTable(db, ifNotExists);
        TabMenuDao.createTable(db, ifNotExists);
        CustomGoodsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Follows the same table list as createAllTables; a table added there needs a line here
        // too, or a DevOpenHelper upgrade will not drop it.
        ExperienceDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        GoodsCategoryDao.dropTable(db, ifExists);
        GoodsDao.dropTable(db, ifExists);
        PackageComboDao.dropTable(db, ifExists);
        PackageGoodsDao.dropTable(db, ifExists);
        NotificationIQDao.dropTable(db, ifExists);
        HuaShuDao.dropTable(db, ifExists);
        CouponDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        OtherNotificationIQDao.dropTable(db, ifExists);
        UploadObjDao.dropTable(db, ifExists);
        GrabOrderDao.dropTable(db, ifExists);
        OrderListDao.dropTable(db, ifExists);
        EmployeeDao.dropTable(db, ifExists);
        EmployeeFriendDao.dropTable(db, ifExists);
        NewFriendDao.dropTable(db, ifExists);
        SiteDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WeidianGoodsDao.dropTable(db, ifExists);
        WeidianOrderDao.dropTable(db, ifExists);
        WeidianOrderGoodsDao.dropTable(db, ifExists);
        WeidianCouponDao.dropTable(db, ifExists);
        AppInfoDao.dropTable(db, ifExists);
        MainTabDao.dropTable(db, ifExists);
        ChatMenuDao.dropTable(db, ifExists);
        TabMenuGroupDao.dropTable(db, ifExists);
        TabMenuDao.dropTable(db, ifExists);
        CustomGoodsDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it does not implement SQLiteOpenHelper's onUpgrade; each subclass
     * decides how to move between schema versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this when the database is first created, so creating without
            // IF NOT EXISTS is expected to meet no existing tables.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop go on when a table is missing; going from version 26 to 27
            // deletes every stored row and leaves empty version-27 tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration builds one DaoConfig per DAO class into daoConfigMap, which both newSession
     * variants hand to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ExperienceDao.class);
        registerDaoClass(BrandDao.class);
        registerDaoClass(GoodsCategoryDao.class);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(PackageComboDao.class);
        registerDaoClass(PackageGoodsDao.class);
        registerDaoClass(NotificationIQDao.class);
        registerDaoClass(HuaShuDao.class);
        registerDaoClass(CouponDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(OtherNotificationIQDao.class);
        registerDaoClass(UploadObjDao.class);
        registerDaoClass(GrabOrderDao.class);
        registerDaoClass(OrderListDao.class);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(EmployeeFriendDao.class);
        registerDaoClass(NewFriendDao.class);
        registerDaoClass(SiteDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WeidianGoodsDao.class);
        registerDaoClass(WeidianOrderDao.class);
        registerDaoClass(WeidianOrderGoodsDao.class);
        registerDaoClass(WeidianCouponDao.class);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(MainTabDao.class);
        registerDaoClass(ChatMenuDao.class);
        registerDaoClass(TabMenuGroupDao.class);
        registerDaoClass(TabMenuDao.class);
        registerDaoClass(CustomGoodsDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope keeps one object per key within the session, so loading the same
        // row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another scope, such as IdentityScopeType.None, where each load
        // builds a fresh object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
