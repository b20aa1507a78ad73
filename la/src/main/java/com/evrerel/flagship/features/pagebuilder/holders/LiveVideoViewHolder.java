/*
 * Binds a live-video row: it shows an optional label and the headline of the first feature item in
 * a bold white typeface, loads that item's promo image and, on click, passes a video URL to the
 * holder's environment. The click URL comes from the item's media when that URL is non-empty, and
 * otherwise from its link. Items that are not LiveVideoItemPageBuilder get only the popup text
 * colour and empty text.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LiveVideoItemPageBuilder;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.text.TypefaceCache;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.util.List;

public final class LiveVideoViewHolder extends PopupHolder {

    private final TextView text;
    private final NetworkAnimatedImageView image;
    private Typeface franklinTypefaceBold = null;

    public LiveVideoViewHolder(View itemView) {
        super(itemView);
        this.text = (TextView) itemView.findViewById(R.id.live_video_text);
        this.image = (NetworkAnimatedImageView) itemView.findViewById(R.id.image_live_video_thumbnail);
    }

    @Override
    public void bind(Item item, int position) {
        // Clears the previous listener first so a recycled row whose new item has no URL does not
        // stay clickable for the old one.
        itemView.setOnClickListener(null);
        super.bind(item, position);

        final boolean isNightModeEnabled = environment.isNightModeEnabled();

        // The night or day colour holds only for items that are not live video; live video text is
        // switched to white below.
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), isNightModeEnabled ? R.color.popup_text_night : R.color.popup_text));
        text.setText("");

        if (item instanceof LiveVideoItemPageBuilder) {

            LiveVideoItemPageBuilder liveVideoItemBuilder = (LiveVideoItemPageBuilder) item;

            String headlineText = "";

            List<BaseFeatureItem> featureItems = liveVideoItemBuilder.getItems();

            // Only the first feature item is read; an empty list, or a first item that is not a
            // FeatureItem, leaves the text empty.
            if (featureItems.size() > 0) {
                BaseFeatureItem baseFeatureItem = featureItems.get(0);
                if (baseFeatureItem instanceof FeatureItem) {
                    FeatureItem featureItem = (FeatureItem) baseFeatureItem;

                    String label = liveVideoItemBuilder.label == null ? null : liveVideoItemBuilder.label.getText();
                    Headline headline = featureItem.headline;
                    if (headline != null) {
                        // Label "LIVE" and headline "Debate" give "LIVE Debate"; an empty or
                        // missing label gives just "Debate".
                        headlineText = (TextUtils.isEmpty(label) ? "" : (label + " ")) + headline.text;
                    }

                }

            }

            text.setText(headlineText);

            if (franklinTypefaceBold == null) {
                // Loaded once per holder and reused on later binds.
                franklinTypefaceBold = TypefaceCache.getTypeface(itemView.getContext(), "Franklin-ITC-Pro-Bold.otf");
            }
            text.setTypeface(franklinTypefaceBold);
            text.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            if (image != null) {
                // Receives null when no promo URL exists.
                image.setImageUrl(getPromoImageURL(liveVideoItemBuilder), environment.getImageLoader());
            }

            final String url = getVideoURL(liveVideoItemBuilder);
            // With no URL the row is left with the cleared listener, so tapping it does nothing.
            if (url != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        environment.onLiveVideoClicked(url);
                    }
                });
            }

        }
    }

    /**
     * Prefers the first feature item's media URL when it is non-empty and falls back to its link
     * URL otherwise. For example, an empty media URL with link URL v gives v, and an empty media
     * URL with no link gives null, as does a missing item.
     */
    private String getVideoURL(LiveVideoItemPageBuilder liveVideoItemBuilder) {

        String url = null;
        List<BaseFeatureItem> featureItems = liveVideoItemBuilder.getItems();

        if (featureItems.size() > 0) {
            BaseFeatureItem baseFeatureItem = featureItems.get(0);
            if (baseFeatureItem instanceof FeatureItem) {
                FeatureItem featureItem = (FeatureItem) baseFeatureItem;
                Media media = featureItem.media;
                if (media != null && !TextUtils.isEmpty(media.url)) {
                    url = media.url;
                } else {
                    Link link = featureItem.link;
                    if (link != null) {
                        url = link.url;
                    }
                }
            }

        }

        return url;

    }


    /**
     * Returns the first feature item's promo image URL, or null when it is missing or empty.
     */
    private String getPromoImageURL(LiveVideoItemPageBuilder liveVideoItemBuilder) {

        String promoImageURL = null;

        List<BaseFeatureItem> featureItems = liveVideoItemBuilder.getItems();

        if (featureItems.size() > 0) {
            BaseFeatureItem baseFeatureItem = featureItems.get(0);
            if (baseFeatureItem instanceof FeatureItem) {
                FeatureItem featureItem = (FeatureItem) baseFeatureItem;
                Media media = featureItem.media;
                if (media != null && !TextUtils.isEmpty(media.promoImageURL)) {
                    promoImageURL = media.promoImageURL;
                }
            }

        }

        return promoImageURL;

    }


}
