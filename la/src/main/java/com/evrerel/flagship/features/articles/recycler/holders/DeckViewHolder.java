/*
 * Shows a DeckModel's text in a selectable view styled with the helper's deck style. The view is
 * hidden when the model is of another type, or when its text is null or empty.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.DeckModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public final class DeckViewHolder extends ArticleContentHolder {
    private final SelectableTextView deckView;

    public DeckViewHolder(View itemView) {
        super(itemView);
        deckView = (SelectableTextView) itemView.findViewById(R.id.article_heading_deck);
    }


    @Override
    public final void bind(Object model, int position, AdapterHelper helper) {
        super.bind(model, position, helper);
        // instanceof is false for null, so a null model or a model of another type is treated as
        // having no deck.
        String deck = model instanceof DeckModel ? ((DeckModel) model).getContent() : null;
        SpannableStringBuilder deckSpan = new SpannableStringBuilder();
        if (deck != null && deck.length() > 0) {
            deckSpan.append(deck);
            WpTextAppearanceSpan deckStyle = new WpTextAppearanceSpan(deckView.getContext(), helper.textDeckStyle);
            // The span end uses the raw string's length, which equals the builder's length because
            // the builder was empty before the append.
            deckSpan.setSpan(deckStyle, 0, deck.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            deckView.setText(deckSpan);
            deckView.setVisibility(View.VISIBLE);
        } else {
            deckView.setVisibility(View.GONE);
        }
    }
}
