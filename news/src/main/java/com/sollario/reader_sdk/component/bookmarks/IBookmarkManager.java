/*
 * IBookmarkManager declares bookmark edits and queries with three ways to name a page: an int page
 * id with an edition guid, a string page guid with an edition guid, or a BaseReaderPage with its
 * PageCollection. Edits report one page through IContentManager.IContentListener, while bulk
 * removal and queries report lists through IContentListListener. The getLive methods return
 * LiveData to observe instead of a one-off callback. Every edit also carries an isBookmark flag.
 */
package com.sollario.reader_sdk.component.bookmarks;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import java.util.List;

/**
 * Bookmarks and saved pages of the reader.
 */
public interface IBookmarkManager {
    /**
     * Toggle, add and remove each come in these three page-naming forms, with the remaining
     * parameters identical.
     */
    void toggleBookmark(int pageId, String editionGuid, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void toggleBookmark(String pageGuid, String editionGuid, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void toggleBookmark(BaseReaderPage page, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void addBookmark(int pageId, String editionGuid, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void addBookmark(String pageGuid, String editionGuid, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void addBookmark(BaseReaderPage content, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    /**
     * Add and remove each have one extra overload taking wasUserAction; the shorter forms have no
     * such flag, so a caller that must state it has to use this form.
     */
    void addBookmark(BaseReaderPage page, PageCollection edition, boolean isBookmark, boolean wasUserAction, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void removeBookmark(int pageId, String editionGuid, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void removeBookmark(String pageGuid, String editionGuid, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void removeBookmark(BaseReaderPage content, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener);

    void removeBookmark(BaseReaderPage page, PageCollection edition, boolean isBookmark, boolean wasUserAction, IContentManager.IContentListener<BaseReaderPage> completionListener);

    /**
     * The bulk form takes a list of pages in one edition and reports once through a list listener
     * rather than once per page.
     */
    void removeBookmarks(List<BaseReaderPage> selected, PageCollection edition, boolean isBookmark, IContentManager.IContentListListener<List<BaseReaderPage>> completionListener);

    void getAllBookmarks(IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener);

    /**
     * Same as the overload above, plus a ContentOptions for the request.
     */
    void getAllBookmarks(ContentOptions options, IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener);

    void getBookmarksForEdition(PageCollection edition, IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener);

    void getBookmarksForEditionGuid(String editionGuid, IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener);

    /**
     * Unlike the callback queries, these hold a List<BaseReaderPage> rather than a wildcard list.
     */
    LiveData<List<BaseReaderPage>> getLiveBookmarks();

    LiveData<List<BaseReaderPage>> getLiveBookmarksForEdition(PageCollection edition);

    LiveData<List<BaseReaderPage>> getLiveBookmarksForEditionGuid(String editionGuid);

    /**
     * The only open overload taking a separate readerContainer activity, the edition and a
     * ReaderLoadListener; the others take the bookmark alone, or ids plus a page type string.
     */
    void openBookmarkedPage(AppCompatActivity activity, AppCompatActivity readerContainer, BaseReaderPage bookmark, PageCollection edition, ReaderLoadListener listener);

    void openBookmarkedPage(AppCompatActivity activity, BaseReaderPage bookmark);

    void openBookmarkedPage(AppCompatActivity activity, String pageId, String editionGuid, String pageType);
}
