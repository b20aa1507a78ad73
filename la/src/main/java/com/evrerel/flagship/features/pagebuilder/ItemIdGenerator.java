/*
 * Finds where an item sits in a page layout and returns that position as a slash-separated path,
 * such as /regionsContainer/mainRegion/items/2/items/0. getItemId searches the regions in a fixed
 * order. findItem walks each item list depth first, comparing with equals and descending into any
 * Container it meets, so the first match in that order wins.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.text.TextUtils;

import com.evrerel.flagship.features.sections.model.Container;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Region;
import com.evrerel.flagship.features.sections.model.RegionsContainer;

import java.util.List;

public final class ItemIdGenerator {
    final PageBuilderAPIResponse layout;

    public ItemIdGenerator(PageBuilderAPIResponse layout) {
        this.layout = layout;
    }

    /**
     * Returns the path of the first item equal to the target, checking each candidate before
     * descending into it; a null list or no match gives null.
     */
    private String findItem(List<Item> items, String path, Item item) {
        if (items == null) {
            return null;
        }

        final String itemsPath = makePath(path, "items");

        for (int i = 0; i < items.size(); i++) {
            Item candidateItem = items.get(i);

            if (item.equals(candidateItem)) {
                return makePath(itemsPath, String.valueOf(i));
            }

            // Nested items get paths under this container's own index, e.g. items/3/items/1.
            if (candidateItem instanceof Container) {
                String result = findItemInContainer((Container) candidateItem, makePath(itemsPath, String.valueOf(i)),
                        item);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }

        return null;
    }

    private String findItemInContainer(Container container, String path, Item item) {
        return container == null ? null : findItem(container.getItems(), path, item);
    }

    private String findItemInRegion(Region region, String path, Item item) {
        return region == null ? null : findItem(region.getItems(), path, item);
    }

    private static String makePath(String path, String subKey) {
        return path + "/" + subKey;
    }

    /**
     * Returns the path of the item within the regions of the layout,
     * an empty string for a null item, or null if the item is not found.
     *
     * @param item The item to look up.
     * @return The path to the item.
     */
    public final String getItemId(Item item) {
        if (item == null) {
            return "";
        }

        // The layout's regionsContainer is read without a null check, so it must be set whenever a
        // non-null item is looked up.
        RegionsContainer regionsContainer = layout.regionsContainer;
        // makePath with an empty base yields /regionsContainer, giving every path a leading slash.
        final String regionsContainerPath = makePath("", "regionsContainer");

        String result = null;

        result = findItemInRegion(regionsContainer.topRegion, makePath(regionsContainerPath, "topRegion"), item);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = findItemInRegion(regionsContainer.topFurniture, makePath(regionsContainerPath, "topFurniture"), item);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // The rightRail search is given a null region, so it always returns null and the search
        // moves on to mainRegion.
        result = findItemInRegion(null, makePath(regionsContainerPath, "rightRail"), item);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = findItemInRegion(regionsContainer.mainRegion, makePath(regionsContainerPath, "mainRegion"), item);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = findItemInRegion(regionsContainer.bottomRegion, makePath(regionsContainerPath, "bottomRegion"), item);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = findItemInRegion(regionsContainer.bottomFurniture, makePath(regionsContainerPath, "bottomFurniture"), item);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return null;
    }
}
