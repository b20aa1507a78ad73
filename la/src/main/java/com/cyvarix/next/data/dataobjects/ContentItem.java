package com.cyvarix.next.data.dataobjects;

/**
 * One item of cached content, known by its content id.
 */
public class ContentItem {
    private String _content_id;

    public String get_content_id() {
        return _content_id;
    }
}
