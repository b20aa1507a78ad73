/*
 * Wraps a ContentItem with a flag marking it as an ad. Two wrappers are equal when their items
 * share a content id, whatever the flag says, and the hash is built from that same id, so hashed
 * collections treat such wrappers as one.
 */
package com.ixrovex.universalnews.dataobjects;

import com.cyvarix.next.data.dataobjects.ContentItem;

public class FrontPageContentItem {
    public ContentItem contentItem;
    public boolean isAd;

    public FrontPageContentItem() {
    }

    public FrontPageContentItem(ContentItem contentItem, boolean isAd) {
        super();
        this.contentItem = contentItem;
        this.isAd = isAd;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && getClass() == o.getClass()) {
            result = contentItem.get_content_id().equals(((FrontPageContentItem) o).contentItem.get_content_id());
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 21;
        result = contentItem.get_content_id().hashCode() + result;
        return result;
    }
}
