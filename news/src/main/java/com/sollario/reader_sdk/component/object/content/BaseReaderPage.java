/*
 * Page entity that adds its edition, name, numbering, parent page and an attached content object
 * to the base content. The attached object is kept only in memory. The parcel format is the base
 * fields followed by the page fields. addContent always merges the base fields first, and merges
 * the page fields only when the other content is also a page. A page counts as having content only
 * once pageContent is set, unlike the base rule based on path or url.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import com.sollario.reader_sdk.component.listener.IBrowsable;

/**
 * A page of an edition, of any page type ("normal", "popup", "advert", "template").
 */
public class BaseReaderPage extends BaseContent implements IBrowsable {

    private String editionGuid;
    private String name;
    private int pageCount;
    /**
     * -1 marks an unknown page number; addContent accepts incoming numbers of 0 or more.
     */
    private int pageNum = -1;
    private int parentPage;
    /**
     * Stored in the table under the column "uniqueId", although the Java name is pubGuid.
     */
    @ColumnInfo(name = "uniqueId")
    private String pubGuid;
    private String iosPid;

    @Ignore
    private SimpleContent<?> pageContent;

    public BaseReaderPage() {
        super();
    }

    /**
     * super(in) reads the base fields first; these follow in writeToParcel's order.
     */
    public BaseReaderPage(Parcel in) {
        super(in);
        editionGuid = in.readString();
        name = in.readString();
        pageCount = in.readInt();
        pageNum = in.readInt();
        parentPage = in.readInt();
        pubGuid = in.readString();
        iosPid = in.readString();
    }

    public BaseReaderPage(BaseReaderPage other) {
        super(other);
        if (other != null) {
            editionGuid = other.editionGuid;
            name = other.name;
            pageCount = other.pageCount;
            pageNum = other.pageNum;
            parentPage = other.parentPage;
            pubGuid = other.pubGuid;
            iosPid = other.iosPid;
            // The page content is shared with the source page, not copied.
            pageContent = other.pageContent;
        }
    }

    @Override
    public boolean addContent(IContent content) {
        // The base fields merge even when the other content is not a page; the page fields merge
        // only when it is.
        boolean changed = super.addContent(content);
        if (content instanceof BaseReaderPage) {
            BaseReaderPage other = (BaseReaderPage) content;
            if (!TextUtils.isEmpty(other.editionGuid) && !other.editionGuid.equals(editionGuid)) {
                editionGuid = other.editionGuid;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.name) && !other.name.equals(name)) {
                name = other.name;
                changed = true;
            }
            // A page number of 0 is valid, so an incoming 0 replaces a current 5. pageCount and
            // parentPage need values above 0, so an incoming 0 keeps the current value.
            if (other.pageNum >= 0 && other.pageNum != pageNum) {
                pageNum = other.pageNum;
                changed = true;
            }
            if (other.pageCount > 0 && other.pageCount != pageCount) {
                pageCount = other.pageCount;
                changed = true;
            }
            if (other.parentPage > 0 && other.parentPage != parentPage) {
                parentPage = other.parentPage;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.pubGuid) && !other.pubGuid.equals(pubGuid)) {
                pubGuid = other.pubGuid;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.iosPid) && !other.iosPid.equals(iosPid)) {
                iosPid = other.iosPid;
                changed = true;
            }
            // Existing page content is never replaced; it is only filled when missing.
            if (other.pageContent != null && pageContent == null) {
                pageContent = other.pageContent;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The page's own guid; readers and popup lists refer to pages by it.
     */
    @Override
    public String getPageId() {
        return getId();
    }

    @Override
    public boolean hasContent() {
        // A file path or url alone does not count for a page; only attached content does.
        return pageContent != null;
    }

    @Override
    public int getSizeOfContent() {
        // The size comes from the attached content, or falls back to the base value of 1 when
        // nothing is attached.
        return pageContent != null ? pageContent.getSizeOfContent() : super.getSizeOfContent();
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getParentPage() {
        return parentPage;
    }

    public void setParentPage(int parentPage) {
        this.parentPage = parentPage;
    }

    public String getPubGuid() {
        return pubGuid;
    }

    public void setPubGuid(String pubGuid) {
        this.pubGuid = pubGuid;
    }

    @Override
    public String getIosPid() {
        return iosPid;
    }

    public void setIosPid(String iosPid) {
        this.iosPid = iosPid;
    }

    public SimpleContent<?> getPageContent() {
        return pageContent;
    }

    public void setPageContent(SimpleContent<?> pageContent) {
        this.pageContent = pageContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Super writes first so the base fields lead and the Parcel constructor can read them
        // through super(in). pageContent is not written.
        super.writeToParcel(dest, flags);
        dest.writeString(editionGuid);
        dest.writeString(name);
        dest.writeInt(pageCount);
        dest.writeInt(pageNum);
        dest.writeInt(parentPage);
        dest.writeString(pubGuid);
        dest.writeString(iosPid);
    }

    /**
     * Lets a parcel written by a page be read back as a BaseReaderPage rather than as plain
     * BaseContent.
     */
    public static final Parcelable.Creator<BaseReaderPage> CREATOR = new Parcelable.Creator<BaseReaderPage>() {
        @Override
        public BaseReaderPage createFromParcel(Parcel in) {
            return new BaseReaderPage(in);
        }

        @Override
        public BaseReaderPage[] newArray(int size) {
            return new BaseReaderPage[size];
        }
    };
}
