package com.evrerel.adsinf.publisher;

/**
 * Where a banner's ad unit id comes from: a full id, or a publisher id with an ad key and the
 * root path that phones and tablets put before the key.
 */
public interface IPublisher {
    String getAdUnitId();

    String getPublisherId();

    String getAdKey();

    String getAdKeyRootPathForMob();

    String getAdKeyRootPathForTab();
}
