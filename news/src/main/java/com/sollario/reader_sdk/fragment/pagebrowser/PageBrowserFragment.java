/*
 * Drives a thumbnail strip of an edition's pages, kept in step with the reader through the action
 * manager. The fragment registers as an observer in doPostOnCreate and unregisters in onDestroy.
 * setupViews binds the carousel, tabs, label and buttons, reading the setter flags once.
 * onViewCreated then takes the start page from the current page group and calls fetchContents. The
 * subclass passes the pages to obtainedPagesFromDB, which calls loadContent. Every lifecycle step
 * catches Throwable and reports it as a ContentException instead of failing.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.widget.ImageCarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A strip of page thumbnails for an edition, with a tab per section and the current page's label.
 * Tapping a thumbnail goes to that page; picking a section scrolls to its first page. It follows
 * the reader: a PAGE_CHANGED action moves the strip to the new page. Subclasses fetch the pages
 * and build the strip.
 */
public abstract class PageBrowserFragment<T extends IBrowsable> extends BaseFragment implements IActionListener {
    private static final String TAG = "PS_PageBrowserFragment";

    /** Words of a page's display name that may name a section ("Sport 3" gives "Sport"). */
    protected static final Pattern VALID_PATTERN = Pattern.compile("[\\p{L}\\p{N}&'\\-]+");

    protected List<T> mPages;
    protected List<ReaderSection> mSections;
    protected ReaderEdition mPageCollection;
    protected PageGroup mCurrentPageGroup;
    /** The page the strip starts on, counted from 1. */
    protected int mStartPage = 1;
    /**
     * Neither this map nor mNamedSections is read or written by the code here; they are left for
     * subclasses to fill.
     */
    protected SparseIntArray mTabs = new SparseIntArray();
    protected HashMap<String, List<BaseReaderPage>> mNamedSections = new HashMap<>();
    protected TabLayout mSectionTabs;
    protected TabLayout.Tab mCurrentTab;
    /**
     * Set to false while the code itself changes tab selection, so callbacks raised by those
     * changes can be told apart from a user's pick.
     */
    protected boolean allowOnTabSelected = true;
    protected ImageCarouselView mImageCarouselView;
    protected TextView mPageNumber;
    protected View mCloseButton, mPrevButton, mNextButton;
    /**
     * The popup, skip-button and close flags are applied to the views only in setupViews, so their
     * setters must run before the view is created.
     */
    protected boolean mIsPopup, mIsZipped, mEnableSkipBtns, mShowClose = true;
    protected boolean mUsePageDisplayName, mUseSectionPageNumbering;

    /** Gets the pages, then hands them to {@link #obtainedPagesFromDB}. */
    protected abstract void fetchContents();

    /** Builds the strip from mPages. */
    public abstract void loadContent();

    /**
     * Called both on select and on reselect, so tapping the tab already selected runs the same
     * handling again.
     */
    protected abstract void onSectionTabSelected(TabLayout.Tab tab);

    /**
     * Called from handleAction with a null page; the implementation has to resolve the page from
     * the index.
     */
    protected abstract void handlePageChanged(int index, IBrowsable page);

    protected abstract void onIndexClickedListener(View view, int position);

    /**
     * A null result leaves the tab selection unchanged in updateTabs.
     */
    protected abstract TabLayout.Tab findTabForPage(T page);

    @Override
    public int getLayout() {
        return R.layout.ps_page_browser_fragment;
    }

