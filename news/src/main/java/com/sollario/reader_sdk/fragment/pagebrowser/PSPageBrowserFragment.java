/*
 * Drives the page browser: a carousel of page thumbnails with section tabs. fetchContents uses
 * pages already in memory, or loads pages from the database by the ids given to setPageStrings,
 * and passes them to obtainedPagesFromDB. loadContent then runs on the UI thread: it builds a
 * PageBrowserPage for each page, maps page numbers to section tab indexes in mTabs, optionally
 * groups pages by section name in mNamedSections, fills the carousel and moves it to the 1-based
 * mStartPage. Selecting a tab scrolls to that section's start page and notifies SECTION_SELECTED,
 * and tapping a thumbnail notifies GOTOPAGE and then CLOSE_VIEW.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Extension to {@link com.sollario.reader_sdk.fragment.pagebrowser.PageBrowserFragment}
 */


public class PSPageBrowserFragment<T extends IBrowsable> extends PageBrowserFragment<T> {

    private static final String TAG = "PS_PSPageBrowserFragment";
    /**
     * Page ids used by fetchContents when mPages is null; they must be set with setPageStrings
     * first, or fetchContents does nothing.
     */
    protected ArrayList<String> mPageStrings;

    @Override
    protected void fetchContents() {
        try {
            if (mPages != null) {
                // Pages are already in memory.
                obtainedPagesFromDB(mPages);
            } else if (mPageStrings != null && mPageStrings.size() > 0) {
                ContentOptions contentOptions = new ContentOptions();
                // Popup browsers ask the database for "popup" pages and all others for "normal"
                // pages.
                if (mIsPopup) {
                    contentOptions.pageType = "popup";
                } else {
                    contentOptions.pageType = "normal";
                }
                ReaderManagerInstance.getInstance().getContentManager().getPageListFromDb(mPageStrings, contentOptions, new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                    @Override
                    public void deliverContent(List<? extends BaseReaderPage> content) {
                        try {
                            // Unchecked cast: every delivered element is assumed to be of type T.
                            PSPageBrowserFragment.this.obtainedPagesFromDB((List<? extends T>) (List) content);
                        } catch (Throwable e) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }

                    @Override
                    public void failed(final ContentException ex) {
                        try {
                            // Load failures go to onContentException instead of producing pages.
                            PSPageBrowserFragment.this.onContentException(ex);
                        } catch (Throwable e) {
                            ContentException ex1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex1.setInternalException(e);
                            ReaderManager.reportError(ex1);
                        }
                    }
                });
            }
        }catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    public void loadContent() {
        try {
            PSThreadManager.getInstance().submitOnUiThread(() -> {
                try {
                    if (mPages != null && mImageCarouselView != null) {
                        // Built in the same order as mPages, so a carousel index is also an mPages
                        // index.
                        ArrayList<PageBrowserPage> pageBrowserPages = new ArrayList<>(mPages.size());
                        //Try to figure out which tabs we have.
                        List<ReaderSection> sections = PSPageBrowserFragment.this.updateSectionTabs();
                        if (mUseSectionPageNumbering) {
                            mNamedSections = new HashMap<>();
                        }
                        T firstPage = null;

                        // Declared outside the loop, so a page that matches no section keeps the
                        // tab index of the previous page.
                        int activeTabIndex = -1;
                        for (int i = 0; i < mPages.size(); i++) {
                            T page = mPages.get(i);
                            // mStartPage is 1-based; e.g. mStartPage 3 selects mPages index 2.
                            // When it is 0 or past the end, firstPage stays null and the deferred
                            // scroll below never runs.
                            if (i == mStartPage - 1) {
                                firstPage = page;
                            }
                            // buildPageBrowserPage returns null on error, and that null is added,
                            // which keeps the indexes aligned with mPages.
                            pageBrowserPages.add(PSPageBrowserFragment.this.buildPageBrowserPage(page));
                            int pageNum = page.getPageNum();
                            //Use the first section that starts at or before this page.
                            if (sections != null) {
                                // Takes the first section in list order whose start is at or
                                // before the page. With sections starting at 1 and 5 in that
                                // order, page 7 matches the section starting at 1; in the order 5,
                                // 1 it matches 5.
                                for (ReaderSection section : sections) {
                                    if (pageNum >= section.startPage) {
                                        // The index comes from mSections, not from the list
                                        // returned above, so tab indexes are positions in
                                        // mSections; a section not found there gives -1.
                                        activeTabIndex = mSections.indexOf(section);
                                        break;
                                    }
                                }
                            }
                            //If it's > -1, then we got it. Register it with the SparseArray.
                            if (activeTabIndex > -1) {
                                // Maps page number to tab index; findTabForPage reads this map
                                // back with -1 as the default.
                                mTabs.put(page.getPageNum(), activeTabIndex);
                            }
                            //If we're doing section page numbers, build up our SectionDictionary.
                            if (mUseSectionPageNumbering) {
                                // Each regex match in the display name that is not purely digits
                                // is used as a section name, and the page is added to that name's
                                // list. E.g. if the matches are "A" and "3", the page is filed
                                // only under "A".
                                Matcher m = VALID_PATTERN.matcher(page.getDisplayName());
                                while (m.find()) {
                                    if (TextUtils.isDigitsOnly(m.group())) {
                                        continue;
                                    }
                                    List<BaseReaderPage> namedPages = mNamedSections.get(m.group());
                                    if (namedPages == null) {
                                        namedPages = new ArrayList<>();
                                    }
                                    namedPages.add((BaseReaderPage) page);
                                    ((ArrayList<BaseReaderPage>) namedPages).trimToSize();
                                    mNamedSections.put(m.group(), namedPages);
                                }
                            }

                        }

                        // The current page index is set before the items are supplied.
                        mImageCarouselView.setCurrentPage(mStartPage - 1);
                        //Go
                        mImageCarouselView.setItems(pageBrowserPages);
                        mImageCarouselView.updateItemDecoration();
                        //Show
                        mRootView.setVisibility(View.VISIBLE);
                        if (firstPage != null) {
                            //finalFirstPage needs to be a Final variable, so assign it to finalFirstPage which is final and pass that in
                            T finalFirstPage = firstPage;
                            PSThreadManager.getInstance().submitOnUiThread(() -> {
                                try {
                                    //Move the carousel to the start page.
                                    if (mStartPage > 0) {
                                        mImageCarouselView.scrollToSelectedChild( mStartPage - 1, false);
                                    }
                                    //Update the section tab if there is one
                                    if (mSections != null) {
                                        PSPageBrowserFragment.this.updateTabs(finalFirstPage);
                                    }

                                    // The label is built from the start page and the total page
                                    // count, e.g. start page 3 of 20 pages.
                                    PSPageBrowserFragment.this.updatePageNumber(PSPageBrowserFragment.this.getPageLabel(PSPageBrowserFragment.this.mPages.get(mStartPage - 1), PSPageBrowserFragment.this.mPages.size()));
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }
            });
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    protected void onSectionTabSelected(TabLayout.Tab tab) {
        try {
            if (usable()) {
                //Make sure it's moved if it needs to be.
                if (tab != null && mCurrentTab != null) {
                    // A reselected tab with the same text causes no scroll and no tracking, but it
                    // still becomes mCurrentTab and gets the selected appearance below.
                    if (tab.getText().equals(mCurrentTab.getText())) {
                        // The current tab and new tab have the same name ignore.
                    } else if (allowOnTabSelected) {
                        // When allowOnTabSelected is false, this selection does not scroll; the
                        // flag is set back to true below, so later selections do.
                        int index = tab.getPosition();
                        ReaderSection readerSection = mSections.get(index);
                        if (readerSection != null) {
                            trackSectionSelected(readerSection);
                            // Converts the section's 1-based start page to a carousel index, e.g.
                            // startPage 5 scrolls to child 4.
                            index = readerSection.startPage - 1;
                            mImageCarouselView.scrollToSelectedChild(index,false, true);
                        }
                    }
                }
                mCurrentTab = tab;
                allowOnTabSelected = true;
                setTabAppearance(tab, true);
            }
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    protected void trackSectionSelected(ReaderSection section){
        try {
            Action a = new Action(Action.ActionName.SECTION_SELECTED, TAG);
            // Default params are added first, then the section name, start page and edition guid.
            ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(a);
            a.addParam(Action.ActionParam.SECTION_NAME, section.name);
            a.addParam(Action.ActionParam.PAGE_NUM, section.startPage);
            a.addParam(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
            ReaderManagerInstance.getInstance().getActionManager().notify(a);
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }
    /**
     * Adds a page into the correct dataset based on what fields it has set.
     * @param page The page we're working with.
     * @return Page to be added to the dataset.
     */
    protected PageBrowserPage buildPageBrowserPage(T page) {
        try {
            IConfigManager configManagerInstance = ReaderManagerInstance.getInstance().getConfigManager();
            IEndpointManager endpointManagerInstance = ReaderManagerInstance.getInstance().getEndpointManager();
            PageBrowserPage pageBrowserPage = new PageBrowserPage();
            String url = null;
            // Only a ReaderPage supplies a thumbnail URL; other page types always take the
            // fallback below.
            if(page instanceof ReaderPage){
                url = ((ReaderPage) page).getThumbnailUrl();
            }

            //Set some defaults.
            if (TextUtils.isEmpty(url)) {
                if (mIsPopup) {
                    //Check if we should be using placeholder first and then fallback to server or bypass if otherwise
                    if (configManagerInstance.showPageBrowserPlaceholderImage() && !TextUtils.isEmpty(configManagerInstance.getPageBrowserPlaceholderImage())) {
                        url = configManagerInstance.getPageBrowserPlaceholderImage();
                        pageBrowserPage.isPlaceHolderImage = true;
                    } else {
                        url = endpointManagerInstance.getPageJpgEndpoint(page.getPageId(), page.isEncrypted(), mPageCollection.getLastModified()).toString();
                    }
                } else {
                    url = endpointManagerInstance.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted(), mPageCollection.getLastModified()).toString();
                }
            }
            //Check alternatives and set.
            String name = page.getName();
            // The name is only copied for popup pages, and only when it is non-empty.
            if (mIsPopup && !TextUtils.isEmpty(name)) {
                pageBrowserPage.name = name;
            }
            if (mUsePageDisplayName) {
                pageBrowserPage.displayName = page.getDisplayName();
            }
            pageBrowserPage.url = url;
            pageBrowserPage.isEncrypted = page.isEncrypted();
            pageBrowserPage.number = page.getPageNum();
            pageBrowserPage.lastModified = page.getLastModified();
            return pageBrowserPage;
        }catch (Throwable e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
            // The null result is still added to the carousel list by loadContent.
            return null;
        }
    }

    @Override
    protected void handlePageChanged(int index, IBrowsable page) {
        try {
            // When page is null and index is non-negative, the page is looked up by index;
            // otherwise the given page is used.
            String currentPage = PSPageBrowserFragment.this.getPageLabel((T) (index >= 0 && page == null ? mPages.get(index) : page), PSPageBrowserFragment.this.mPages.size());
            this.updatePageNumber(currentPage);
            mImageCarouselView.setCurrentPage(index);
            this.mImageCarouselView.scrollToSelectedChild(index, true);
        }catch (Exception e){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onIndexClickedListener(View view, int position) {
        try {
            if (usable() && mPages != null) {
                T page = mPages.get(position);
                Action a;
                // The app is told to go to the tapped page first, and the page browser is then
                // closed by a second action.
                a = new Action(Action.ActionName.GOTOPAGE, TAG, Action.ActionParam.PAGE_NUM, page.getPageNum());
                a.addParam(Action.ActionParam.PAGE_GUID, page.getId());
                a.addParam(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
                ReaderManagerInstance.getInstance().getActionManager().notify(a);
                a = new Action(Action.ActionName.CLOSE_VIEW, Action.ActionTarget.PAGE_BROWSER.name());
                ReaderManagerInstance.getInstance().getActionManager().notify(a);
            }
        }catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    @Override
    protected TabLayout.Tab findTabForPage(T page) {
        try {
            if (page != null && mTabs != null) {
                // Page numbers never registered in loadContent give -1, so no tab is returned.
                int activeTabIndex = mTabs.get(page.getPageNum(), -1);
                if (activeTabIndex > -1) {
                    return mSectionTabs.getTabAt(activeTabIndex);
                }
            }
        }catch (Exception e){
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return null;
    }

    //------- Setters

    public void setPageStrings(ArrayList<String> pageStrings){
        // Keeps the caller's list itself; fetchContents reads it later.
        this.mPageStrings = pageStrings;
    }
}
