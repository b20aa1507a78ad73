/*
 * Holds a puzzle item: its type, image id, parent id, template HTML, template id, name and size,
 * and whether images are allowed. It can be built empty and filled by setters, copied from other
 * content, or restored from a Parcel. The Parcel constructor and writeToParcel must walk the
 * fields in the same order, after the superclass's own fields.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class TemplatePuzzle extends BaseContent {
    private static final String TAG = "PS_TemplatePuzzle";

    /**
     * Kept here and returned by getParentId.
     */
    private String parentId;
    private String puzzleType;
    private String imageId;
    private String templateHtml;
    private String templateId;
    private boolean allowImages;
    private String templateName;
    private int templateSize;

    public TemplatePuzzle() {
        super();
    }

    public TemplatePuzzle(Parcel in) {
        // Reads in writeToParcel order, where parentId comes third, not first as in the field
        // list.
        super(in);
        // Any failure, runtime errors included, is reported instead of thrown. Fields read before
        // it keep their values and the rest stay at defaults.
        try {
            this.puzzleType = in.readString();
            this.imageId = in.readString();
            this.parentId = in.readString();
            this.templateHtml = in.readString();
            this.templateId = in.readString();
            this.allowImages = in.readByte() != 0;
            this.templateName = in.readString();
            this.templateSize = in.readInt();
        } catch (Throwable ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Copies the superclass state from any content, but the puzzle fields only when content is a
     * TemplatePuzzle. Otherwise those fields stay null, false and 0.
     */
    public TemplatePuzzle(BaseContent content) {
        super(content);
        try {
            if (content instanceof TemplatePuzzle) {
                TemplatePuzzle puzzle = (TemplatePuzzle) content;
                this.puzzleType = puzzle.getPuzzleType();
                this.imageId = puzzle.getImageId();
                this.parentId = puzzle.getParentId();
                this.templateHtml = puzzle.getTemplateHtml();
                this.templateId = puzzle.getTemplateId();
                this.allowImages = puzzle.isAllowImages();
                this.templateName = puzzle.getTemplateName();
                this.templateSize = puzzle.getTemplateSize();
            }
        } catch (Throwable ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    public String getPuzzleType() {
        return this.puzzleType;
    }

    public void setPuzzleType(final String puzzleType) {
        this.puzzleType = puzzleType;
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(final String imageId) {
        this.imageId = imageId;
    }

    public String getTemplateHtml() {
        return this.templateHtml;
    }

    public void setTemplateHtml(final String templateHtml) {
        this.templateHtml = templateHtml;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(final String templateId) {
        this.templateId = templateId;
    }

    public boolean isAllowImages() {
        return this.allowImages;
    }

    public void setAllowImages(final boolean allowImages) {
        this.allowImages = allowImages;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public void setTemplateName(final String templateName) {
        this.templateName = templateName;
    }

    public int getTemplateSize() {
        return this.templateSize;
    }

    public void setTemplateSize(final int templateSize) {
        this.templateSize = templateSize;
    }

    /**
     * Overrides the superclass to return the field set by setParentId, the Parcel or the copy
     * constructor.
     */
    @Override
    public String getParentId() {
        return parentId;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }


    /**
     * Lets Parcel rebuild puzzles; TemplatePage uses it through createTypedArrayList for its
     * puzzle list.
     */
    public static final Parcelable.Creator<TemplatePuzzle> CREATOR = new Parcelable.Creator<TemplatePuzzle>() {
        @Override
        public TemplatePuzzle createFromParcel(Parcel in) {
            return new TemplatePuzzle(in);
        }

        @Override
        public TemplatePuzzle[] newArray(int size) {
            return new TemplatePuzzle[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Superclass fields go first, then the puzzle fields in the order the Parcel constructor
        // reads them. allowImages becomes one byte, 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeString(this.puzzleType);
        dest.writeString(this.imageId);
        dest.writeString(this.parentId);
        dest.writeString(this.templateHtml);
        dest.writeString(this.templateId);
        dest.writeByte((byte) (allowImages ? 1 : 0));
        dest.writeString(this.templateName);
        dest.writeInt(this.templateSize);
    }
}
