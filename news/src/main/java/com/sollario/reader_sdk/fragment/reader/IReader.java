/*
 * Sets out what a reader over a PageCollection type exposes, grouped by concern. It sets, updates
 * and resets the collection, and moves between pages by index, page reference, direction, or start
 * and end. It reports the current page, its index, number and labels, and chooses single or dual
 * page spreads and fit-to-width. It holds a post-load page jump value and the fragment manager
 * used for popups. Several setters take a sendAction flag, so the same change can be made with or
 * without sending an action. updateCollection, setPostLoadPageJumpNum, getPageNumberLabel and
 * setBackgroundColorValue each come in two forms.
 */
package com.sollario.reader_sdk.fragment.reader;

import androidx.fragment.app.FragmentManager;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.reader.ReaderPager;

/**
 * A reader: a fragment that pages through a collection of pages.
 */
public interface IReader<T extends PageCollection> {
    void resetContents();

    T getPageCollection();

    void setPageCollection(T edition);

    void updateCollection(T edition);

    /**
     * Same as the single-argument form, but also carries the ContentOptions to use.
     */
    void updateCollection(T edition, ContentOptions contentOptions);

    void updateCollectionState(T edition);

    int doPostLoadPageJump();

    void updateDoublePaged(int newOrientation);

    int getPageCount();

    void setBlockReaderLoad(boolean blockReaderLoad);

    boolean isReaderLoadBlocked();

    boolean shouldBeDualPageSpread();

    /**
     * Forced dual and forced single spreads are separate flags, each with its own setter, apart
     * from setDualPageSpread.
     */
    boolean isForcedDualPageSpread();

    void setForcedDualPageSpread(boolean isForceDps);

    boolean isForceSinglePageSpread();

    void setForcedSinglePageSpread(boolean isForceSps);

    boolean isDualPageSpread();

    void setDualPageSpread(boolean isDps, boolean sendAction);

    boolean isFitToWidth();

    void setFitToWidth(boolean fitToWidth, boolean sendAction);

    BasePagerAdapter getPagesAdapter();

    BaseReaderPage getCurrentPage();

    String getCurrentPageId();

    int getCurrentPageIndex();

    int getCurrentPageNum();

    PageGroups getPageGroups();

    String getPageNumberLabel();

    /**
     * Takes an explicit page index, whereas the no-argument form has none.
     */
    String getPageNumberLabel(int pageIndex);

    String getPageNumberString(int pageIndex);

    int getPostLoadPageJumpNum();

    void setPostLoadPageJumpNum(int pageNum);

    /**
     * Takes a page reference plus a page type instead of a single page number.
     */
    void setPostLoadPageJumpNum(int pageRef, String pageType);

    int getPreviouslyViewedPageIndex();

    BaseReaderPage getReaderPage(int index);

    ReaderPager getViewPager();

    void goToDirection(int dir);

    void goToEndPage();

    void goToNextPage();

    void goToPage(int pageRef);

    void goToIndex(int pageIndex);

    void goToPrevPage();

    void goToStartPage();

    FragmentManager getPopupFragmentManager();

    void setPopupFragmentManager(FragmentManager popupFragmentManager);

    void loadContent(boolean sendAction);

    void addDefaultParams(Action action);

    void enablePageSwipe(boolean enable);

    boolean canGoBack();

    void goBack();

    int getVisibility();

    void setVisibility(int vis);

    void setBackgroundColorValue(String bgColor);

    /**
     * Takes a colour int, whereas the other form takes the colour as a String.
     */
    void setBackgroundColorValue(int bgColor);

    String getPageType();

    void setPageType(String pageType);

    ContentOptions getContentOptions();

    void setContentOptions(ContentOptions contentOptions);

    boolean isPageBrowserVisible();

    /** Shows the page browser in the given container. */
    void showPageBrowser(int destinationId);

    /** Makes the next load behave like the first (jump to the saved page). */
    void resetFirstLoad();
}
