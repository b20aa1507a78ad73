package com.evrerel.flagship.features.pagebuilder.popup;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

/**
 * Remembers which popups of a page the user has closed, by the popup's item id.
 */
public interface PopupTracker {
    boolean isPopupShown(PageBuilderAPIResponse layout, String itemId);

    void setPopupShown(PageBuilderAPIResponse layout, String itemId);
}
