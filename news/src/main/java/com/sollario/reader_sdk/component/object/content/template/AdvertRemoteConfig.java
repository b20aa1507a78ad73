/*
 * Holds three strings for an advert's remote configuration, each set through its own setter.
 */
package com.sollario.reader_sdk.component.object.content.template;

public class AdvertRemoteConfig {
    private String key;
    private String bucket;
    private String maskedDomain;

    public void setKey(String key) {
        this.key = key;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setMaskedDomain(String maskedDomain) {
        this.maskedDomain = maskedDomain;
    }
}
