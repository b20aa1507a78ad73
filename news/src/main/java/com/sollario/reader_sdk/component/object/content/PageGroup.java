package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One slot of the reader's pager: a single page or a two-page spread (left and right).
 */
public class PageGroup extends BaseContent {

    private BaseReaderPage mLeft;
    private BaseReaderPage mRight;

    /**
     * A single page on the left.
     */
    public PageGroup(BaseReaderPage page) {
        this(page, true);
    }

    /**
     * A single page, on the left when isLeft is set and on the right otherwise (a cover page
     * stands on the right of its spread).
     */
    public PageGroup(BaseReaderPage page, boolean isLeft) {
        super();
        if (isLeft) {
            mLeft = page;
        } else {
            mRight = page;
        }
        refreshState();
    }

    public PageGroup(BaseReaderPage left, BaseReaderPage right) {
        super();
        mLeft = left;
        mRight = right;
        refreshState();
    }

    protected PageGroup(Parcel in) {
        super(in);
        mLeft = in.readParcelable(BaseReaderPage.class.getClassLoader());
        mRight = in.readParcelable(BaseReaderPage.class.getClassLoader());
    }

    private void refreshState() {
        BaseReaderPage page = getPage();
        if (page != null) {
            setId(getGroupId());
            setUrl(page.getUrl());
            setPageType(page.getPageType());
            setLastModified(page.getLastModified());
        }
    }

    private String getGroupId() {
        if (mLeft != null && mRight != null) {
            return PSUtils.insertSeparator(mLeft.getId(), mRight.getId());
        }
        BaseReaderPage page = getPage();
        return page != null ? page.getId() : "";
    }

    public BaseReaderPage getLeft() {
        return mLeft;
    }

    public void setLeft(BaseReaderPage left) {
        mLeft = left;
        refreshState();
    }

    public BaseReaderPage getRight() {
        return mRight;
    }

    public boolean hasLeft() {
        return mLeft != null;
    }

    public boolean hasRight() {
        return mRight != null;
    }

    public boolean hasBoth() {
        return mLeft != null && mRight != null;
    }

    public boolean isDualPage() {
        return hasBoth();
    }

    /**
     * The main page of the group: the left page unless it is missing or a page zero advert.
     */
    public BaseReaderPage getPage() {
        if (mLeft != null && !(mLeft instanceof PageZero)) {
            return mLeft;
        }
        return mRight != null ? mRight : mLeft;
    }

    /**
     * Slot 0 is the left page and slot 1 the right; a single page answers either slot.
     */
    public BaseReaderPage getPage(int index) {
        if (!hasBoth()) {
            return getPage();
        }
        return index == 0 ? mLeft : index == 1 ? mRight : null;
    }

    public List<BaseReaderPage> getPages() {
        List<BaseReaderPage> pages = new ArrayList<>(2);
        if (mLeft != null) {
            pages.add(mLeft);
        }
        if (mRight != null) {
            pages.add(mRight);
        }
        return pages;
    }

    public int getPageCount() {
        return (mLeft != null ? 1 : 0) + (mRight != null ? 1 : 0);
    }

    public BaseReaderPage getPageById(String pageId) {
        if (pageId == null) {
            return null;
        }
        for (BaseReaderPage page : getPages()) {
            if (pageId.equals(page.getId())) {
                return page;
            }
        }
        return null;
    }

    public BaseReaderPage getPageByPnum(int pnum) {
        for (BaseReaderPage page : getPages()) {
            if (page.getPageNum() == pnum) {
                return page;
            }
        }
        return null;
    }

    /**
     * Replaces the page with the same id, keeping its slot. Returns false when neither slot holds
     * that id.
     */
    public boolean setPageById(BaseReaderPage page) {
        if (page == null) {
            return false;
        }
        if (mLeft != null && page.getId().equals(mLeft.getId())) {
            mLeft = page;
        } else if (mRight != null && page.getId().equals(mRight.getId())) {
            mRight = page;
        } else {
            return false;
        }
        refreshState();
        return true;
    }

    /**
     * Loaded page content goes to the page with its id (or, for a single page, to that page);
     * other content is merged into the group itself.
     */
    @Override
    public boolean addContent(IContent content) {
        if (content instanceof SimpleContent) {
            BaseReaderPage target = getPageById(content.getId());
            if (target == null && !hasBoth()) {
                target = getPage();
            }
            if (target != null) {
                target.setPageContent((SimpleContent<?>) content);
                return true;
            }
            return false;
        }
        return super.addContent(content);
    }

    @Override
    public String getUrl() {
        BaseReaderPage page = getPage();
        return page != null ? page.getUrl() : null;
    }

    @Override
    public String getDisplayName() {
        BaseReaderPage page = getPage();
        return page != null ? page.getDisplayName() : null;
    }

    /**
     * True when every page of the group has its content loaded.
     */
    @Override
    public boolean hasContent() {
        List<BaseReaderPage> pages = getPages();
        if (pages.isEmpty()) {
            return false;
        }
        for (BaseReaderPage page : pages) {
            if (!page.hasContent()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getSizeOfContent() {
        int size = 0;
        for (BaseReaderPage page : getPages()) {
            size += page.getSizeOfContent();
        }
        return Math.max(size, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageGroup)) return false;
        PageGroup that = (PageGroup) o;
        return same(mLeft, that.mLeft) && same(mRight, that.mRight);
    }

    private static boolean same(BaseReaderPage a, BaseReaderPage b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (mLeft != null ? mLeft.hashCode() : 0) * 31 + (mRight != null ? mRight.hashCode() : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mLeft, flags);
        dest.writeParcelable(mRight, flags);
    }

    public static final Parcelable.Creator<PageGroup> CREATOR = new Parcelable.Creator<PageGroup>() {
        @Override
        public PageGroup createFromParcel(Parcel in) {
            return new PageGroup(in);
        }

        @Override
        public PageGroup[] newArray(int size) {
            return new PageGroup[size];
        }
    };
}
