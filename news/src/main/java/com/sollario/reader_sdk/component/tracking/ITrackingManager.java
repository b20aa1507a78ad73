/*
 * Declares how the reader records which edition and page are current, and how it reports a page
 * change along with a context and optional extras.
 */
package com.sollario.reader_sdk.component.tracking;

import android.content.Context;
import android.os.Bundle;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;

/**
 * Follows what the reader shows, for analytics.
 */
public interface ITrackingManager {
    void setCurrentEdition(PageCollection edition);

    void setCurrentPage(BaseReaderPage page);

    void trackPageChanged(Context context, PageCollection edition, BaseReaderPage page, Bundle extras);
}
