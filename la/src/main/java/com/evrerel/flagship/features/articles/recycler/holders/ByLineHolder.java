/*
 * Turns a byline model's HTML into styled text for a selectable view, or hides the view when no
 * text results. The helper supplies both the byline style and whether it is all caps. The parsed
 * text may be upper-cased, then gets a style span and a font adjustment span over its whole
 * length. A key built from the position and plain text is set on the view.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.flagship.features.articles.models.BylineModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

import java.util.Locale;

public final class ByLineHolder extends ArticleContentHolder {
    private final SelectableTextView byLineView;

    public ByLineHolder(View itemView) {
        super(itemView);

        byLineView = (SelectableTextView) itemView.findViewById(R.id.article_heading_byline_dateline);
    }

    @Override
    public final void bind(Object model, int position, AdapterHelper helper) {
        super.bind(model, position, helper);

        Context context = itemView.getContext();

        // A null model gives a null byline, which hides the view; a model of any other type fails
        // this cast.
        BylineModel bylineModel = (BylineModel) model;
        // Case rules for the upper-casing follow the device's default locale.
        final boolean allCaps = helper.isAllCaps(helper.textBylineStyle);
        String byLine = bylineModel != null ? bylineModel.getContent() : null;
        Spanned htmlByLine = null;
        if (!TextUtils.isEmpty(byLine)) {
            // The upper-casing runs after parsing, so it changes only the visible text and never
            // the HTML tags.
            htmlByLine = Html.fromHtml(byLine);
            if (allCaps) {
                htmlByLine = toUpperCase(htmlByLine, Locale.getDefault());
            }
        }
        SpannableStringBuilder byLineSpan = new SpannableStringBuilder();
        // A byline whose HTML parses to no text leaves the span empty, and the view is hidden.
        if (!TextUtils.isEmpty(htmlByLine)) {
            byLineSpan.append(htmlByLine);
            WpTextAppearanceSpan byLineStyle = new WpTextAppearanceSpan(context, helper.textBylineStyle);
            byLineSpan.setSpan(byLineStyle, 0, byLineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The font adjustment span is added over the style span. Both cover the whole byline.
        if (byLineSpan.length() > 0) {
            GlobalFontAdjustmentSpan fontAdjustmentSpan = new GlobalFontAdjustmentSpan();
            byLineSpan.setSpan(fontAdjustmentSpan, 0, byLineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            byLineView.setText(byLineSpan);
            byLineView.setVisibility(View.VISIBLE);
            // The key combines position and plain text, matching the other text holders.
            byLineView.setKey(AdapterHelper.createKey(position, byLineSpan.toString()));
        } else {
            byLineView.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the text into a builder so the parsed spans are kept, then walks it from the end. One
     * character can become several, as "ß" becomes "SS". Going backwards means such growth only
     * moves characters already done, so the index still points at the next one to check.
     */
    private static Spanned toUpperCase(Spanned text, Locale locale) {
        SpannableStringBuilder upper = new SpannableStringBuilder(text);
        for (int i = upper.length() - 1; i >= 0; i--) {
            String c = String.valueOf(upper.charAt(i));
            String u = c.toUpperCase(locale);
            // Only characters that change are replaced, which leaves the spans over unchanged text
            // as they were.
            if (!u.equals(c)) {
                upper.replace(i, i + 1, u);
            }
        }
        return upper;
    }
}
