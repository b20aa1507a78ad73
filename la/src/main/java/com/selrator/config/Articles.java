package com.selrator.config;

/**
 * Article configuration block, which holds only the content endpoint.
 */
public final class Articles {
    /**
     * API endpoint to retrieve article content
     */
    public String articleUrl;
}
