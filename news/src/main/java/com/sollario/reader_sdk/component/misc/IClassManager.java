package com.sollario.reader_sdk.component.misc;

/**
 * The classes used for each reader screen, which a host app can replace.
 */
public interface IClassManager {
    Class getArchiveClass();

    void setArchiveClass(Class inArchiveClass);

    Class getBookmarksClass();

    void setBookmarksClass(Class inBookmarksClass);

    Class getDownloadsClass();

    void setDownloadsClass(Class inDownloadClass);

    Class getPopupActivityClass();

    void setPopupActivityClass(Class inPopupActivityClass);

    Class getSavedPopupsClass();

    void setSavedPopupsClass(Class inSavedPopupClass);

    Class getSearchClass();

    void setSearchClass(Class inSearchClass);

    Class getPageBrowserClass();

    void setPageBrowserClass(Class inPageBrowserClass);

    Class getPopupsClass();

    void setPopupsClass(Class mPopupsClass);

    Class getReaderClass();

    void setReaderClass(Class readerClass);

    Class getReaderActivityClass();

    void setReaderActivityClass(Class readerActivityClass);

    int getClassRequestCode(String inClass);

    void setClassRequestCode(String inClass, int requestCode);
}
