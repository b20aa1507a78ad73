/*
 * Builds a label row in code: a horizontal container holding an all-caps bold primary text and a
 * padded secondary text. setLabel fills it, with colours picked for day or night mode.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.Label;
import com.lorvalor.android.sections.R;

/**
 * The label over a section front item: its text and optional second text in a container
 * (label_text_container). The label's URL is kept as the view's tag for its click.
 */
public class CellLabelView extends FrameLayout {
    private final LinearLayout container;
    private final TextView primaryText;
    private final TextView secondaryText;

    public CellLabelView(Context context) {
        this(context, null);
    }

    public CellLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        // The ids let other code find the container and the texts with findViewById, as no layout
        // file is inflated here.
        container.setId(R.id.label_text_container);
        container.setOrientation(LinearLayout.HORIZONTAL);
        primaryText = new TextView(context);
        primaryText.setId(R.id.label_text);
        primaryText.setAllCaps(true);
        primaryText.setTypeface(primaryText.getTypeface(), android.graphics.Typeface.BOLD);
        secondaryText = new TextView(context);
        secondaryText.setId(R.id.label_secondary_text);
        // Left padding only, so the secondary text sits a gap to the right of the primary one.
        secondaryText.setPadding(getResources().getDimensionPixelSize(R.dimen.label_text_top_margin), 0, 0, 0);
        container.addView(primaryText);
        container.addView(secondaryText);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null label clears both texts, hides the secondary one and clears the tag, so a reused view
     * shows nothing of its previous label.
     */
    public void setLabel(Label label, int gravity, boolean nightMode) {
        String text = label == null ? null : label.getText();
        String secondary = label == null ? null : label.getSecondaryText();
        primaryText.setText(text);
        secondaryText.setText(secondary);
        // Hiding an empty secondary text also removes its padding, so a lone primary text has no
        // trailing gap.
        secondaryText.setVisibility(TextUtils.isEmpty(secondary) ? View.GONE : View.VISIBLE);
        // Vertical centring is always added to the caller's gravity, so passing Gravity.START
        // still gives START with centred texts.
        container.setGravity(gravity | Gravity.CENTER_VERTICAL);
        // The primary text takes the headline colour and the secondary text the byline colour,
        // each with its night variant.
        int color = ContextCompat.getColor(getContext(), nightMode ? R.color.sf_module_headline_night : R.color.sf_module_headline);
        primaryText.setTextColor(color);
        secondaryText.setTextColor(ContextCompat.getColor(getContext(), nightMode ? R.color.sf_module_byline_night : R.color.sf_module_byline));
        setTag(label == null ? null : label.getUrl());
    }
}
