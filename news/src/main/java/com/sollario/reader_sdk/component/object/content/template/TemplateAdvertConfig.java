/*
 * Describes an advert's configuration for one orientation: type, urls and a map of named
 * AdvertRemoteConfig entries.
 */
package com.sollario.reader_sdk.component.object.content.template;

import java.util.HashMap;

public class TemplateAdvertConfig {
    private String type;
    private String url;
    private String contentUrl;
    private String contentUrlOriginal;
    private HashMap<String, AdvertRemoteConfig> remoteConfigs;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setContentUrlOriginal(String contentUrlOriginal) {
        this.contentUrlOriginal = contentUrlOriginal;
    }

    /**
     * Stored by reference, so the caller's later edits to the map show here.
     */
    public void setRemoteConfigs(HashMap<String, AdvertRemoteConfig> remoteConfigs) {
        this.remoteConfigs = remoteConfigs;
    }
}
