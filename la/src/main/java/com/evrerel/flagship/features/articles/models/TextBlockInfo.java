package com.evrerel.flagship.features.articles.models;

/**
 * The text block being built: its subtype, where it starts in the builder, and its paragraphs.
 */
public class TextBlockInfo {
    public String type;
    public int start;
    public int paragraphCount;
}
