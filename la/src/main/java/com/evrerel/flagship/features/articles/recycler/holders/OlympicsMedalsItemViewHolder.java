/*
 * Binds an OlympicsMedalsModel to the medal table view in the item layout. bind reads the model's
 * link text, link URL, title and country data and passes them all to initMedalTable in one call,
 * together with a click listener. That listener hands the link URL to the helper's article click
 * handler. The holder keeps no state besides the looked-up view.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.json.CountryMedalItem;
import com.evrerel.olympics.OlympicsMedalsView;
import com.lorvalor.android.articles.R;

public final class OlympicsMedalsItemViewHolder extends ArticleContentHolder {

    private final OlympicsMedalsView olympicsMedalsView;

    public OlympicsMedalsItemViewHolder(View itemView) {
        super(itemView);
        // The layout must supply an OlympicsMedalsView under this id, or the cast throws.
        this.olympicsMedalsView = (OlympicsMedalsView) itemView.findViewById(R.id.olympics_medals_view);
    }

    @Override
    public final void bind(Object object, int position, final AdapterHelper helper) {
        super.bind(object, position, helper);
        // Other objects leave the view as it was last bound.
        if (!(object instanceof OlympicsMedalsModel)) {
            return;
        }
        final OlympicsMedalsModel medalsModel = (OlympicsMedalsModel) object;
        // The model's link value goes in as initMedalTable's title argument, and the model title
        // as the figure title. A click opens linkURL.
        String title = medalsModel.getLink();
        final String linkURL = medalsModel.getLinkURL();
        String figureTitle = medalsModel.getTitle();
        CountryMedalItem[] data = medalsModel.getData();
        // A new listener is built on each bind and captures linkURL then, so a rebound holder
        // opens the newest model's link.
        olympicsMedalsView.initMedalTable(figureTitle, title, data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.articleItemsClickProvider.getArticleItemsClick().onLinkClick(linkURL);
            }
        });
    }

}
