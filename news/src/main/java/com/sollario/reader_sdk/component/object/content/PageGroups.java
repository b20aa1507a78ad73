/*
 * Holds an edition's flat page list and keeps a derived list of PageGroup entries built from it,
 * either one page per group or as page pairs in dual page mode. Every constructor except the sized
 * one, plus update, setDualPageMode and reversePages(), ends in refreshGroups. refreshGroups
 * clears the groups and refills them from listToGroups(mPageList), which is also where a pending
 * reversal is applied by reversing the stored page list in place. Lookup methods map a page, page
 * number or id to the index of the group that contains it, while getPageByIndex and getPageCount
 * work on the flat list. Many methods catch failures, report them through
 * ReaderManager.reportError and return a fallback such as -1, null or an empty result.
 */
package com.sollario.reader_sdk.component.object.content;

import android.util.Log;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.util.PSUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageGroups extends ArrayList<PageGroup> implements Serializable {

    /**
     * Source tag passed to every ContentException raised here.
     */
    private static final String TAG = "PS_PageGroups";

    /**
     * Flat page list the groups are derived from. The list-taking constructors other than the copy
     * constructor, update and setPageList keep the caller's list rather than a copy, so an
     * in-place reversal also reorders the caller's list.
     */
    private List<BaseReaderPage> mPageList;

    private boolean mDualPageMode = false;
    /**
     * Pending reversal request, consumed by reversePages(List), which reverses the page list once
     * and clears the request so later refreshes don't reverse it again.
     */
    private boolean mReverseRequired;
    /**
     * Set once a reversal has been applied; getFirstPageIndex and getLastPageIndex swap ends when
     * it is true.
     */
    private boolean mReversed;
    /**
     * Predefined pairings; when non-empty, listToGroups returns them as they are in dual page mode
     * instead of pairing pages itself. Setting them does not regroup, so call refreshGroups or
     * setDualPageMode afterwards.
     */
    protected List<PageGroup> mDoublePages;
    /**
     * Stored and returned only; the grouping logic does not read it.
     */
    protected List<PageGroup> mSinglePages;

    /**
     * Starts with no groups and an empty page list, and does no grouping; listToGroups uses it for
     * its result containers.
     */
    public PageGroups(int initialSize) {
        super(initialSize);

        mPageList = new ArrayList<>(initialSize);
    }

    /**
     * Copies the groups and settings of another instance, puts its pages into a new list, then
     * regroups from that copy. The predefined double and single group lists are shared rather than
     * copied, and a pending reversal carried over is applied to the copied list only.
     */
    public PageGroups(PageGroups list) {
        super(list);
        try {
            mPageList = new ArrayList<>(list.getPageList());
            mDualPageMode = list.mDualPageMode;
            mReverseRequired = list.mReverseRequired;
            mReversed = list.mReversed;
            mDoublePages = list.mDoublePages;
            mSinglePages = list.mSinglePages;
            refreshGroups();
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Keeps the given list itself, cast to the base page type, and groups it with dual page mode
     * off: one group per page, with PageZero entries left out.
     */
    public PageGroups(List<? extends BaseReaderPage> pages) {
        try {
            mPageList = (List<BaseReaderPage>) pages;
            refreshGroups();
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public PageGroups(List<BaseReaderPage> pages, boolean dualPageMode, boolean reverse) {
        try {
            // mReversed is still false here, so this amounts to reverse being true.
            if (reverse != mReversed) {
                mReverseRequired = reverse;
            }

            mPageList = pages;

            // Regroups, reversing the pages in place when requested; mDoublePages is still null at
            // this point, so the groups are always built by pairing.
            setDualPageMode(dualPageMode);
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * reverse is assigned outright, so passing false cancels a pending reversal, while true
     * reverses the given list in place during regrouping.
     */
    public void update(List<BaseReaderPage> pages, boolean dualPageMode, boolean reverse) {
        try {
            mReverseRequired = reverse;
            mPageList = pages;
            setDualPageMode(dualPageMode);
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public void update(List<BaseReaderPage> pages, boolean dualPageMode) {
        try {
            // Never requests a reversal.
            update(pages, dualPageMode, false);
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public void update(List<BaseReaderPage> pages) {
        try {
            // Keeps the current dual page mode and requests no reversal.
            update(pages, this.mDualPageMode);
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    //Returns the index of this page based on the created page groups
    public int getIndexForPage(BaseReaderPage page) {
        try {
            int listSize = this.size();
            // Matches by id when the page has one, otherwise by page number; the first group
            // holding it wins. A null page, no match or a failure gives -1.
            if (page != null) {
                for (int i = 0; i < listSize; i++) {
                    PageGroup pageGroup = get(i);
                    if (pageGroup != null) {
                        String pageId = page.getId();
                        if ((pageId != null ? pageGroup.getPageById(pageId)
                                : pageGroup.getPageByPnum(page.getPageNum()))
                                != null) {
                            return i;
                        }

                    }
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }

        return -1;
    }

    public int getIndexForPnum(int pnum) {
        // Two passes: first find the page object by number among the groups, then find the group
        // holding it. An unknown number gives -1.
        BaseReaderPage page = getPageByPnum(pnum);
        if (page != null) {
            try {
                return getIndexForPage(page);
            } catch (Throwable t) {
                ContentException exception = new ContentException(
                        ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                ReaderManager.reportError(exception);
            }
        }
        return -1;
    }

    public int getIndexForId(String id) {
        // Same two-pass lookup as getIndexForPnum, keyed by id.
        BaseReaderPage page = getPageById(id);
        if (page != null) {
            try {
                return getIndexForPage(page);
            } catch (Throwable t) {
                ContentException exception = new ContentException(
                        ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                ReaderManager.reportError(exception);
            }
        }
        return -1;
    }

    public BaseReaderPage getPageByIndex(int index) {
        try {
            // index is a position in the flat page list, not a group index.
            if (mPageList == null || index < 0 || index >= mPageList.size()) {
                return null;
            }

            return mPageList.get(index);
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    public BaseReaderPage getPageByPnum(int pnum) {
        BaseReaderPage page = null;
        try {
            // Returns the first page with that number in group order, or null if none has it.
            for (PageGroup pageGroup : this) {
                BaseReaderPage foundPage = pageGroup.getPageByPnum(pnum);
                if (foundPage != null) {
                    page = foundPage;
                    break;
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }

        return page;
    }

    public BaseReaderPage getPageById(String pageId) {
        BaseReaderPage page = null;
        try {
            for (PageGroup pageGroup : this) {
                BaseReaderPage foundPage = pageGroup.getPageById(pageId);
                if (foundPage != null) {
                    page = foundPage;
                    break;
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }

        return page;
    }

    /**
     * Swaps the stored copy of a page for this one, both inside its group and in the flat page
     * list, matching by id. Returns the group index, or -1 when no group holds the page, in which
     * case nothing is changed.
     */
    public int setPage(BaseReaderPage page) {
        int groupIndex = getIndexForPage(page);
        try {
            if (groupIndex > -1) {
                PageGroup pageGroup = get(groupIndex);
                pageGroup.setPageById(page);

                set(groupIndex, pageGroup);

                int listCount = mPageList.size() - 1;

                for (int i = 0; i <= listCount; i++) {
                    BaseReaderPage baseReaderPage = mPageList.get(i);
                    // Only the first flat-list entry with an equal id is replaced.
                    if (page.getId().equals(baseReaderPage.getId())) {
                        mPageList.set(i, page);
                        break;
                    }
                }
            } else {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "setPage: groupIndex was less than 0");
                }

            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }

        return groupIndex;
    }

    //Converts the inputted list into a list of PageGroups as per whether this is in dual page mode
    public PageGroups listToGroups(List<BaseReaderPage> list) {
        // A null list yields an empty result rather than a failure.
        if (list == null) {
            return new PageGroups(0);
        }

        //Predefined double page groups are available
        if (this.mDoublePages != null && this.mDoublePages.size() > 0) {
            try {
                // This reverses the passed list (mPageList when called from refreshGroups), even
                // though in dual page mode the predefined groups are returned in their own order.
                if (mReverseRequired) {
                    reversePages(list);
                }
                if (mDualPageMode) {
                    //create new PageGroup list based on mDoublePages pageGroups and return this.
                    PageGroups pages = new PageGroups(this.mDoublePages.size());
                    // The predefined group objects themselves are added, so the result shares them
                    // with mDoublePages.
                    pages.addAll(this.mDoublePages);
                    return pages;
                }
                //create new PageGroup list based on each page in list and return this.
                int listSize = list.size();
                if (listSize > 0) {
                    PageGroups pages = new PageGroups(listSize);
                    for (int i = 0; i < listSize; i++) {
                        BaseReaderPage page = list.get(i);
                        // The flag is false only for the first page. Unlike the pairing branch
                        // below, PageZero entries are kept here.
                        pages.add(new PageGroup(page, i != 0));
                    }
                    return pages;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for an empty list in single page mode, or after an exception, which is only
            // printed here and not reported.
            return new PageGroups(0);
        }

        //No predefined double page groups, build the groups from the page list
        int listSize = list.size();
        if (mDualPageMode) {
            // Only an initial capacity; the real group count can differ, as five pages give three
            // groups.
            listSize = listSize / 2;
        }
        PageGroups pageGroups = new PageGroups(listSize);

        try {
            int pages = list.size();
            if (pages > 0) {
                if (mReverseRequired) {
                    reversePages(list);
                }

                if (mDualPageMode) {
                    int index = 0;
                    //create new pageGroup for the first page and add to pageGroups, increment index
                    BaseReaderPage singlePage = list.get(0);
                    // A leading PageZero takes the next page as its partner, so pairing below
                    // starts one position later.
                    if (singlePage instanceof PageZero && list.size() > 1) {
                        pageGroups.add(new PageGroup(singlePage, list.get(1)));
                        ++index;
                    } else {
                        pageGroups.add(new PageGroup(singlePage, false));
                    }
                    //create new pageGroup for the other pages using two pages per group
                    //and add to pageGroups
                    int i = index + 1;
                    int pairCount = list.size() - 1;
                    for (; i < pairCount; i += 2) {
                        singlePage = list.get(i);
                        BaseReaderPage doublePage = list.get(i + 1);
                        pageGroups.add(new PageGroup(singlePage, doublePage));
                    }
                    //add final page to pageGroups if it was left without a pair
                    if (i == pairCount) {
                        singlePage = list.get(list.size() - 1);
                        pageGroups.add(new PageGroup(singlePage));
                    }
                } else {
                    //create new pageGroup for each page and add to pageGroups
                    for (int i = 0; i < pages; i++) {
                        BaseReaderPage singlePage = list.get(i);
                        // PageZero is dropped in single page mode. When position 0 is a dropped
                        // PageZero, no group gets the false flag.
                        if (!(singlePage instanceof PageZero)) {
                            pageGroups.add(new PageGroup(singlePage, i != 0));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }

        return pageGroups;
    }

    //Converts this PageGroup collection into a list of page lists, one per group
    public List<List<BaseReaderPage>> groupsToList() {
        List<List<BaseReaderPage>> list = new ArrayList<>(size());
        try {
            for (PageGroup group : this) {
                // Null groups are skipped, so the result can be shorter than the group count. Each
                // group's pages are copied into a new list.
                if (group != null) {
                    List<BaseReaderPage> pages = new ArrayList<>(group.getPageCount());
                    pages.addAll(group.getPages());

                    list.add(pages);
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return list;
    }

    /**
     * Requests a reversal and regroups at once, so each call reverses the stored page list in
     * place again.
     */
    public void reversePages() {
        try {
            mReverseRequired = true;
            refreshGroups();
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public void reversePages(List<BaseReaderPage> pages) {
        try {
            // Does nothing unless a reversal is pending. After reversing, it clears the request
            // and marks the pages reversed.
            if (mReverseRequired) {
                Collections.reverse(pages);
                mReverseRequired = false;
                mReversed = true;
            }

        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public List<BaseReaderPage> getPageList() {
        return mPageList;
    }

    /**
     * Doesn't regroup; call refreshGroups afterwards for the groups to follow the new list.
     */
    public void setPageList(List<BaseReaderPage> pageList) {
        mPageList = pageList;
    }

    public boolean isDualPageMode() {
        return mDualPageMode;
    }

    /**
     * Every call regroups, even when the mode is unchanged.
     */
    public void setDualPageMode(boolean dualPageMode) {
        try {
            mDualPageMode = dualPageMode;
            refreshGroups();
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public boolean isReversed() {
        return mReversed;
    }

    /**
     * Compares ids, ignoring case, with the flat-list page at getLastPageIndex.
     */
    public boolean isLastPage(BaseReaderPage page) {
        int lastPageIndex = getLastPageIndex();
        BaseReaderPage lastPage = getPageByIndex(lastPageIndex);
        return page.getId().equalsIgnoreCase(lastPage.getId());
    }

    public boolean isFirstPage(BaseReaderPage page) {
        int firstPageIndex = getFirstPageIndex();
        BaseReaderPage firstPage = getPageByIndex(firstPageIndex);
        return page.getId().equalsIgnoreCase(firstPage.getId());
    }

    public List<PageGroup> getSinglePages() {
        return mSinglePages;
    }

    public void setSinglePages(List<PageGroup> singlePages) {
        this.mSinglePages = singlePages;
    }

    public List<PageGroup> getDoublePages() {
        return mDoublePages;
    }

    public void setDoublePages(List<PageGroup> doublePages) {
        this.mDoublePages = doublePages;
    }

    public int getFirstPageIndex() {
        int firstPageIndex;
        // When reversed, this uses the group count minus one; otherwise it is 0.
        if (isReversed()) {
            firstPageIndex = this.size() - 1;
        } else {
            firstPageIndex = 0;
        }
        return firstPageIndex;
    }

    public int getLastPageIndex() {
        int lastPageIndex;
        // When reversed this is 0; otherwise it is the flat page count minus one, which is -1 for
        // an empty list.
        if (isReversed()) {
            lastPageIndex = 0;
        } else {
            lastPageIndex = getPageCount() - 1;
        }
        return lastPageIndex;
    }

    public BaseReaderPage getFirstPage() {
        return getPageByIndex(getFirstPageIndex());
    }

    public BaseReaderPage getLastPage() {
        return getPageByIndex(getLastPageIndex());
    }

    public int getPageCount() {
        if (mPageList == null) {
            return 0;
        } else {
            return mPageList.size();
        }
    }

    public void refreshGroups() {
        try {
            // Rebuilds from scratch: the groups are cleared, then the groups of the fresh
            // PageGroups from listToGroups are copied in.
            this.clear();
            this.addAll(listToGroups(mPageList));
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }
}
