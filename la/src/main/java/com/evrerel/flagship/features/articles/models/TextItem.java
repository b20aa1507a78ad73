package com.evrerel.flagship.features.articles.models;

/**
 * A paragraph of the story. mime "text/plain" marks plain text; anything else is HTML. subType
 * names the block style (paragraph, subhead, blockquote, ...).
 */
public class TextItem extends ArticleModelItem {

    private String content;

    private String mime;

    private String subType;

    public String getContent() {
        return content;
    }

    public String getMime() {
        return mime;
    }

    public String getSubType() {
        return subType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
