/*
 * Supplies a drawable for a named headline icon given a headline text ratio; SUBSCRIBER_ONLY is
 * the one listed type.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface HeadlinesIcon {
    Drawable getIcon(Context context, String iconName, float headlineTextRatio);
    enum HeadlinesIconType {SUBSCRIBER_ONLY}
}
