/*
 * Sets a view's background drawable by passing it straight to View.setBackground.
 */
package com.lanvalor.sdk.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
