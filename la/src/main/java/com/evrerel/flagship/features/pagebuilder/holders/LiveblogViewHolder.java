/*
 * Binds a page feature whose first item is a live blog to a CellLiveBlogView, and hides the whole
 * row when there is no such item. The feature name and label decide which parts of the view show.
 * Clicks reach the environment by three routes: the row opens the live blog base URL, an entry
 * inside the view calls onLiveBlogItemClick with a URL that is appended to that base, and the
 * label reports its tagged URL. All listeners read blogItem and environment at click time, so they
 * follow the latest bind.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrerel.flagship.features.pagebuilder.CellLiveBlogView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LiveBlogFeatureItem;
import com.lorvalor.android.androidlive.cache.AndroidLiveCache;
import com.lorvalor.android.androidlive.util.LogUtil;
import com.lorvalor.android.sections.R;

public final class LiveblogViewHolder extends SectionLayoutView.VH implements CellLiveBlogView.LiveBlogItemClickListener {
    private final CellLiveBlogView cellLiveBlogView;
    /**
     * Set only by a bind that finds a live blog item; the click listeners read this field rather
     * than capturing a value.
     */
    LiveBlogFeatureItem blogItem;

    public LiveblogViewHolder(View v) {
        super(v);
        LogUtil.DEBUG = false;
        Log.d("Liveblogviewholder", "constructor " + inInitState);
        cellLiveBlogView = (CellLiveBlogView) v.findViewById(R.id.cell_live_blog_view);
    }

    /**
     * Returns null when there is no link or its URL is empty; otherwise ensures one trailing slash
     * so entry paths can be appended. For example, "live/feed" becomes "live/feed/", and
     * "live/feed/" stays as it is.
     */
    private static String getLiveBlogUrl(LiveBlogFeatureItem item) {
        Link link = item.link;
        if (link == null || TextUtils.isEmpty(link.url)) {
            return null;
        } else {
            String url = link.url;
            if (!url.endsWith("/")) {
                url += "/";
            }
            return url;
        }
    }

    /**
     * Expects a Feature, since the cast throws ClassCastException otherwise; only the first of its
     * items is looked at.
     */
    public final void bind(final Item item, int position) {
        Log.d("Liveblogviewholder", "bind " + inInitState);
        super.bind(item, position);
        final boolean isNightMode = environment.isNightModeEnabled();
        final Feature liveBlogFeature = (Feature) item;
        // An empty item list, or a first item of another type, hides the row instead of binding
        // it.
        if (!liveBlogFeature.getItems().isEmpty() && liveBlogFeature.getItems().get(0) instanceof LiveBlogFeatureItem) {
            itemView.setVisibility(View.VISIBLE);
            // A static field, so it is shared by all holders and holds the mode seen by the latest
            // bind.
            AndroidLiveCache.IS_NIGHT_MODE = isNightMode;
            blogItem = (LiveBlogFeatureItem) liveBlogFeature.getItems().get(0);
            boolean labelNightMode = environment.isNightModeEnabled();
            cellLiveBlogView.proxyUrl = environment.getLiveBlogServiceURL();
            if (liveBlogFeature.getItems().get(0) instanceof LiveBlogFeatureItem) {
                cellLiveBlogView.blogItem = (LiveBlogFeatureItem) liveBlogFeature.getItems().get(0);
                // Both parts are reset to shown on every bind so a recycled view drops the
                // previous feature's choice; the name checks below only switch one off.
                cellLiveBlogView.showHeadline = true;
                cellLiveBlogView.showLabel = true;
                String featureName = liveBlogFeature.featureName;
                if (CellLiveBlogView.LIVE_BLOG_FEATURE_NAMES.LABEL_OFF.featureName.equals(featureName)) {
                    cellLiveBlogView.showLabel = false;
                } else if (CellLiveBlogView.LIVE_BLOG_FEATURE_NAMES.NORMAL_AND_SECONDARY.featureName.equals(featureName)
                        || CellLiveBlogView.LIVE_BLOG_FEATURE_NAMES.BLACK_BACKGROUND.featureName.equals(featureName)
                        || CellLiveBlogView.LIVE_BLOG_FEATURE_NAMES.NO_ARROW.featureName.equals(featureName)
                        || CellLiveBlogView.LIVE_BLOG_FEATURE_NAMES.NO_HEADLINE.featureName.equals(featureName)) {
                    // These feature variants are shown without a headline
                    cellLiveBlogView.showHeadline = false;
                }
                Label label = liveBlogFeature.label;
                // A missing label hides the label view even when the feature name allows it.
                if (cellLiveBlogView.showLabel && label != null) {
                    cellLiveBlogView.cellLabelView.setLabel(label, ModelHelper.getItemAlignment(liveBlogFeature),
                            labelNightMode);
                } else {
                    cellLiveBlogView.cellLabelView.setVisibility(View.GONE);
                }
                cellLiveBlogView.setupHeadline(cellLiveBlogView.blogItem.headline);
            }
            cellLiveBlogView.setBlogItemClickListener(this);
            View labelView = cellLiveBlogView.findViewById(R.id.label);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionLayoutView.Environment env = environment;
                    if (env == null) return;
                    // The clicked view's tag counts as the label URL only when it is a String.
                    String labelUrl = v.getTag() instanceof String ? v.getTag().toString() : null;
                    String linkUrl = (blogItem != null && blogItem.link != null) ? blogItem.link.url : null;
                    env.onLabelClicked(labelUrl, linkUrl);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (environment == null || blogItem == null) {
                        return;
                    }
                    // Passes null when the live blog has no usable link URL.
                    environment.onLiveBlogClicked(getLiveBlogUrl(blogItem));
                }
            });
        } else {
            itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onLiveBlogItemClick(String url) {
        // Does nothing without an environment, a bound live blog or a base URL. Otherwise the
        // entry URL is appended to the base, so "live/feed/" plus "entry" gives "live/feed/entry".
        if (environment != null && blogItem != null) {
            String baseUrl = getLiveBlogUrl(blogItem);
            if (baseUrl != null) {
                environment.onLiveBlogClicked(baseUrl + url);
            }
        }
    }

    public final void unbind() {
        Log.d("Liveblogviewholder", "unbind " + inInitState);
        super.unbind();
    }
}
