/*
 * Creates section-front ad views for the page builder. Each view is inflated from a layout and
 * given the AdInfo and listener passed in at construction. getAdStoryListView returns null, so
 * story lists get no ad view from this factory.
 */
package com.selrator.ads.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selrator.ads.AdInfo;
import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.AdViewFactory;
import com.evrerel.flagship.features.pagebuilder.AdViewListener;

public final class WlAdViewFactory implements AdViewFactory {
    private final LayoutInflater inflater;
    private AdInfo adInfo;
    private AdViewListener adViewListener;

    public WlAdViewFactory(Context context, AdInfo adInfo, AdViewListener adViewListener) {
        inflater = LayoutInflater.from(context);
        this.adInfo = adInfo;
        this.adViewListener = adViewListener;
    }

    @Override
    public final AdView getAdBigBoxVew(ViewGroup parent) {
        // Only a sections AdBigBoxView root receives the AdInfo and listener; any other AdView
        // root is returned without them, and a root that is not an AdView throws
        // ClassCastException.
        AdView view = (AdView) inflater.inflate(R.layout.sf_ad_big_box, parent, false);
        if(view instanceof AdBigBoxView) {
            ((AdBigBoxView)view).setAdInfo(adInfo);
            view.setAdViewListener(adViewListener);
        }
        return view;
    }

    @Override
    public final AdView getAdStoryListView(ViewGroup parent) {
        return null;
    }
}
