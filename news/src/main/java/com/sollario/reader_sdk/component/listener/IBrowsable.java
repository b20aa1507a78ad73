package com.sollario.reader_sdk.component.listener;

import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * A page that the page browser can list and show a thumbnail for.
 */
public interface IBrowsable extends IContent {
    String getName();

    String getPageId();

    int getPageNum();

    String getIosPid();

    boolean isEncrypted();
}
