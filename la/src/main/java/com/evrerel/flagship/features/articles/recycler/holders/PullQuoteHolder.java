/*
 * Binds a pull quote and its optional attribution into two selectable text views. Each is wrapped
 * in a span carrying the pull quote or caption text appearance style from the helper. Each view
 * gets a key built by AdapterHelper.createKey from the adapter position and its plain text. The
 * attribution view is hidden when the attribution is null or blank.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.PullQuoteItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

/**
 * View holder for a pull quote.
 *
 */
public final class PullQuoteHolder extends ArticleContentHolder {
    private final SelectableTextView pullQuoteView;
    private final SelectableTextView relatedTextView;

    public PullQuoteHolder(View itemView) {
        super(itemView);
        this.pullQuoteView = (SelectableTextView) itemView.findViewById(R.id.pull_quote_text);
        this.relatedTextView = (SelectableTextView) itemView.findViewById(R.id.pull_quote_caption_text);
    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {
        super.bind(object, position, helper);

        // The cast assumes only PullQuoteItem objects reach this holder; any other type throws
        // ClassCastException.
        PullQuoteItem contentItem = (PullQuoteItem) object;
        final Context context = itemView.getContext();

        int pullQuoteStyle = helper.pullQuoteStyle;
        int captionStyle = helper.pullQuoteCaptionStyle;

        CharSequence content = contentItem.getContent();

        // Pull quote text
        SpannableString pullQuoteText = SpannableString.valueOf(content);
        // The span covers the whole quote, from 0 to its length, so the style applies to every
        // character.
        pullQuoteText.setSpan(new WpTextAppearanceSpan(context, pullQuoteStyle), 0, pullQuoteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pullQuoteView.setText(pullQuoteText);
        // The key is built from the adapter position and the plain quote text, so it changes if
        // either one changes.
        pullQuoteView.setKey(AdapterHelper.createKey(position, pullQuoteText.toString()));

        // Metadata view
        CharSequence contentCaption = contentItem.getAttribution();
        // An attribution of only whitespace, such as " ", trims to length 0 and hides the view;
        // the view's existing text and key are left unchanged.
        if (contentCaption == null || contentCaption.toString().trim().length() <= 0) {
            relatedTextView.setVisibility(View.GONE);
        } else {
            SpannableString contentCaptionText = SpannableString.valueOf(contentCaption);
            contentCaptionText.setSpan(new WpTextAppearanceSpan(context, captionStyle), 0, contentCaptionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            relatedTextView.setText(contentCaptionText);
            // The key uses the same position as the quote but the attribution text, so the two
            // views get different keys.
            relatedTextView.setKey(AdapterHelper.createKey(position, contentCaptionText.toString()));
            relatedTextView.setVisibility(View.VISIBLE);
        }
    }
}
