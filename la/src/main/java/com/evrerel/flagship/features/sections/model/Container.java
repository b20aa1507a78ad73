/*
 * Item that holds a list of child items.
 */
package com.evrerel.flagship.features.sections.model;

import java.util.List;

import kotlin.collections.EmptyList;

public class Container extends Item {

    public List<? extends Item> items;

    public final List<Item> getItems() {
        List<Item> result = (List<Item>)this.items;
        // A missing list yields Kotlin's shared empty list, so this getter never returns null.
        if(result == null)
            result = (List) EmptyList.INSTANCE;
        return result;
    }

}