    @Override
    protected void doPostOnCreate(boolean isManagerInitiated) {
        super.doPostOnCreate(isManagerInitiated);
        try {
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews(View root) {
        super.setupViews(root);
        try {
            mImageCarouselView = root.findViewById(R.id.pageBrowser_carousel);
            mSectionTabs = root.findViewById(R.id.pageBrowser_sections);
            mPageNumber = root.findViewById(R.id.pageBrowser_pageNumber);
            mCloseButton = root.findViewById(R.id.pageBrowser_close);
            mPrevButton = root.findViewById(R.id.pageBrowser_prev);
            mNextButton = root.findViewById(R.id.pageBrowser_next);
            if (mImageCarouselView != null) {
                mImageCarouselView.setPopup(mIsPopup);
                mImageCarouselView.setUsePageDisplayName(mUsePageDisplayName);
                mImageCarouselView.setImageClickListener(new OnClickedIndexListener() {
                    @Override
                    public void onClick(View v, int index) {
                        onIndexClickedListener(v, index);
                    }
                });
                // Only moves the user makes update the label and tab, and only for an index inside
                // mPages; moves started by code are left to whoever made them.
                mImageCarouselView.setOnMainImageChangedListener((index, fromUser) -> {
                    if (fromUser && mPages != null && index >= 0 && index < mPages.size()) {
                        T page = mPages.get(index);
                        updatePageNumber(getPageLabel(page, mPages.size()));
                        updateTabs(page);
                    }
                });
            }
            if (mSectionTabs != null) {
                mSectionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        onSectionTabSelected(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // Dims the tab being left to 0.7 alpha; restoring full alpha on the newly
                        // selected tab is left to onSectionTabSelected.
                        setTabAppearance(tab, false);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        onSectionTabSelected(tab);
                    }
                });
            }
            if (mCloseButton != null) {
                mCloseButton.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
                // Closing is requested as a CLOSE_VIEW action aimed at PAGE_BROWSER rather than
                // handled here.
                mCloseButton.setOnClickListener(v -> ReaderManagerInstance.getInstance().getActionManager()
                        .notify(new Action(Action.ActionName.CLOSE_VIEW, Action.ActionTarget.PAGE_BROWSER.name())));
            }
            if (mPrevButton != null) {
                mPrevButton.setVisibility(mEnableSkipBtns ? View.VISIBLE : View.GONE);
                mPrevButton.setOnClickListener(v -> skip(-1));
            }
            if (mNextButton != null) {
                mNextButton.setVisibility(mEnableSkipBtns ? View.VISIBLE : View.GONE);
                mNextButton.setOnClickListener(v -> skip(1));
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (mCurrentPageGroup != null && mCurrentPageGroup.getPage() != null) {
                // Page numbers below 1 are raised to 1, so the strip never starts before its first
                // page.
                mStartPage = Math.max(1, mCurrentPageGroup.getPage().getPageNum());
            }
            // Runs after mStartPage is set, so the content built from the fetched pages can use
            // it.
            fetchContents();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /** Moves the strip by whole screens of thumbnails. */
    protected void skip(int direction) {
        if (mImageCarouselView == null || mPages == null || mPages.isEmpty()) return;
        androidx.recyclerview.widget.RecyclerView.LayoutManager lm = mImageCarouselView.getLayoutManager();
        // The step is the number of child views currently laid out, at least 1. Without a layout
        // manager the step is 1 and the count starts from position 0.
        int visible = lm != null ? Math.max(1, lm.getChildCount()) : 1;
        int current = lm instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) lm).findFirstVisibleItemPosition() : 0;
        // Clamped to the list. For example, with 24 pages, 5 visible and the first visible at 20,
        // next gives 25, which becomes 23; previous from 2 gives -3, which becomes 0.
        int target = Math.max(0, Math.min(mPages.size() - 1, current + direction * visible));
        mImageCarouselView.scrollToSelectedChild(target, true);
    }

    /** Takes the fetched pages (or the ones given) and builds the strip. */
    protected void obtainedPagesFromDB(List<? extends T> pages) {
        // Copies into a list of its own, so later changes to the caller's list don't reach the
        // strip. A null argument becomes an empty list, and loadContent still runs.
        mPages = pages != null ? new ArrayList<>(pages) : new ArrayList<>();
        loadContent();
    }

    /**
     * Fills the section tabs; returns the sections ordered so that the first one starting at or
     * before a page is that page's section (latest start first).
     */
    protected List<ReaderSection> updateSectionTabs() {
        // Without sections the tab bar is hidden and null is returned; callers must handle that.
        if (mSections == null || mSections.isEmpty()) {
            if (mSectionTabs != null) mSectionTabs.setVisibility(View.GONE);
            return null;
        }
        if (mSectionTabs != null) {
            // Tabs are added without being selected, and the flag is cleared while they are
            // rebuilt so events fired meanwhile are not taken as user picks.
            allowOnTabSelected = false;
            mSectionTabs.removeAllTabs();
            for (ReaderSection section : mSections) {
                mSectionTabs.addTab(mSectionTabs.newTab().setText(section.name), false);
            }
            mSectionTabs.setVisibility(View.VISIBLE);
            allowOnTabSelected = true;
        }
        // Sorted as a copy so that mSections keeps the tab order. For example, starts 1, 5 and 12
        // become 12, 5, 1; for page 7 the first entry starting at or before it is the one starting
        // at 5.
        List<ReaderSection> byStart = new ArrayList<>(mSections);
        byStart.sort((a, b) -> Integer.compare(b.startPage, a.startPage));
        return byStart;
    }

    /** Selects the tab of the page's section without scrolling the strip. */
    protected void updateTabs(T page) {
        TabLayout.Tab tab = findTabForPage(page);
        if (tab != null && !tab.isSelected()) {
            // tab.select() fires onTabSelected straight away. With the flag cleared,
            // onSectionTabSelected can tell the change came from code and skip scrolling. The flag
            // is not set back here.
            allowOnTabSelected = false;
            tab.select();
        }
    }

    protected void updatePageNumber(String label) {
        if (mPageNumber != null) mPageNumber.setText(label);
    }

    /** "Page 3 of 24", or the page's display name when the browser shows names. */
    protected String getPageLabel(T page, int pageCount) {
        if (page == null) return "";
        // A display name is used only when names are enabled and the page has a non-empty one;
        // otherwise the label is the formatted page number and count, as in "Page 3 of 24".
        if (mUsePageDisplayName && !TextUtils.isEmpty(page.getDisplayName())) return page.getDisplayName();
        return getString(R.string.ps_pageBrowser_pageLabel, page.getPageNum(), pageCount);
    }

    protected void setTabAppearance(TabLayout.Tab tab, boolean selected) {
        // tab.view can be null before the tab is attached, in which case nothing changes.
        if (tab != null && tab.view != null) tab.view.setAlpha(selected ? 1f : 0.7f);
    }

    @Override
    public boolean handleAction(Action action) {
        try {
            // Only PAGE_CHANGED is handled, and only while the fragment is usable(). The index
            // must be an Integer below the page count.
            if (action != null && action.getName() == Action.ActionName.PAGE_CHANGED && usable()) {
                Object index = action.getParam(Action.ActionParam.PAGE_INDEX);
                if (index instanceof Integer && mPages != null && (Integer) index < mPages.size()) {
                    handlePageChanged((Integer) index, null);
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        // Returns false in every case, including after handling a page change.
        return false;
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the registration made in doPostOnCreate before the fragment is torn down.
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }

    // ---- setters

    public void setCurrentPageGroup(PageGroup pageGroup) {
        mCurrentPageGroup = pageGroup;
    }

    public void setReaderEdition(ReaderEdition edition) {
        mPageCollection = edition;
        // Takes the edition's sections only when none are set yet, so sections from setSections
        // are never replaced by the edition's. The edition's list is copied.
        if (edition != null && edition.getSections() != null && mSections == null) {
            mSections = new ArrayList<>(edition.getSections());
        }
    }

    public void setSections(ArrayList<ReaderSection> sections) {
        // Stored as given, not copied, and replaces any sections taken from the edition.
        mSections = sections;
    }

    public void setIsPopup(boolean isPopup) {
        mIsPopup = isPopup;
    }

    public void setIsZipped(boolean isZipped) {
        mIsZipped = isZipped;
    }

    public void setEnableSkipBtns(boolean enable) {
        mEnableSkipBtns = enable;
    }

    public void setShowClose(boolean showClose) {
        mShowClose = showClose;
    }
}
