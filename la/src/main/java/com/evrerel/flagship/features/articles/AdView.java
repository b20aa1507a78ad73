package com.evrerel.flagship.features.articles;

import android.view.View;

/**
 * An inline ad shown between article items.
 */
public interface AdView {
    View getView();

    void bind(AdViewInfo adViewInfo);

    void unbind();
}
