/*
 * Holds an edition's metadata, sections and pages, and the page groups the reader's pager uses,
 * derived lazily from the pages. New data arrives through addContent, which only fills in or
 * overwrites with non-empty values, and mergeWith, which also keeps groups already built. The
 * Parcel form writes the base fields, the metadata, then sections and pages each behind a presence
 * byte; page groups are not parceled and are rebuilt from pages after unparceling.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of pages: an edition, or the pages the reader was asked to show. Its id is the
 * edition guid.
 */
public class PageCollection extends BaseContent {

    private String publicationId;
    private String name;
    private String date;
    private int pageCount;
    private String zipUrl;
    private List<ReaderSection> sections;

    @Ignore
    private List<BaseReaderPage> pages;
    @Ignore
    private PageGroups pageGroups;

    public PageCollection() {
        super();
    }

    public PageCollection(Parcel in) {
        super(in);
        publicationId = in.readString();
        name = in.readString();
        date = in.readString();
        pageCount = in.readInt();
        zipUrl = in.readString();
        // A presence byte of 1 means a list follows; 0 leaves the list null, so null and empty
        // lists survive the round trip as distinct values.
        if (in.readByte() == 1) {
            sections = new ArrayList<>();
            in.readTypedList(sections, ReaderSection.CREATOR);
        }
        if (in.readByte() == 1) {
            pages = new ArrayList<>();
            in.readList(pages, BaseReaderPage.class.getClassLoader());
        }
    }

    /**
     * Copies the collection's state; the page list and the groups are shared with the original.
     */
    public PageCollection(PageCollection other) {
        super(other);
        if (other != null) {
            publicationId = other.publicationId;
            name = other.name;
            date = other.date;
            pageCount = other.pageCount;
            zipUrl = other.zipUrl;
            sections = other.sections;
            pages = other.pages;
            pageGroups = other.pageGroups;
        }
    }

    /**
     * Takes the other collection's non-empty values, and its pages when it has some.
     */
    @Override
    public boolean addContent(IContent content) {
        // The base class merges the shared content fields first; its result seeds changed.
        boolean changed = super.addContent(content);
        if (content instanceof PageCollection) {
            PageCollection other = (PageCollection) content;
            // Empty or null values never clear a field, so a sparse update cannot wipe known data;
            // changed turns true only when a value differs.
            if (!TextUtils.isEmpty(other.publicationId) && !other.publicationId.equals(publicationId)) {
                publicationId = other.publicationId;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.name) && !other.name.equals(name)) {
                name = other.name;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.date) && !other.date.equals(date)) {
                date = other.date;
                changed = true;
            }
            // A count of 0 or less is treated as unknown and ignored.
            if (other.pageCount > 0 && other.pageCount != pageCount) {
                pageCount = other.pageCount;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.zipUrl) && !other.zipUrl.equals(zipUrl)) {
                zipUrl = other.zipUrl;
                changed = true;
            }
            // Sections and pages replace the lists wholesale, and mark a change even when the new
            // list equals the old.
            if (other.sections != null && !other.sections.isEmpty()) {
                sections = other.sections;
                changed = true;
            }
            if (other.pages != null && !other.pages.isEmpty()) {
                pages = other.pages;
                // Groups were built from the old pages, so they are dropped here and rebuilt by
                // getPageGroups on its next call.
                pageGroups = null;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Merges a fresh copy of the same collection into this one, keeping the page groups the
     * reader already built and taking the download and bookmark state of the copy.
     */
    public void mergeWith(PageCollection other) {
        if (other == null || other == this) {
            return;
        }
        // Groups and pages are saved first because addContent drops the groups whenever the copy
        // brings pages.
        PageGroups groups = pageGroups;
        List<BaseReaderPage> oldPages = pages;
        addContent(other);
        // Unlike addContent, these flags are copied even when false, so the copy's download and
        // bookmark state always wins.
        setIsDownloaded(other.isDownloaded());
        setIsBookmarked(other.isBookmarked());
        // With groups already built, each fresh page is handed to groups.setPage and the old list
        // and groups are put back, so the pager keeps the same group objects. Without groups, the
        // copy's pages and unbuilt groups stay as addContent left them.
        if (groups != null && other.pages != null) {
            for (BaseReaderPage page : other.pages) {
                groups.setPage(page);
            }
            pages = oldPages;
            pageGroups = groups;
        }
    }

    @Override
    public boolean hasContent() {
        return pages != null && !pages.isEmpty();
    }

    @Override
    public int getSizeOfContent() {
        // Never below 1: null or empty pages count as 1, twelve pages as 12.
        return pages != null ? Math.max(pages.size(), 1) : 1;
    }

    public String getEditionGuid() {
        return getId();
    }

    public void setEditionGuid(String editionGuid) {
        setId(editionGuid);
    }

    public String getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayName() {
        String displayName = super.getDisplayName();
        // Falls back to the edition name when the base display name is null or empty.
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    @Override
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public List<ReaderSection> getSections() {
        return sections;
    }

    public void setSections(List<ReaderSection> sections) {
        this.sections = sections;
    }

    public List<BaseReaderPage> getPages() {
        return pages;
    }

    public void setPages(List<? extends BaseReaderPage> pages) {
        // The list is copied, so later changes to the caller's list do not reach this collection.
        this.pages = pages == null ? null : new ArrayList<>(pages);
    }

    /**
     * The pages grouped for the reader's pager; built from the pages (one page each) the first
     * time they are asked for, unless groups were set.
     */
    public PageGroups getPageGroups() {
        // With no pages and no groups set, this returns null.
        if (pageGroups == null && pages != null && !pages.isEmpty()) {
            pageGroups = new PageGroups(pages);
        }
        return pageGroups;
    }

    public void setPageGroups(PageGroups pageGroups) {
        this.pageGroups = pageGroups;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(publicationId);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeInt(pageCount);
        dest.writeString(zipUrl);
        if (sections == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(sections);
        }
        if (pages == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(pages);
        }
    }

    public static final Parcelable.Creator<PageCollection> CREATOR = new Parcelable.Creator<PageCollection>() {
        @Override
        public PageCollection createFromParcel(Parcel in) {
            return new PageCollection(in);
        }

        @Override
        public PageCollection[] newArray(int size) {
            return new PageCollection[size];
        }
    };
}
