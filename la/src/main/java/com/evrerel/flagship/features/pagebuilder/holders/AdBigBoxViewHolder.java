/*
 * Binds a section-layout feature into an ad view. The holder's row is the ad view's own view. Each
 * bind forwards the feature's first child item to the ad view, along with night mode, the phone
 * flag and the holder's init state. Unbind clears the row's click listener and unbinds the ad
 * view.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;

import java.util.List;

public final class AdBigBoxViewHolder extends SectionLayoutView.VH {

    public final AdView adView;

    public AdBigBoxViewHolder(AdView adView) {
        super(adView.getView());
        this.adView = adView;
    }

    @Override
    public final void bind(Item item, int position) {
        boolean isNightMode = environment.isNightModeEnabled();
        super.bind(item, position);

        if (item instanceof Feature) {
            Feature feature = (Feature) item;
            List<BaseFeatureItem> items = feature.getItems();
            // Only the first child is used. An empty feature, or an item that is not a Feature,
            // leaves the ad view holding whatever it had before.
            if (items.size() > 0) {
                BaseFeatureItem adFeatureItem = items.get(0);
                adView.bind(adFeatureItem, isNightMode, environment.isPhone(), inInitState);
            }
        }
    }

    @Override
    public final void unbind() {
        super.unbind();
        itemView.setOnClickListener(null);
        adView.unbind();
    }

}
