/*
 * Extends ContentOptions with the settings an image load reads. For each of the placeholder, error
 * and fallback cases it holds a drawable, a resource id, a url and a scale type; it also holds the
 * loaded image's scale type, a Glide priority and four flags. Every field is public and mutable,
 * and the copy constructor duplicates each one.
 */
package com.sollario.reader_sdk.component.images;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.content.ContentOptions;

/**
 * How an image is loaded into a view: what shows while it loads, when it fails and when there is
 * no url, and how each is scaled.
 */
public class ImageOptions extends ContentOptions {

    public Drawable placeholder;
    /**
     * The three resource defaults are the same cover placeholder, so a caller that sets nothing
     * sees it in every case.
     */
    public int placeholderResource = R.drawable.cover_placeholder;
    public String placeholderUrl;
    public ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.FIT_CENTER;

    public Drawable error;
    public int errorResource = R.drawable.cover_placeholder;
    public String errorUrl;
    public ImageView.ScaleType errorScaleType = ImageView.ScaleType.FIT_CENTER;

    public Drawable fallback;
    public int fallbackResource = R.drawable.cover_placeholder;
    public String fallbackUrl;
    public ImageView.ScaleType mFallbackScaleType = ImageView.ScaleType.FIT_CENTER;

    public ImageView.ScaleType loadedScaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Glide's request priority, NORMAL unless a caller raises or lowers it.
     */
    public Priority mPriority = Priority.NORMAL;
    public boolean useMemCache = true;
    public boolean checkForDownloaded = true;
    /**
     * These two flags default to false, as unset booleans do.
     */
    public boolean ignoreBrokenUrls;
    public boolean isEncrypted;

    public ImageOptions() {
        super();
    }

    /** A copy of another image's options. */
    public ImageOptions(ImageOptions other) {
        // ContentOptions copies its own state first; a null source then leaves every image field
        // at its default.
        super(other);
        if (other == null) return;
        // Drawables are assigned by reference, so copy and source share the same Drawable objects.
        // A field added to the class must also be copied here, or copies lose it.
        placeholder = other.placeholder;
        placeholderResource = other.placeholderResource;
        placeholderUrl = other.placeholderUrl;
        placeholderScaleType = other.placeholderScaleType;
        error = other.error;
        errorResource = other.errorResource;
        errorUrl = other.errorUrl;
        errorScaleType = other.errorScaleType;
        fallback = other.fallback;
        fallbackResource = other.fallbackResource;
        fallbackUrl = other.fallbackUrl;
        mFallbackScaleType = other.mFallbackScaleType;
        loadedScaleType = other.loadedScaleType;
        mPriority = other.mPriority;
        useMemCache = other.useMemCache;
        checkForDownloaded = other.checkForDownloaded;
        ignoreBrokenUrls = other.ignoreBrokenUrls;
        isEncrypted = other.isEncrypted;
    }
}
