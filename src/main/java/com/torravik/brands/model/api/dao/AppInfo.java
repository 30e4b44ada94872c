package com.torravik.brands.model.api.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entity for one row of APP_INFO, keyed by style_id. The DAO fields are transient, so a
 * deserialized copy is detached until __setDaoSession is called again.
 */
public class AppInfo implements Serializable {

    private Long style_id;

    public AppInfo() {
    }

    public AppInfo(Long style_id) {
        this.style_id = style_id;
    }


    public AppInfo(Long style_id, String style_title, String skin_title, String skin_color, String font_color, String button_color) {
        this.style_id = style_id;
        this.style_title = style_title;
        this.skin_title = skin_title;
        this.skin_color = skin_color;
        this.font_color = font_color;
        this.button_color = button_color;
    }

    private String style_title;

    private String skin_title;

    private String skin_color;

    private String font_color;

    private String button_color;


    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public String getStyle_title() {
        return style_title;
    }

    public void setStyle_title(String style_title) {
        this.style_title = style_title;
    }

    public String getSkin_title() {
        return skin_title;
    }

    public void setSkin_title(String skin_title) {
        this.skin_title = skin_title;
    }

    public String getSkin_color() {
        return skin_color;
    }

    public void setSkin_color(String skin_color) {
        this.skin_color = skin_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public void setTabbar_menu(MainTab[] tabbar_menu) {
        // Copies the array into a new ArrayList, so later changes to the array do not reach this
        // list. A null array throws NullPointerException here.
        this.tabbar_menu = new ArrayList<>(Arrays.asList(tabbar_menu));
    }

    public void setNews_menu(ChatMenu[] news_menu) {
        this.news_menu = new ArrayList<>(Arrays.asList(news_menu));
    }

    private transient DaoSession daoSession;

    private transient AppInfoDao myDao;

    private List<MainTab> tabbar_menu;

    private List<ChatMenu> news_menu;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and delete, update and refresh will then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getAppInfoDao() : null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MainTab> getTabbar_menu() {
        // The relation is loaded lazily, and only when the list is null. A list set through
        // setTabbar_menu is returned as is and never queried.
        if (tabbar_menu == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MainTabDao targetDao = daoSession.getMainTabDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept, which is checked again under the lock.
            List<MainTab> tabbar_menuNew = targetDao._queryAppInfo_Tabbar_menu(style_id);
            synchronized (this) {
                if(tabbar_menu == null) {
                    tabbar_menu = tabbar_menuNew;
                }
            }
        }
        return tabbar_menu;
    }

    /**
     * Resets the to-many relationship so it is resolved again on next access.
     */
    public synchronized void resetTabbar_menu() {
        // Clearing the list is the only way to force a reload. Changes made to the returned list
        // are never written back.
        tabbar_menu = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ChatMenu> getNews_menu() {
        if (news_menu == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatMenuDao targetDao = daoSession.getChatMenuDao();
            // Same lazy load as the tab bar menu, matched by style_id. A null style_id is passed
            // through to the query unchanged.
            List<ChatMenu> news_menuNew = targetDao._queryAppInfo_News_menu(style_id);
            synchronized (this) {
                if(news_menu == null) {
                    news_menu = news_menuNew;
                }
            }
        }
        return news_menu;
    }

    /**
     * Resets the to-many relationship so it is resolved again on next access.
     */
    public synchronized void resetNews_menu() {
        news_menu = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so entities built with new must be attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


}
