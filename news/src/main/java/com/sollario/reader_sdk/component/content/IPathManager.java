package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;

/**
 * Where the reader keeps files: a temporary cache and a persistent store, laid out by
 * publication, edition and page.
 */
public interface IPathManager {
    String getTempCacheDir();

    String getTempDirFor(String... paths);

    String getPersistentCacheDir();

    String getPersistentDirFor(String... paths);

    String buildPath(String root, String... paths);

    void setPersistentPath(String persistentStoragePath);

    void setTempPath(String temporaryStoragePath);

    String getCurrentPathForContent(IContent content);

    String getPathForPage(BaseReaderPage content, boolean includeEditionPath);

    String getPathForEdition(PageCollection content, boolean includeEditionPath);

    String getUpdatedPathForContent(IContent content);
}
