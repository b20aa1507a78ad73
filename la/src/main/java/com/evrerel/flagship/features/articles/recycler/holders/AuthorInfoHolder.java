/*
 * Binds an author info model into a selectable bio text view. The bio HTML is parsed, styled as a
 * byline across its whole length, has its links made clickable by the helper, and is shown or
 * hidden depending on whether any text remains.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.evrerel.flagship.features.articles.models.AuthorInfoModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public final class AuthorInfoHolder extends ArticleContentHolder {

    private final SelectableTextView authorBioView;

    public AuthorInfoHolder(View itemView) {
        super(itemView);
        authorBioView = (SelectableTextView) itemView.findViewById(R.id.article_author_bio_text);
    }

    @Override
    public final void bind(Object model, int position, AdapterHelper helper) {
        super.bind(model, position, helper);
        Context context = itemView.getContext();

        AuthorInfoModel authorInfoModel = (AuthorInfoModel) model;
        // A null model or a null bio both yield an empty builder, which later hides the view.
        String bio = authorInfoModel != null ? authorInfoModel.getBio() : null;
        SpannableStringBuilder authorBioSpan = SpannableStringBuilder.valueOf(bio != null ? Html.fromHtml(bio) : "");
        WpTextAppearanceSpan authorBioStyle = new WpTextAppearanceSpan(context, helper.textBylineStyle);
        authorBioSpan.setSpan(authorBioStyle, 0, authorBioSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.makeLinkClickable(authorBioSpan);

        if (authorBioView != null) {
            // LinkMovementMethod is needed for the link spans to respond to taps.
            authorBioView.setMovementMethod(LinkMovementMethod.getInstance());
            authorBioView.setText(authorBioSpan);
            // An empty result uses GONE rather than INVISIBLE, so the empty bio takes no layout
            // space.
            authorBioView.setVisibility(authorBioSpan.length() > 0 ? View.VISIBLE : View.GONE);
            // The key is derived from the adapter position and the plain bio text, so it changes
            // when either of them changes.
            authorBioView.setKey(AdapterHelper.createKey(position, authorBioSpan.toString()));
        }
    }
}
