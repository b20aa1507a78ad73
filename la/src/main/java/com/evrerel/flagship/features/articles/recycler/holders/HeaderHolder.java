/*
 * Shows an article headline parsed from HTML in a selectable text view. It applies the helper's
 * headline style, a global font adjustment span, the helper's line spacing and a selection key. An
 * empty or missing headline hides the view.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.flagship.features.articles.models.TitleModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public final class HeaderHolder extends ArticleContentHolder {
    private final SelectableTextView headlineView;

    public HeaderHolder(View itemView) {
        super(itemView);
        headlineView = (SelectableTextView) itemView.findViewById(R.id.article_heading_headline);
    }

    @Override
    public final void bind(Object model, int position, AdapterHelper helper) {
        super.bind(model, position, helper);
        String headline = model instanceof TitleModel ? ((TitleModel) model).getContent() : null;
        // TextUtils.isEmpty treats null and "" alike, and the early return skips all styling, so
        // the code below only runs with a non-empty HTML source.
        if (TextUtils.isEmpty(headline)) {
            headlineView.setVisibility(View.GONE);
            return;
        }
        // Html.fromHtml turns the markup into styled text, and wrapping it in a SpannableString
        // lets the two spans below be added.
        SpannableString headlineSpan = new SpannableString(Html.fromHtml(headline));
        WpTextAppearanceSpan headLineStyle = new WpTextAppearanceSpan(itemView.getContext(), helper.textHeadlineStyle);
        headlineSpan.setSpan(headLineStyle, 0, headlineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        GlobalFontAdjustmentSpan fontAdjustmentSpan = new GlobalFontAdjustmentSpan();
        // Both spans cover the whole headline, so the style and the font adjustment apply to every
        // character.
        headlineSpan.setSpan(fontAdjustmentSpan, 0, headlineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setLineSpacing takes the extra amount first and the multiplier second.
        headlineView.setLineSpacing(helper.headLineSpacingExtra, helper.headLineSpacingMult);
        headlineView.setText(headlineSpan);
        headlineView.setKey(AdapterHelper.createKey(position, headlineSpan.toString()));
        // Visibility is set last, which restores a view hidden by an earlier bind with an empty
        // headline.
        headlineView.setVisibility(View.VISIBLE);
    }
}
