/*
 * Groups TabMenu items under a name, read as one flat sequence headed by that name.
 */
package com.torravik.brands.ui.tool;

import com.torravik.brands.model.api.dao.TabMenu;

import java.util.ArrayList;
import java.util.List;

public class Category
{
    private List<TabMenu> mCategoryItem = new ArrayList<TabMenu>();
    private String mCategoryName;
    public Category(String mCategroyName)
    {
        super();
        this.mCategoryName = mCategroyName;
    }
    public String getmCategoryName()
    {
        return mCategoryName;
    }
    
    public void addItem(TabMenu pItem)
    {
        this.mCategoryItem.add(pItem);
    }
    
    public Object getItem(int pPosition)
    {
        // With three items getItemCount is 4: getItem(0) is the name String, getItem(3) is the
        // third item, and 4 throws IndexOutOfBoundsException.
        return pPosition == 0 ? mCategoryName : mCategoryItem.get(pPosition - 1);
    }
    
    public int getItemCount()
    {
        return this.mCategoryItem.size() + 1;
    }
}
