/*
 * Reuses the app bar scrolling-view behavior unchanged, under this package's own class name.
 */
package com.selrator.design.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public final class ContentPanelBehavior extends AppBarLayout.ScrollingViewBehavior {
    public ContentPanelBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
