/*
 * Binds a breaking-news banner row. Each bind first clears the click listener and the text. For a
 * BreakingNewsItemPageBuilder it then builds one line from the optional label and the first
 * child's headline, and draws it in a cached bold typeface in white. If that first child also has
 * a link URL, tapping anywhere on the row passes the URL to the environment. Any other item type
 * leaves the row blank and not clickable.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.BreakingNewsItemPageBuilder;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.text.TypefaceCache;
import com.lorvalor.android.sections.R;

import java.util.List;

public final class BreakingNewsViewHolder extends PopupHolder {

    private final TextView text;
    /**
     * Loaded on the first bind that reaches the styling code, then reused by later binds of this
     * holder.
     */
    private Typeface franklinTypefaceBold = null;

    public BreakingNewsViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.breaking_news_text);
    }

    @Override
    public final void bind(Item item, int position) {
        // Cleared before anything else so a recycled row never keeps an earlier article's URL when
        // the new item has no link.
        itemView.setOnClickListener(null);
        super.bind(item, position);

        text.setText("");
        if (item instanceof BreakingNewsItemPageBuilder) {
            BreakingNewsItemPageBuilder breakingNewsItem = (BreakingNewsItemPageBuilder) item;
            Context context = itemView.getContext();
            BaseFeatureItem baseFeatureItem;
            String articleUrl = null;
            List<BaseFeatureItem> featureItems = breakingNewsItem.getItems();
            String labelText = breakingNewsItem.label == null ? null : breakingNewsItem.label.getText();
            String newsHeadline = "";
            if (featureItems.size() > 0 && (baseFeatureItem = featureItems.get(0)) instanceof FeatureItem &&
                    ((FeatureItem) baseFeatureItem).headline != null) {
                Headline headline = ((FeatureItem) baseFeatureItem).headline;
                // Example: label "Update" and headline "Storm hits" give "Update Storm hits". An
                // empty or missing label gives the headline alone, and a first child without a
                // headline leaves the text empty.
                newsHeadline = (TextUtils.isEmpty(labelText) ? "" : labelText + " ") + headline.text;
            }
            text.setText(newsHeadline);
            if (franklinTypefaceBold == null) {
                franklinTypefaceBold = TypefaceCache.getTypeface(context, "Franklin-ITC-Pro-Bold.otf");
            }
            text.setTypeface(franklinTypefaceBold);
            text.setTextColor(ContextCompat.getColor(context, android.R.color.white));

            // The same first child is checked again for its link. Only a FeatureItem with a
            // non-null link yields a URL.
            List<BaseFeatureItem> items = breakingNewsItem.getItems();
            if (items.size() > 0) {
                BaseFeatureItem baseFeatureItem0 = items.get(0);
                if (baseFeatureItem0 instanceof FeatureItem) {
                    Link link = ((FeatureItem) baseFeatureItem0).link;
                    articleUrl = link == null ? null : link.url;
                }
            }

            if (articleUrl != null) {
                // Copied into a final local so the anonymous listener can capture it.
                final String articleUrlF = articleUrl;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        environment.onBreakingNewsClicked(articleUrlF);
                    }
                });
            }
        }
    }

}
