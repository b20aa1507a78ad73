/*
 * Adds an article guid to the BaseContent fields so it can be parcelled. In the parcel, the
 * superclass fields come first and the guid last, in both directions.
 */
package com.sollario.reader_sdk.component.object.content.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.BaseContent;

/**
 * The reference a template page holds to one of its articles.
 */
public class TemplateArticleStub extends BaseContent {

    private String articleGuid;

    public TemplateArticleStub() {
        super();
    }

    public TemplateArticleStub(Parcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel.
        articleGuid = in.readString();
    }

    public String getArticleGuid() {
        return articleGuid;
    }

    public void setArticleGuid(String articleGuid) {
        this.articleGuid = articleGuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(articleGuid);
    }

    public static final Parcelable.Creator<TemplateArticleStub> CREATOR = new Parcelable.Creator<TemplateArticleStub>() {
        @Override
        public TemplateArticleStub createFromParcel(Parcel in) {
            return new TemplateArticleStub(in);
        }

        @Override
        public TemplateArticleStub[] newArray(int size) {
            return new TemplateArticleStub[size];
        }
    };
}
