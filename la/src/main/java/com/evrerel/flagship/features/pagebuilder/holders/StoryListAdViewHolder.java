/*
 * Wraps an AdView in a list holder, forwarding the bound ad's item and night mode to it, and
 * unbinding the ad together with the holder.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.StoryListAd;

public final class StoryListAdViewHolder extends SectionLayoutView.VH {

    private final AdView adView;

    public StoryListAdViewHolder(AdView adView) {
        super(adView.getView());
        this.adView = adView;
    }

    @Override
    public final void bind(Item item, int position) {
        StoryListAd ad = (StoryListAd) item;
        // The base bind is not called here, and the ad is bound only outside the init state, so
        // the inInitState passed on is always false.
        if (!inInitState) {
            adView.bind(ad.adItem, environment.isNightModeEnabled(), environment.isNightModeEnabled(), inInitState);
        }
    }

    @Override
    public final void unbind() {
        super.unbind();
        adView.unbind();
    }
}
