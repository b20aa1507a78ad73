/*
 * Default PageFactory that yields no pages: page requests complete without emitting anything, the
 * page list emits one empty list, and page ids and URLs are the given URL unchanged.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BasePageFactory implements PageFactory {
    @Override
    public Observable<PageBuilderAPIResponse> createPageRequest(
            final String pageName, final boolean forceUpdate) {
        // The empty Observable completes at once without an item, so subscribers get onCompleted
        // and no onNext.
        return Observable.empty();
    }

    @Override
    public Observable<List<Section>> getPages() {
        return Observable.just((List<Section>) new ArrayList<Section>());
    }

    @Override
    public String getPageId(final String url) {
        return url;
    }

    @Override
    public String getPageUrl(final String url) {
        return url;
    }
}
