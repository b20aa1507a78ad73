package com.evrerel.flagship.features.articles.models;

/**
 * Base of the items an ArticleModel holds. Header items are shown above the story body.
 */
public abstract class ArticleModelItem {

    /**
     * Public as well as behind isHeader/setHeader; the mappers set either.
     */
    public boolean header;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
