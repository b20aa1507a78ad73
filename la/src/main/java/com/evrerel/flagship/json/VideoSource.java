package com.evrerel.flagship.json;

/**
 * Video hosts named in content; the name is what the JSON carries ("host", "provider_name").
 */
public enum VideoSource {
    POSTTV, TWITTER
}
