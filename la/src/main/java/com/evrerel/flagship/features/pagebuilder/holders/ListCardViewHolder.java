/*
 * Renders a list card: a container whose border background follows night mode, with an optional
 * header label. The feature's first item fills an image and a primary headline, which can carry a
 * transparency label and an access icon. Each later item fills a headline row inflated from
 * sf_card_item. Rows sit in the card container after its original children; the constructor
 * pre-adds one placeholder row per original child, bind reuses rows by index and appends more when
 * needed, and hideUnusedTextItems then hides rows past the last item. Each shown element gets a
 * listener that sends the item's online and offline links and access level to the environment.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.HeadlinesIcon;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.flagship.features.sections.model.TransparencyLabel;
import com.evrerel.text.WpTextAppearanceSpan;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.util.List;

public final class ListCardViewHolder extends SectionLayoutView.VH {

    /**
     * Holds the layout's original children first, followed by the headline rows that this holder
     * appends.
     */
    private final ViewGroup baseLinearLayout;
    /**
     * The container's child count before any rows are added. It is also the index of the row for
     * item 1: with 3 original children, item 1 uses child 3.
     */
    private final int defaultItemsSize;
    private final NetworkAnimatedImageView image;
    private final LayoutInflater inflater;
    private final TextView primaryTextView;
    private final TextView headerTextView;
    private final CellLabelView primaryLabelView;
    /**
     * Supplies the drawable appended to the primary headline for its link's access level.
     */
    private final HeadlinesIcon headlinesIcon;

    public ListCardViewHolder(View cell, HeadlinesIcon headlinesIcon) {
        super(cell);
        this.baseLinearLayout = (ViewGroup) cell.findViewById(R.id.card_parent_view);
        this.defaultItemsSize = baseLinearLayout.getChildCount();
        this.image = (NetworkAnimatedImageView) cell.findViewById(R.id.image);
        this.inflater = LayoutInflater.from(cell.getContext());
        this.primaryTextView = (TextView) cell.findViewById(R.id.sf_card_primary);
        this.headerTextView = (TextView) cell.findViewById(R.id.header_text);
        this.primaryLabelView = (CellLabelView) cell.findViewById(R.id.label);

        // add empty placeholder text items
        for (int i = 0; i < defaultItemsSize; i++) {
            // The loop count is the original child count, so a card with 3 original children
            // starts with 6 children, and items 1 to 3 find rows without inflating.
            addTextItem("", null, false);
        }
        this.headlinesIcon = headlinesIcon;
    }

    /**
     * Inflates with the container only to get suitable layout params, then attaches the row by
     * hand at the end, so its index is the previous child count.
     */
    private View addTextItem(CharSequence headlineText, TransparencyLabel transparencyLabel, boolean isNightMode) {
        View cardLabelItem = inflater.inflate(R.layout.sf_card_item, baseLinearLayout, false);
        baseLinearLayout.addView(cardLabelItem);
        setTextForTextItemView(headlineText, transparencyLabel, cardLabelItem, isNightMode);
        return cardLabelItem;
    }

    /**
     * Rows past the last item are hidden and also cleared of text and label, so a hidden row never
     * shows stale content if it becomes visible again.
     */
    private void hideUnusedTextItems(List<BaseFeatureItem> featureItems, boolean isNightMode) {

        // Rows used by items 1..n-1 end at index n-2+defaultItemsSize, so hiding starts one past
        // that. With 3 original children and 4 items, rows 3..5 are used and hiding starts at 6.
        // An empty list hides every headline row.
        int lastNotEmptyItem = Math.max(featureItems.size() - 1, 0);
        // A single-item list gives the same start index as an empty one, because item 0 uses the
        // primary views rather than a row.
        if (lastNotEmptyItem >= 0) {
            int childCount = baseLinearLayout.getChildCount();
            for (int i = lastNotEmptyItem + defaultItemsSize; i < childCount; i++) {
                View child = baseLinearLayout.getChildAt(i);
                child.setVisibility(View.GONE);
                setTextForTextItemView("", null, child, isNightMode);
            }
        }
    }

    /**
     * Wraps the whole text in one sf_card_entry appearance span. The span's color is replaced with
     * black, or the night-mode text color, so the style's own color does not decide the result.
     */
    private void setHeadlineText(TextView textView, CharSequence headlineText, boolean isNightMode) {
        int colorResId = isNightMode ? R.color.articles_text_color_night_mode : android.R.color.black;
        Context context = itemView.getContext();
        int color = ContextCompat.getColor(context, colorResId);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(headlineText);
        WpTextAppearanceSpan textAppearanceSpan = new WpTextAppearanceSpan(textView.getContext(), R.style.sf_card_entry);
        textAppearanceSpan.textColor = ColorStateList.valueOf(color);
        spanBuilder.setSpan(textAppearanceSpan, 0, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spanBuilder);
    }

    /**
     * Finds the headline and label views inside one row and sets both. Passing "" and null
     * therefore blanks the row and hides its label.
     */
    private void setTextForTextItemView(CharSequence headlineText, TransparencyLabel transparencyLabel,
                                        View cardLabelItem, boolean isNightMode) {
        TextView secondaryTextView = (TextView) cardLabelItem.findViewById(R.id.sf_card_headline);
        CellLabelView labelView = (CellLabelView) cardLabelItem.findViewById(R.id.label);
        setTransparencyLabel(labelView, transparencyLabel, isNightMode);
        setHeadlineText(secondaryTextView, headlineText, isNightMode);
    }

    /**
     * Builds a Label from the transparency label's primary and secondary text, link URL and
     * alignment. The label view is shown only when the resulting text is non-empty; a null
     * transparency label hides it.
     */
    private static void setTransparencyLabel(CellLabelView labelView, TransparencyLabel transparencyLabel, boolean isNightMode) {
        String linkUrl = null;
        Label label = null;
        if (transparencyLabel != null) {
            linkUrl = (transparencyLabel.link != null) ? transparencyLabel.link.url : null;
            label = new Label(transparencyLabel.primaryText, transparencyLabel.secondaryText, linkUrl, transparencyLabel.alignment);
        }
        if (label != null && !TextUtils.isEmpty(label.getText())) {
            labelView.setVisibility(View.VISIBLE);
            // A null alignment is treated as INHERIT when converting to gravity.
            Alignment alignment = transparencyLabel.alignment;
            if (alignment == null) {
                alignment = Alignment.INHERIT;
            }
            labelView.setLabel(label, ModelHelper.getGravity(alignment), isNightMode);
            View labelParent = ((View) labelView.getParent());
            // The primary label sits directly in the card container and gets no top padding.
            // Labels inside rows get 16 px; setPadding values are raw pixels.
            boolean isInCardParent = labelParent.getId() == R.id.card_parent_view;
            LinearLayout textContainer = (LinearLayout) labelView.findViewById(R.id.label_text_container);
            labelView.setPadding(20, isInCardParent ? 0 : 16, 0, 0);
            // The cast requires the text container's parent to be a FrameLayout; any other parent
            // type throws ClassCastException.
            FrameLayout.LayoutParams textContainerLp = (FrameLayout.LayoutParams) textContainer.getLayoutParams();
            textContainerLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            textContainerLp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            int labelPadding = 16;
            textContainer.setPadding(20, labelPadding, 0, 0);
            textContainer.setLayoutParams(textContainerLp);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the link values at bind time. A missing link gives a null URL and LinkType.NONE,
     * and the access level comes only from the online link.
     */
    private void setupOnClick(FeatureItem featureItem, View view) {
        final String articleUrl = (featureItem.link == null) ? null : featureItem.link.url;
        final LinkType articleType = (featureItem.link == null) ? LinkType.NONE : featureItem.link.type;
        final String offlineArticleUrl = (featureItem.offlineLink == null) ? null : featureItem.offlineLink.url;
        final LinkType offlineArticleType = (featureItem.offlineLink == null) ? LinkType.NONE : featureItem.offlineLink.type;
        final String accessLevel = (featureItem.link != null) ? featureItem.link.accessLevel : null;

        // A listener is set only when the online URL is non-empty; otherwise any earlier one is cleared.
        if (!TextUtils.isEmpty(articleUrl)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The environment is read and null-checked at click time, not bind time.
                    SectionLayoutView.Environment environment = ListCardViewHolder.this.environment;
                    if (environment != null) {
                        environment.onArticleClicked(articleUrl, articleType, offlineArticleUrl, offlineArticleType, accessLevel);
                    }
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    @Override
    public final void bind(Item item, int position) {
        super.bind(item, position);
        final boolean isNightMode = this.environment.isNightModeEnabled();
        // Any Item that is not a Feature throws ClassCastException here.
        Feature feature = (Feature) item;

        if (feature.label != null && !TextUtils.isEmpty(feature.label.getText())) {
            this.headerTextView.setVisibility(View.VISIBLE);
            TextView textView = this.headerTextView;
            CharSequence text = feature.label.getText();

            int colorResId = isNightMode ? R.color.articles_text_color_night_mode : android.R.color.black;
            Context context = this.itemView.getContext();

            int color = ContextCompat.getColor(context, colorResId);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);


            final WpTextAppearanceSpan textAppearanceSpan = new WpTextAppearanceSpan(textView.getContext(), R.style.sf_card_header);
            textAppearanceSpan.textColor = ColorStateList.valueOf(color);
            spanBuilder.setSpan(textAppearanceSpan, 0, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanBuilder);
        } else {
            this.headerTextView.setVisibility(View.GONE);
        }

        // Swapped on every bind so a recycled card follows the current night-mode setting.
        int backgroundDrawableId = isNightMode ? R.drawable.sf_card_border_night : R.drawable.sf_card_border;
        this.baseLinearLayout.setBackgroundResource(backgroundDrawableId);

        List<BaseFeatureItem> items = feature.getItems();
        for (int i = 0; i < items.size(); i++) {
            BaseFeatureItem baseFeatureItem = items.get(i);
            if (baseFeatureItem instanceof FeatureItem) {

                FeatureItem featureItem = (FeatureItem) baseFeatureItem;
                TransparencyLabel transparencyLabel = featureItem.transparencyLabel;

                // Writes the feature's text alignment into the shared model object, so the
                // resolved value stays on the item for later binds. A null alignment is left as
                // is.
                if ((transparencyLabel != null) && (transparencyLabel.alignment != null) && (transparencyLabel.alignment == Alignment.INHERIT)) {
                    transparencyLabel.alignment = feature.textAlignment;
                }

                // The first item drives the image and the primary headline. The image is made
                // clickable only when its media URL is non-empty.
                if (i == 0) {
                    Media media = featureItem.media;
                    if (media != null && !TextUtils.isEmpty(media.url)) {
                        this.image.setVisibility(View.VISIBLE);
                        this.image.setImageUrl(media.url, this.environment.getImageLoader());
                        setupOnClick(featureItem, this.image);
                    } else {
                        this.image.setVisibility(View.GONE);
                    }

                    if (featureItem.headline != null && !TextUtils.isEmpty(featureItem.headline.text)) {
                        this.primaryTextView.setVisibility(View.VISIBLE);
                        setHeadlineText(this.primaryTextView, Html.fromHtml(featureItem.headline.text), isNightMode);
                        setTransparencyLabel(this.primaryLabelView, transparencyLabel, isNightMode);

                        TextView textView = this.primaryTextView;
                        HeadlinesIcon icon = this.headlinesIcon;
                        Context context = textView.getContext();
                        String accessLevel = featureItem.link != null ? featureItem.link.accessLevel : null;

                        Drawable drawable = icon.getIcon(context, accessLevel, 1.0f);
                        if (drawable != null) {
                            // Two spaces are appended and the image span covers only the last one,
                            // leaving a one-space gap. Example: "Title" becomes "Title  " (length
                            // 7), and the icon spans index 6 to 7.
                            textView.append("  ");
                            SpannableString spannableString = new SpannableString(textView.getText());
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            spannableString.setSpan(span, spannableString.length() - 1,
                                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                        }

                        setupOnClick(featureItem, this.primaryTextView);
                    } else {
                        this.primaryTextView.setVisibility(View.GONE);
                    }
                } else {
                    // Example: with defaultItemsSize 3, item 1 maps to child 3 and item 4 maps to
                    // child 6.
                    int index = i - 1 + defaultItemsSize;
                    String headlineText = featureItem.headline == null ? null : featureItem.headline.text;
                    // Items without headline text get their row cleared and hidden.
                    if (!TextUtils.isEmpty(headlineText)) {
                        View headlieItem = baseLinearLayout.getChildAt(index);
                        Spanned headlineTextSpanned = Html.fromHtml(headlineText);
                        // Null means the index is past the end, so a new row is inflated and
                        // appended.
                        if (headlieItem == null) {
                            headlieItem = addTextItem(headlineTextSpanned, transparencyLabel, isNightMode);
                        } else {
                            setTextForTextItemView(headlineTextSpanned, transparencyLabel, headlieItem, isNightMode);
                        }
                        headlieItem.setVisibility(View.VISIBLE);
                        setupOnClick(featureItem, headlieItem);
                    } else {
                        // A blank, hidden row is still created or reused so that rows for later
                        // items keep their expected indexes.
                        View headlieItem = baseLinearLayout.getChildAt(index);
                        if (headlieItem == null) {
                            headlieItem = addTextItem("", null, isNightMode);
                        } else {
                            setTextForTextItemView("", null, headlieItem, isNightMode);
                        }
                        headlieItem.setVisibility(View.GONE);
                        headlieItem.setOnClickListener(null);
                    }
                }
            }
        }
        // Runs after the loop so rows left over from a longer earlier feature are hidden.
        hideUnusedTextItems(items, isNightMode);

    }

    @Override
    public final void unbind() {
        // Clears listeners on every child from defaultItemsSize on, which covers all appended
        // rows, placeholders included.
        int childCount = baseLinearLayout.getChildCount();
        for (int i = defaultItemsSize; i < childCount; i++) {
            baseLinearLayout.getChildAt(i).setOnClickListener(null);
        }
        super.unbind();
    }

}
