/*
 * Holds one templated page of content: its article stubs and full articles, puzzles, adverts,
 * hyperlinks, section and template details, and a set of display flags. A page is filled through
 * setters, rebuilt from a Parcel, copied from another page, or updated by addContent. addContent
 * lays a second TemplatePage's set values and all its flags over this one, then hands on to the
 * superclass. Pages sort by template name in reverse, then by order value. Reading and writing the
 * Parcel must keep the same field order.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PopupPage;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.json.JSONArray;

public class TemplatePage extends PopupPage implements Comparable<TemplatePage> {
    private static final String TAG = "PS_TemplatePage";
    private String level;
    private String section;
    /**
     * Article stubs, which travel in the parcel, unlike mFullArticles below, which equals and
     * hashCode use instead.
     */
    private List<TemplateArticleStub> articles;
    private List<TemplateArticle> mFullArticles;

    private boolean isFullPage = false;
    /**
     * -1 means no platform id is set. addContent only copies a value other than -1, and the same
     * sentinel holds for orderBy and pagesInImage.
     */
    private int platformId = -1;

    private String originalTemplateName;
    private String templateName;
    private String sectionColour;
    private int orderBy = -1;
    /**
     * NONE is the unset state for merging: addContent only takes another page's value when it is
     * not NONE. The field can still become null through setIsSectionPage or a parcel holding null.
     */
    private SECTION_PAGE isSectionPage = SECTION_PAGE.NONE;
    private List<TemplateAdvert> mAdverts;
    private List<TemplatePuzzle> mPuzzles;
    private List<String> mHyperlinks;
    private String appendToUrl;

    private boolean external;
    private boolean interactive;
    private boolean disableDoubleTap;
    private boolean disableLoadInAdvance;
    private boolean pullout;
    private boolean isPage0;

    private String advertType;
    private String highResImageUrl;
    private int pagesInImage = -1;
    /**
     * Raw JSON text for the contents sections, parsed only when getSectionsJson is called.
     */
    private String contentsSectionsJson;

    public TemplatePage() {
        super();
    }

    /**
     * Reads the fields in writeToParcel order. Full articles and adverts are not parcelled.
     */
    public TemplatePage(Parcel in) {
        // Superclass fields are read first because writeToParcel writes them first.
        super(in);
        level = in.readString();
        section = in.readString();
        // createTypedArrayList gives null when a null list was written, so articles, puzzles and
        // hyperlinks can come back null.
        articles = in.createTypedArrayList(TemplateArticleStub.CREATOR);
        isFullPage = in.readByte() != 0;
        platformId = in.readInt();
        originalTemplateName = in.readString();
        templateName = in.readString();
        sectionColour = in.readString();
        orderBy = in.readInt();
        String sectionPage = in.readString();
        // The section state travels as its enum name. A null name restores null, and a name that
        // is no SECTION_PAGE constant makes valueOf throw, which nothing here catches.
        isSectionPage = sectionPage == null ? null : SECTION_PAGE.valueOf(sectionPage);
        mPuzzles = in.createTypedArrayList(TemplatePuzzle.CREATOR);
        mHyperlinks = in.createStringArrayList();
        appendToUrl = in.readString();
        external = in.readByte() != 0;
        interactive = in.readByte() != 0;
        disableDoubleTap = in.readByte() != 0;
        disableLoadInAdvance = in.readByte() != 0;
        pullout = in.readByte() != 0;
        isPage0 = in.readByte() != 0;
        advertType = in.readString();
        highResImageUrl = in.readString();
        pagesInImage = in.readInt();
        contentsSectionsJson = in.readString();
    }

    /**
     * Shallow copy: each list comes from the other page's getter, which returns the field itself,
     * so both pages share the same list objects and a change to one list shows through both.
     */
    public TemplatePage(final TemplatePage page) {
        super(page);
        // If any read throws, the error is reported and the copy keeps the fields assigned so far,
        // with defaults for the rest.
        try {
            this.level = page.getLevel();
            this.section = page.getSection();
            this.articles = page.getArticles();
            this.mFullArticles = page.getFullArticles();

            this.isFullPage = page.isFullPage();

            this.platformId = page.getPlatformId();
            this.originalTemplateName = page.getOriginalTemplateName();
            this.templateName = page.getTemplateName();
            this.sectionColour = page.getSectionColour();
            this.orderBy = page.getOrderBy();
            this.isSectionPage = page.getIsSectionPage();

            this.mAdverts = page.getAdverts();
            this.mPuzzles = page.getPuzzles();
            this.mHyperlinks = page.getHyperlinks();
            this.appendToUrl = page.getAppendToUrl();
            this.external = page.isExternal();
            this.interactive = page.isInteractive();
            this.disableDoubleTap = page.isDisableDoubleTap();
            this.disableLoadInAdvance = page.isDisableLoadInAdvance();
            this.pullout = page.isPullout();
            this.isPage0 = page.isPage0;
            this.advertType = page.advertType;
            this.highResImageUrl = page.getHighResImageUrl();
            this.pagesInImage = page.getPagesInImage();
            this.contentsSectionsJson = page.getContentsSectionsJson();
        } catch (Exception ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Orders by template name in reverse, then by orderBy ascending. For names "B" and "A",
     * "B".compareTo("A") is 1, negated to -1, so "B" sorts first. Two pages both named "A" with
     * orderBy 3 and 5 give Integer.compare(3, 5) = -1. Both template names must be non-null, or a
     * NullPointerException is thrown.
     */
    @Override
    public int compareTo(TemplatePage o) {
        int comparedValue = getTemplateName().compareTo(o.getTemplateName()) * -1; // -1 to sort in reverse order
        if (comparedValue != 0) {
            return comparedValue;
        }

        return Integer.compare(getOrderBy(), o.getOrderBy());
    }

    /**
     * Null strings and lists, -1 numbers and NONE section state count as unset and leave this
     * page's value in place. The six flags and advertType are always overwritten, even with false
     * or null. Any exception is reported rather than thrown. super.addContent runs in every case,
     * also for content that is not a TemplatePage, and supplies the result.
     */
    @Override
    public boolean addContent(final IContent content) {
        try {
            if (content instanceof TemplatePage) {
                final TemplatePage templatePage = (TemplatePage) content;

                if (templatePage.level != null) {
                    this.level = templatePage.level;
                }
                if (templatePage.articles != null) {
                    this.articles = templatePage.articles;
                }
                if (templatePage.mFullArticles != null) {
                    this.mFullArticles = templatePage.mFullArticles;
                }
                if (templatePage.mAdverts != null) {
                    this.mAdverts = templatePage.mAdverts;
                }
                if (templatePage.platformId != -1) {
                    this.platformId = templatePage.platformId;
                }
                if (templatePage.originalTemplateName != null) {
                    this.originalTemplateName = templatePage.originalTemplateName;
                }
                if (templatePage.templateName != null) {
                    this.templateName = templatePage.templateName;
                }
                if (templatePage.sectionColour != null) {
                    this.sectionColour = templatePage.sectionColour;
                }
                if (templatePage.orderBy != -1) {
                    this.orderBy = templatePage.orderBy;
                }
                if (templatePage.isSectionPage != SECTION_PAGE.NONE) {
                    this.isSectionPage = templatePage.isSectionPage;
                }
                if (templatePage.mPuzzles != null) {
                    this.mPuzzles = templatePage.mPuzzles;
                }
                if (templatePage.mHyperlinks != null) {
                    this.mHyperlinks = templatePage.mHyperlinks;
                }
                if (templatePage.appendToUrl != null) {
                    this.appendToUrl = templatePage.appendToUrl;
                }
                // Booleans have no unset state, so they are copied unconditionally; advertType is
                // copied even when null.
                this.setExternal(templatePage.isExternal());
                this.setInteractive(templatePage.isInteractive());
                this.setDisableDoubleTap(templatePage.isDisableDoubleTap());
                this.setDisableLoadInAdvance(templatePage.isDisableLoadInAdvance());
                this.setPullout(templatePage.isPullout());
                this.setPage0(templatePage.isPage0());
                this.setAdvertType(templatePage.getAdvertType());
                if (templatePage.highResImageUrl != null) {
                    this.highResImageUrl = templatePage.highResImageUrl;
                }
                if (templatePage.pagesInImage != -1) {
                    this.pagesInImage = templatePage.pagesInImage;
                }
                if (templatePage.contentsSectionsJson != null) {
                    this.contentsSectionsJson = templatePage.contentsSectionsJson;
                }
            }
        } catch (Exception ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
        // Runs after the merge, so the superclass sees this page already updated.
        return super.addContent(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, since values are read back by
        // position. A field added to one must go at the same spot in the other.
        super.writeToParcel(dest, flags);
        dest.writeString(level);
        dest.writeString(section);
        dest.writeTypedList(articles);
        // Each boolean is stored as one byte, 1 or 0, and read back with != 0.
        dest.writeByte((byte) (isFullPage ? 1 : 0));
        dest.writeInt(platformId);
        dest.writeString(originalTemplateName);
        dest.writeString(templateName);
        dest.writeString(sectionColour);
        dest.writeInt(orderBy);
        // The enum is written as its name string, or as null when the field is null.
        dest.writeString(isSectionPage == null ? null : isSectionPage.name());
        dest.writeTypedList(mPuzzles);
        dest.writeStringList(mHyperlinks);
        dest.writeString(appendToUrl);
        dest.writeByte((byte) (external ? 1 : 0));
        dest.writeByte((byte) (interactive ? 1 : 0));
        dest.writeByte((byte) (disableDoubleTap ? 1 : 0));
        dest.writeByte((byte) (disableLoadInAdvance ? 1 : 0));
        dest.writeByte((byte) (pullout ? 1 : 0));
        dest.writeByte((byte) (isPage0 ? 1 : 0));
        dest.writeString(advertType);
        dest.writeString(highResImageUrl);
        dest.writeInt(pagesInImage);
        dest.writeString(contentsSectionsJson);
    }

    /**
     * Equality combines the superclass check with the full-article lists; no other field declared
     * in this class is compared here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TemplatePage page = (TemplatePage) o;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(mFullArticles, page.getFullArticles())
                .isEquals();
    }

    /**
     * Built from the same two parts as equals, so equal pages give equal hash codes; 17 and 37 are
     * the builder's starting value and multiplier.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mFullArticles)
                .toHashCode();
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<TemplateArticleStub> getArticles() {
        return articles;
    }

    public void setArticles(List<TemplateArticleStub> articles) {
        this.articles = articles;
    }

    public boolean isFullPage() {
        return isFullPage;
    }

    public void setFullPage(boolean fullPage) {
        isFullPage = fullPage;
    }

    /**
     * Returns null in every case, whatever the superclass would report.
     */
    @Override
    public String getParentId() {
        return null;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getOriginalTemplateName() {
        return originalTemplateName;
    }

    public void setOriginalTemplateName(String originalTemplateName) {
        this.originalTemplateName = originalTemplateName;
    }

    public SECTION_PAGE getIsSectionPage() {
        return isSectionPage;
    }

    public void setIsSectionPage(SECTION_PAGE isSectionPage) {
        this.isSectionPage = isSectionPage;
    }

    public enum SECTION_PAGE {
        FIRST_EVER,
        FIRST_IN_SECTION,
        NONE
    }

    public String getSectionColour() {
        return sectionColour;
    }

    public void setSectionColour(String sectionColour) {
        this.sectionColour = sectionColour;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public List<TemplateArticle> getFullArticles() {
        return this.mFullArticles;
    }

    public void setFullArticles(List<TemplateArticle> fullArticles) {
        this.mFullArticles = fullArticles;
    }

    public List<TemplatePuzzle> getPuzzles() {
        return this.mPuzzles;
    }

    public void setPuzzles(final List<TemplatePuzzle> puzzles) {
        this.mPuzzles = puzzles;
    }

    public List<TemplateAdvert> getAdverts() {
        return mAdverts;
    }

    public void setAdverts(List<TemplateAdvert> templateAdverts) {
        this.mAdverts = templateAdverts;
    }

    public List<String> getHyperlinks() {
        return mHyperlinks;
    }

    public void setHyperlinks(final List<String> hyperlinks) {
        this.mHyperlinks = hyperlinks;
    }

    public String getAppendToUrl() {
        return this.appendToUrl;
    }
    public void setAppendToUrl(final String appendToUrl) {
        this.appendToUrl = appendToUrl;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(final boolean external) {
        this.external = external;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(final boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isDisableDoubleTap() {
        return disableDoubleTap;
    }

    public void setDisableDoubleTap(final boolean disableDoubleTap) {
        this.disableDoubleTap = disableDoubleTap;
    }

    public boolean isDisableLoadInAdvance() {
        return disableLoadInAdvance;
    }

    public void setDisableLoadInAdvance(final boolean disableLoadInAdvance) {
        this.disableLoadInAdvance = disableLoadInAdvance;
    }

    public boolean isPullout() {
        return pullout;
    }

    public void setPullout(boolean pullout) {
        this.pullout = pullout;
    }

    public boolean isPage0() {
        return isPage0;
    }

    public void setPage0(boolean page0) {
        isPage0 = page0;
    }

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getHighResImageUrl() {
        return highResImageUrl;
    }

    public void setHighResImageUrl(final String highResImageUrl) {
        this.highResImageUrl = highResImageUrl;
    }

    public int getPagesInImage() {
        return pagesInImage;
    }

    public void setPagesInImage(final int pagesInImage) {
        this.pagesInImage = pagesInImage;
    }

    public String getContentsSectionsJson() {
        return contentsSectionsJson;
    }

    public void setContentsSectionsJson(String contentsSectionsJson) {
        this.contentsSectionsJson = contentsSectionsJson;
    }

    /**
     * Returns the first full article, or null when the list is null or empty.
     */
    public TemplateArticle getArticle() {
        if (mFullArticles != null && !mFullArticles.isEmpty()) {
            return mFullArticles.get(0);
        }
        return null;
    }

    /**
     * Parses contentsSectionsJson into a new JSONArray on each call. Null or empty text gives
     * null. Text that is not a JSON array is reported and also gives null, so callers cannot tell
     * the two cases apart.
     */
    public JSONArray getSectionsJson() {
        try {
            if (!TextUtils.isEmpty(contentsSectionsJson)) {
                return new JSONArray(contentsSectionsJson);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Required by Parcelable to rebuild pages; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TemplatePage> CREATOR = new Parcelable.Creator<TemplatePage>() {
        @Override
        public TemplatePage createFromParcel(Parcel in) {
            return new TemplatePage(in);
        }

        @Override
        public TemplatePage[] newArray(int size) {
            return new TemplatePage[size];
        }
    };
}
