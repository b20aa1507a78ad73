package com.evrerel.adsinf.publisher;

import android.content.Context;

import com.evrerel.adsinf.R;

/**
 * The app's own ad settings, from its resources (ads_publisher_id, ads_default_ad_key and the two
 * root paths); it has no full ad unit id.
 */
public class DefaultPublisher implements IPublisher {
    private final Context context;

    public DefaultPublisher(Context context) {
        this.context = context;
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public String getPublisherId() {
        return context.getString(R.string.ads_publisher_id);
    }

    @Override
    public String getAdKey() {
        return context.getString(R.string.ads_default_ad_key);
    }

    @Override
    public String getAdKeyRootPathForMob() {
        return context.getString(R.string.ads_root_path_phone);
    }

    @Override
    public String getAdKeyRootPathForTab() {
        return context.getString(R.string.ads_root_path_tablet);
    }
}
