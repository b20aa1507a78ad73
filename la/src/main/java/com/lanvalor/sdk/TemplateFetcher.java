package com.lanvalor.sdk;

import com.lanvalor.sdk.util.HashUtil;

/**
 * Fetches a template from its URL.
 */
public class TemplateFetcher {

    private final String url;

    public TemplateFetcher(String url) {
        this.url = url;
    }

    /**
     * @return the template, or "invalid_template_response" when the URL is missing or gives no valid answer
     */
    public String fetch() {
        String response = HashUtil.request(url);
        return response.equals("invalid_resp") ? "invalid_template_response" : response;
    }
}
