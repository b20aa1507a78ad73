/*
 * Centred text button coloured from the embedded gallery colours. Its label is a plural resource
 * filled with the count of hidden photos, and it starts at 0 until a count is set.
 */
package com.evrerel.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The button under an embedded gallery that opens its remaining photos, labelled with how many
 * are hidden.
 */
public class EmbeddedGalleryView extends TextView {

    public EmbeddedGalleryView(Context context) {
        this(context, null);
    }

    public EmbeddedGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.embedded_gallery_text));
        setBackgroundColor(ContextCompat.getColor(context, R.color.embedded_gallery_button));
        setEmbeddedGalleryChildrenCount(0);
    }

    public void setEmbeddedGalleryChildrenCount(int count) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        setText(getResources().getQuantityString(R.plurals.embedded_gallery_more_photos, count, count));
    }

    public void setOpenClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
