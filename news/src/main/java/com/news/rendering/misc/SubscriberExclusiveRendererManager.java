package com.news.rendering.misc;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Builds the "subscriber exclusive" tag of a promo or story header, or null when it has none.
 */
public interface SubscriberExclusiveRendererManager {

    @Nullable
    View getSubscriberExclusiveView();
}
