/*
 * Holds which article page was open plus its scroll position and pixel offset, and carries these
 * through a Parcel so they survive saving and restoring state.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleState implements Parcelable {
    final int articlePosition;
    final int scrollPosition;
    final int verticalOffset;

    /**
     * All zeros: the first page, scrolled to the top.
     */
    public ArticleState() {
        this.articlePosition = 0;
        this.scrollPosition = 0;
        this.verticalOffset = 0;
    }

    public ArticleState(int articlePosition, int scrollPosition, int verticalOffset) {
        this.articlePosition = articlePosition;
        this.scrollPosition = scrollPosition;
        this.verticalOffset = verticalOffset;
    }

    /**
     * Reads the three ints in the same order writeToParcel writes them; changing one order without
     * the other swaps the values.
     */
    protected ArticleState(Parcel in) {
        articlePosition = in.readInt();
        scrollPosition = in.readInt();
        verticalOffset = in.readInt();
    }

    public static final Creator<ArticleState> CREATOR = new Creator<ArticleState>() {
        @Override
        public ArticleState createFromParcel(Parcel in) {
            return new ArticleState(in);
        }

        @Override
        public ArticleState[] newArray(int size) {
            return new ArticleState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(articlePosition);
        dest.writeInt(scrollPosition);
        dest.writeInt(verticalOffset);
    }
}
