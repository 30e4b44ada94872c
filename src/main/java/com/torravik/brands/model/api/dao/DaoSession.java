/*
 * Builds and holds one DAO for each of the thirty entity types, all under one SQLiteDatabase
 * session. The constructor looks up a DaoConfig per DAO class in the supplied map, clones it and
 * sets its identity scope. It then builds each DAO with that config and this session, and
 * registers the DAO under its entity class so the generic AbstractDaoSession calls can route an
 * entity to its DAO. The getters return those same instances for the life of the session, and
 * clear() empties the identity scopes of all thirty configs.
 */
package com.torravik.brands.model.api.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, in the same order as the DAO fields below; each is the clone set up in
     * the constructor, and clear() reaches it again to empty its identity scope.
     */
    private final DaoConfig experienceDaoConfig;
    private final DaoConfig brandDaoConfig;
    private final DaoConfig goodsCategoryDaoConfig;
    private final DaoConfig goodsDaoConfig;
    private final DaoConfig packageComboDaoConfig;
    private final DaoConfig packageGoodsDaoConfig;
    private final DaoConfig notificationIQDaoConfig;
    private final DaoConfig huaShuDaoConfig;
    private final DaoConfig couponDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig otherNotificationIQDaoConfig;
    private final DaoConfig uploadObjDaoConfig;
    private final DaoConfig grabOrderDaoConfig;
    private final DaoConfig orderListDaoConfig;
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig employeeFriendDaoConfig;
    private final DaoConfig newFriendDaoConfig;
    private final DaoConfig siteDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig weidianGoodsDaoConfig;
    private final DaoConfig weidianOrderDaoConfig;
    private final DaoConfig weidianOrderGoodsDaoConfig;
    private final DaoConfig weidianCouponDaoConfig;
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig mainTabDaoConfig;
    private final DaoConfig chatMenuDaoConfig;
    private final DaoConfig tabMenuGroupDaoConfig;
    private final DaoConfig tabMenuDaoConfig;
    private final DaoConfig customGoodsDaoConfig;

    /**
     * Final and set once in the constructor, so each getter returns the same DAO for the whole
     * session.
     */
    private final ExperienceDao experienceDao;
    private final BrandDao brandDao;
    private final GoodsCategoryDao goodsCategoryDao;
    private final GoodsDao goodsDao;
    private final PackageComboDao packageComboDao;
    private final PackageGoodsDao packageGoodsDao;
    private final NotificationIQDao notificationIQDao;
    private final HuaShuDao huaShuDao;
    private final CouponDao couponDao;
    private final GroupsDao groupsDao;
    private final CustomerDao customerDao;
    private final OtherNotificationIQDao otherNotificationIQDao;
    private final UploadObjDao uploadObjDao;
    private final GrabOrderDao grabOrderDao;
    private final OrderListDao orderListDao;
    private final EmployeeDao employeeDao;
    private final EmployeeFriendDao employeeFriendDao;
    private final NewFriendDao newFriendDao;
    private final SiteDao siteDao;
    private final UserDao userDao;
    private final WeidianGoodsDao weidianGoodsDao;
    private final WeidianOrderDao weidianOrderDao;
    private final WeidianOrderGoodsDao weidianOrderGoodsDao;
    private final WeidianCouponDao weidianCouponDao;
    private final AppInfoDao appInfoDao;
    private final MainTabDao mainTabDao;
    private final ChatMenuDao chatMenuDao;
    private final TabMenuGroupDao tabMenuGroupDao;
    private final TabMenuDao tabMenuDao;
    private final CustomGoodsDao customGoodsDao;

    /**
     * type applies to all thirty configs at once. daoConfigMap must hold an entry for every DAO
     * class used below, because a missing key makes get return null and the clone call then throws
     * a NullPointerException before the session is built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands db to AbstractDaoSession for its session-level calls; the per-DAO settings come
        // from the map below.
        super(db);

        // The same three steps repeat for every DAO: fetch the config stored under the DAO class,
        // clone it, then give the clone an identity scope of the requested type. The map keys must
        // therefore be exactly these DAO classes.
        experienceDaoConfig = daoConfigMap.get(ExperienceDao.class).clone();
        experienceDaoConfig.initIdentityScope(type);

        // The order of these blocks does not affect lookups, since each config is fetched by its
        // own key; it only follows the field order.
        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);

        goodsCategoryDaoConfig = daoConfigMap.get(GoodsCategoryDao.class).clone();
        goodsCategoryDaoConfig.initIdentityScope(type);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(type);

        packageComboDaoConfig = daoConfigMap.get(PackageComboDao.class).clone();
        packageComboDaoConfig.initIdentityScope(type);

        packageGoodsDaoConfig = daoConfigMap.get(PackageGoodsDao.class).clone();
        packageGoodsDaoConfig.initIdentityScope(type);

        notificationIQDaoConfig = daoConfigMap.get(NotificationIQDao.class).clone();
        notificationIQDaoConfig.initIdentityScope(type);

        huaShuDaoConfig = daoConfigMap.get(HuaShuDao.class).clone();
        huaShuDaoConfig.initIdentityScope(type);

        couponDaoConfig = daoConfigMap.get(CouponDao.class).clone();
        couponDaoConfig.initIdentityScope(type);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        otherNotificationIQDaoConfig = daoConfigMap.get(OtherNotificationIQDao.class).clone();
        otherNotificationIQDaoConfig.initIdentityScope(type);

        uploadObjDaoConfig = daoConfigMap.get(UploadObjDao.class).clone();
        uploadObjDaoConfig.initIdentityScope(type);

        grabOrderDaoConfig = daoConfigMap.get(GrabOrderDao.class).clone();
        grabOrderDaoConfig.initIdentityScope(type);

        orderListDaoConfig = daoConfigMap.get(OrderListDao.class).clone();
        orderListDaoConfig.initIdentityScope(type);

        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        employeeFriendDaoConfig = daoConfigMap.get(EmployeeFriendDao.class).clone();
        employeeFriendDaoConfig.initIdentityScope(type);

        newFriendDaoConfig = daoConfigMap.get(NewFriendDao.class).clone();
        newFriendDaoConfig.initIdentityScope(type);

        siteDaoConfig = daoConfigMap.get(SiteDao.class).clone();
        siteDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        weidianGoodsDaoConfig = daoConfigMap.get(WeidianGoodsDao.class).clone();
        weidianGoodsDaoConfig.initIdentityScope(type);

        weidianOrderDaoConfig = daoConfigMap.get(WeidianOrderDao.class).clone();
        weidianOrderDaoConfig.initIdentityScope(type);

        weidianOrderGoodsDaoConfig = daoConfigMap.get(WeidianOrderGoodsDao.class).clone();
        weidianOrderGoodsDaoConfig.initIdentityScope(type);

        weidianCouponDaoConfig = daoConfigMap.get(WeidianCouponDao.class).clone();
        weidianCouponDaoConfig.initIdentityScope(type);

        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        mainTabDaoConfig = daoConfigMap.get(MainTabDao.class).clone();
        mainTabDaoConfig.initIdentityScope(type);

        chatMenuDaoConfig = daoConfigMap.get(ChatMenuDao.class).clone();
        chatMenuDaoConfig.initIdentityScope(type);

        tabMenuGroupDaoConfig = daoConfigMap.get(TabMenuGroupDao.class).clone();
        tabMenuGroupDaoConfig.initIdentityScope(type);

        tabMenuDaoConfig = daoConfigMap.get(TabMenuDao.class).clone();
        tabMenuDaoConfig.initIdentityScope(type);

        // CustomGoodsDao is the last entry. A DAO class that is in the map but not repeated here
        // gets no config, no DAO and no registration in this session.
        customGoodsDaoConfig = daoConfigMap.get(CustomGoodsDao.class).clone();
        customGoodsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO receives
        // its finished config in its constructor; all use the two-argument form that also links
        // them to this session.
        experienceDao = new ExperienceDao(experienceDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);
        goodsCategoryDao = new GoodsCategoryDao(goodsCategoryDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        packageComboDao = new PackageComboDao(packageComboDaoConfig, this);
        packageGoodsDao = new PackageGoodsDao(packageGoodsDaoConfig, this);
        notificationIQDao = new NotificationIQDao(notificationIQDaoConfig, this);
        huaShuDao = new HuaShuDao(huaShuDaoConfig, this);
        couponDao = new CouponDao(couponDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        otherNotificationIQDao = new OtherNotificationIQDao(otherNotificationIQDaoConfig, this);
        uploadObjDao = new UploadObjDao(uploadObjDaoConfig, this);
        grabOrderDao = new GrabOrderDao(grabOrderDaoConfig, this);
        orderListDao = new OrderListDao(orderListDaoConfig, this);
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        employeeFriendDao = new EmployeeFriendDao(employeeFriendDaoConfig, this);
        newFriendDao = new NewFriendDao(newFriendDaoConfig, this);
        siteDao = new SiteDao(siteDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        weidianGoodsDao = new WeidianGoodsDao(weidianGoodsDaoConfig, this);
        weidianOrderDao = new WeidianOrderDao(weidianOrderDaoConfig, this);
        weidianOrderGoodsDao = new WeidianOrderGoodsDao(weidianOrderGoodsDaoConfig, this);
        weidianCouponDao = new WeidianCouponDao(weidianCouponDaoConfig, this);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        mainTabDao = new MainTabDao(mainTabDaoConfig, this);
        chatMenuDao = new ChatMenuDao(chatMenuDaoConfig, this);
        tabMenuGroupDao = new TabMenuGroupDao(tabMenuGroupDaoConfig, this);
        tabMenuDao = new TabMenuDao(tabMenuDaoConfig, this);
        customGoodsDao = new CustomGoodsDao(customGoodsDaoConfig, this);

        // Registration maps each entity class to its DAO, so AbstractDaoSession methods that are
        // given an entity, such as insert or delete, know which DAO to call.
        registerDao(Experience.class, experienceDao);
        registerDao(Brand.class, brandDao);
        registerDao(GoodsCategory.class, goodsCategoryDao);
        registerDao(Goods.class, goodsDao);
        registerDao(PackageCombo.class, packageComboDao);
        registerDao(PackageGoods.class, packageGoodsDao);
        registerDao(NotificationIQ.class, notificationIQDao);
        registerDao(HuaShu.class, huaShuDao);
        // Coupon objects passed to the session are handled by couponDao and its COUPON column
        // mapping.
        registerDao(Coupon.class, couponDao);
        registerDao(Groups.class, groupsDao);
        registerDao(Customer.class, customerDao);
        registerDao(OtherNotificationIQ.class, otherNotificationIQDao);
        registerDao(UploadObj.class, uploadObjDao);
        registerDao(GrabOrder.class, grabOrderDao);
        registerDao(OrderList.class, orderListDao);
        registerDao(Employee.class, employeeDao);
        registerDao(EmployeeFriend.class, employeeFriendDao);
        registerDao(NewFriend.class, newFriendDao);
        registerDao(Site.class, siteDao);
        registerDao(User.class, userDao);
        registerDao(WeidianGoods.class, weidianGoodsDao);
        registerDao(WeidianOrder.class, weidianOrderDao);
        registerDao(WeidianOrderGoods.class, weidianOrderGoodsDao);
        registerDao(WeidianCoupon.class, weidianCouponDao);
        registerDao(AppInfo.class, appInfoDao);
        registerDao(MainTab.class, mainTabDao);
        registerDao(ChatMenu.class, chatMenuDao);
        registerDao(TabMenuGroup.class, tabMenuGroupDao);
        registerDao(TabMenu.class, tabMenuDao);
        // Each of the thirty entity classes is registered once, in the same order as the DAOs were
        // built.
        registerDao(CustomGoods.class, customGoodsDao);
    }
    
    /**
     * Empties the identity scope of each config, so entities cached by key are dropped and later
     * loads build new objects from the database; no table rows are changed. The list must name the
     * same thirty configs as the constructor, or a skipped scope keeps its cache.
     */
    public void clear() {
        experienceDaoConfig.getIdentityScope().clear();
        brandDaoConfig.getIdentityScope().clear();
        goodsCategoryDaoConfig.getIdentityScope().clear();
        goodsDaoConfig.getIdentityScope().clear();
        packageComboDaoConfig.getIdentityScope().clear();
        packageGoodsDaoConfig.getIdentityScope().clear();
        notificationIQDaoConfig.getIdentityScope().clear();
        huaShuDaoConfig.getIdentityScope().clear();
        couponDaoConfig.getIdentityScope().clear();
        groupsDaoConfig.getIdentityScope().clear();
        customerDaoConfig.getIdentityScope().clear();
        otherNotificationIQDaoConfig.getIdentityScope().clear();
        uploadObjDaoConfig.getIdentityScope().clear();
        grabOrderDaoConfig.getIdentityScope().clear();
        orderListDaoConfig.getIdentityScope().clear();
        employeeDaoConfig.getIdentityScope().clear();
        employeeFriendDaoConfig.getIdentityScope().clear();
        newFriendDaoConfig.getIdentityScope().clear();
        siteDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        weidianGoodsDaoConfig.getIdentityScope().clear();
        weidianOrderDaoConfig.getIdentityScope().clear();
        weidianOrderGoodsDaoConfig.getIdentityScope().clear();
        weidianCouponDaoConfig.getIdentityScope().clear();
        appInfoDaoConfig.getIdentityScope().clear();
        mainTabDaoConfig.getIdentityScope().clear();
        chatMenuDaoConfig.getIdentityScope().clear();
        tabMenuGroupDaoConfig.getIdentityScope().clear();
        tabMenuDaoConfig.getIdentityScope().clear();
        customGoodsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built in the constructor rather than a new one per call, so
     * cached entities stay tied to that DAO's identity scope.
     */
    public ExperienceDao getExperienceDao() {
        return experienceDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public GoodsCategoryDao getGoodsCategoryDao() {
        return goodsCategoryDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public PackageComboDao getPackageComboDao() {
        return packageComboDao;
    }

    public PackageGoodsDao getPackageGoodsDao() {
        return packageGoodsDao;
    }

    public NotificationIQDao getNotificationIQDao() {
        return notificationIQDao;
    }

    public HuaShuDao getHuaShuDao() {
        return huaShuDao;
    }

    /**
     * Returns the CouponDao that maps the COUPON table; its identity scope is one of those emptied
     * by clear().
     */
    public CouponDao getCouponDao() {
        return couponDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    /**
     * Returns the CustomerDao for the CUSTOMER table; entities it loads remain cached until
     * clear() runs.
     */
    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public OtherNotificationIQDao getOtherNotificationIQDao() {
        return otherNotificationIQDao;
    }

    public UploadObjDao getUploadObjDao() {
        return uploadObjDao;
    }

    public GrabOrderDao getGrabOrderDao() {
        return grabOrderDao;
    }

    public OrderListDao getOrderListDao() {
        return orderListDao;
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public EmployeeFriendDao getEmployeeFriendDao() {
        return employeeFriendDao;
    }

    public NewFriendDao getNewFriendDao() {
        return newFriendDao;
    }

    public SiteDao getSiteDao() {
        return siteDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WeidianGoodsDao getWeidianGoodsDao() {
        return weidianGoodsDao;
    }

    public WeidianOrderDao getWeidianOrderDao() {
        return weidianOrderDao;
    }

    public WeidianOrderGoodsDao getWeidianOrderGoodsDao() {
        return weidianOrderGoodsDao;
    }

    public WeidianCouponDao getWeidianCouponDao() {
        return weidianCouponDao;
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public MainTabDao getMainTabDao() {
        return mainTabDao;
    }

    public ChatMenuDao getChatMenuDao() {
        return chatMenuDao;
    }

    public TabMenuGroupDao getTabMenuGroupDao() {
        return tabMenuGroupDao;
    }

    public TabMenuDao getTabMenuDao() {
        return tabMenuDao;
    }

    /**
     * The last getter. Adding a DAO means adding a config field, a DAO field, the three
     * constructor steps, a line in clear() and a getter like this one.
     */
    public CustomGoodsDao getCustomGoodsDao() {
        return customGoodsDao;
    }

}
