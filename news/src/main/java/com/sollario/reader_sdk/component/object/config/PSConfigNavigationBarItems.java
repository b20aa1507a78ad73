/*
 * Holds a bar's items in three lists, each starting empty. The fields are public and may be set to
 * null.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of a navigation bar, by area.
 */
public class PSConfigNavigationBarItems implements Serializable {
    public List<IConfigItem> left = new ArrayList<>();
    public List<IConfigItem> middle = new ArrayList<>();
    public List<IConfigItem> right = new ArrayList<>();

    public int getItemCount() {
        // Null areas count as zero. For example, 2 left items, a null middle and 1 right item give
        // 3.
        return (left != null ? left.size() : 0) + (middle != null ? middle.size() : 0) + (right != null ? right.size() : 0);
    }

    public List<IConfigItem> getLeft() {
        return left;
    }

    public List<IConfigItem> getMiddle() {
        return middle;
    }

    public List<IConfigItem> getRight() {
        return right;
    }
}
