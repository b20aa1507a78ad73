/*
 * Builds page requests and resolves the page list, page URLs and page ids for the content manager.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;

import java.util.List;

import rx.Observable;

public interface PageFactory {
    Observable<PageBuilderAPIResponse> createPageRequest(String pageName, boolean forceUpdate);
    Observable<List<Section>> getPages();
    String getPageUrl(String pageName);
    String getPageId(String sectionName);
}
