package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * Told by a page fragment when its page content has loaded or failed to.
 */
public interface PageCallback {
    void onPageLoaded(IContent content);

    void onPageLoadFailed(Throwable e);
}
