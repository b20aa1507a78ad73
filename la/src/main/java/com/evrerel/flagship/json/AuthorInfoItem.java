package com.evrerel.flagship.json;

/**
 * Registered as "author_info": the author's biography, as HTML in content.
 */
public class AuthorInfoItem extends BaseItem {
    private String content;

    public final String getContent() {
        return content;
    }
}
