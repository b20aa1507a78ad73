/*
 * Holds one navigation entry: a title, a hidden flag, a type code and a list of child objects of
 * any kind. The child list starts empty, and getmSubObjects returns the field itself, so a caller
 * that adds to the returned list changes this item.
 */
package com.ixrovex.universalnews.dataobjects;

import java.util.ArrayList;

public class NavigationItem {

    /**
     * Codes for itemType; the constructor and setItemType accept any int without checking it
     * against these values.
     */
    public final static int ITEM_TYPE_TAB = 1, ITEM_TYPE_SECTION = 2, ITEM_TYPE_FOLLOWING = 3,
            ITEM_TYPE_CONTENT_ITEM = 4;

    public static final String TAB_FOLLOWING = "Topics";
    public static final String TAB_SAVED = "Saved";

    private String title;
    private boolean isHidden;
    private int itemType; // 1 - Tab, 2 - Section, 3-Following,4-Content Item
    private ArrayList<Object> mSubObjects = new ArrayList<Object>();

    public NavigationItem(String title, boolean isHidden,int itemType) {
        this.title = title;
        this.isHidden = isHidden;
        this.itemType = itemType;
    }

    public int getItemType() {
		return itemType;
	}

	public String getTitle() {
        return title;
    }

    public ArrayList<Object> getmSubObjects() {
        return mSubObjects;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setmSubObjects(ArrayList<Object> mSubObjects) {
		this.mSubObjects = mSubObjects;
	}

}
