package com.evrerel.flagship.features.sections.model;

/**
 * What a story link opens: native content, a web page, or nothing.
 */
public enum LinkType {
    ARTICLE,
    VIDEO,
    BLOG,
    GALLERY,
    WEB,
    NONE;
}
