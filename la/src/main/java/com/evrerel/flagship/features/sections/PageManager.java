package com.evrerel.flagship.features.sections;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;

import java.util.List;

import rx.Observable;

/**
 * The section front pages: which pages there are, and each page's content.
 */
public interface PageManager {
    Observable<List<Section>> getPages();

    /**
     * The page as loaded now (null if that fails), then again each time it is updated.
     */
    Observable<PageBuilderAPIResponse> listenToPage(String pageName);

    Observable<PageBuilderAPIResponse> updatePage(String pageName, boolean forceUpdate);
}
