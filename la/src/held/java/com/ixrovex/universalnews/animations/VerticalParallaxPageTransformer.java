package com.ixrovex.universalnews.animations;

import android.view.View;

import com.ixrovex.universalnews.customviews.VerticalViewPager;

/**
 * Parallax page transformer with the transition in the Y direction
 */
public class VerticalParallaxPageTransformer implements VerticalViewPager.PageTransformer {
    // Parallax
    private static float START_POS = -0.85f;
    private static float MIN_SCALE = 0.1f;
    private static float MIN_ALPHA = 0.3f;

    @Override
    public void transformPage(View view, float position) {
        int height = view.getHeight();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen above.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setTranslationY(0);
        } else if (position <= 1) { // (0,1]
            // This page is ever approaching
            view.setTranslationY(START_POS * position * height);
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Maps scaleFactor from [0.1, 1] onto alpha [0.3, 1]. For example, position 0.5 gives
            // scale 0.5 and alpha about 0.61.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else { // (1,+Infinity]
            // This page is way off-screen below.
            view.setAlpha(0);
        }
    }
}
