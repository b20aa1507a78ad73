/*
 * Shows a gallery title in a selectable text view styled with the helper's gallery title style.
 * The view is hidden when the model isn't a GalleryTitleModel or its title is null or empty.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.GalleryTitleModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public final class GalleryTitleHolder extends ArticleContentHolder {
    private final SelectableTextView galleryTitleView;

    public GalleryTitleHolder(View itemView) {
        super(itemView);
        galleryTitleView = (SelectableTextView) itemView.findViewById(R.id.article_gallery_title);
    }

    @Override
    public final void bind(Object model, int position, AdapterHelper helper) {
        super.bind(model, position, helper);
        // instanceof is false for null, so a null model also hides the view.
        String title = model instanceof GalleryTitleModel ? ((GalleryTitleModel) model).getContent() : null;
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        if (title != null && title.length() > 0) {
            titleSpan.append(title);
            WpTextAppearanceSpan titleStyle = new WpTextAppearanceSpan(galleryTitleView.getContext(), helper.galleryTitleStyle);
            // The span end uses the title's length, which matches the builder because the builder
            // was empty before the append.
            titleSpan.setSpan(titleStyle, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            galleryTitleView.setText(titleSpan);
            galleryTitleView.setVisibility(View.VISIBLE);
        } else {
            // GONE is used so that an untitled gallery leaves no blank space above it.
            galleryTitleView.setVisibility(View.GONE);
        }

    }
}
