package com.sollario.reader_sdk.component.object.content.template;

public class AdvertRemoteConfig {
    private String key;
    private String bucket;
    private String maskedDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getMaskedDomain() {
        return maskedDomain;
    }

    public void setMaskedDomain(String maskedDomain) {
        this.maskedDomain = maskedDomain;
    }
}
