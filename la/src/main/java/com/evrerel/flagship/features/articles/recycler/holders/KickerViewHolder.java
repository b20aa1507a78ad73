/*
 * Builds the heading kicker line from a KickerModel's content and story type. Each part is styled
 * with its own text appearance from the helper, and the two are joined with a bullet separator
 * when both are present. If the object is not a KickerModel, or both values are empty, the view is
 * hidden.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public final class KickerViewHolder extends ArticleContentHolder {
    private final SelectableTextView kickerView;

    public KickerViewHolder(View view) {
        super(view);
        this.kickerView = (SelectableTextView) view.findViewById(R.id.article_heading_kicker);
    }

    @Override
    public final void bind(Object object, int position, AdapterHelper helper) {
        super.bind(object, position, helper);
        // Both stay null for any other object type, which ends with the view hidden.
        String kicker = null;
        String storyType = null;

        if (object instanceof KickerModel) {
            KickerModel kickerModel = (KickerModel) object;
            kicker = kickerModel.getContent();
            storyType = kickerModel.getStoryType();
        }

        SpannableStringBuilder kickerStringBuilder = new SpannableStringBuilder();
        if (kicker != null && kicker.length() > 0) {
            kickerStringBuilder.append(kicker);
            kickerStringBuilder.setSpan(new WpTextAppearanceSpan(itemView.getContext(), helper.textKickerStyle), 0, kicker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (storyType != null && storyType.length() > 0) {
            // The story type span starts where the builder currently ends. For example, with
            // kicker "Opinion" (length 7) the span starts at 7 and covers the separator too, so
            // the bullet takes the story type style.
            int storyTypeStart = kickerStringBuilder.length();
            // The separator is only added after a kicker, so a lone story type starts at 0 with no
            // leading bullet.
            if (storyTypeStart > 0) {
                kickerStringBuilder.append("  \u2022  ");
            }
            kickerStringBuilder.append(storyType);
            kickerStringBuilder.setSpan(new WpTextAppearanceSpan(itemView.getContext(), helper.textStoryTypeStyle), storyTypeStart, kickerStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (kickerStringBuilder.length() > 0) {
            kickerView.setText(kickerStringBuilder);
            kickerView.setVisibility(View.VISIBLE);
        } else {
            kickerView.setVisibility(View.GONE);
        }
    }
}
