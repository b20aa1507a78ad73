package com.evrerel.sdk;

import com.selrator.ads.AdInfo;

/**
 * Ad keys of articles and section ad items, as an app derives them.
 */
public interface WapoAdInfo extends AdInfo {
}
