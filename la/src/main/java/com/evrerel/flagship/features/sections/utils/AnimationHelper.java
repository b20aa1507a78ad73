package com.evrerel.flagship.features.sections.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class AnimationHelper {

    /**
     * Show the view, if hidden, and fade in.
     *
     * @param view     the view to be shown.
     * @param listener if supplied, calls back the listener.
     */
    public static void fadeIn(final View view, final Animation.AnimationListener listener) {
        // Only GONE counts as hidden here. An INVISIBLE or VISIBLE view is left as is, and the
        // listener is never called.
        if (view.getVisibility() != View.GONE) {
            return;
        }

        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // Both fades last 1000 ms.
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                // The view stays GONE until the animation starts, and is then made visible for the
                // fade from alpha 0.
                view.setVisibility(View.VISIBLE);
                // The listener is optional; each callback is forwarded only when one was given.
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Fade the view out, if not hidden, and hide it at the end.
     *
     * @param view     the view to be hidden.
     * @param listener if supplied, calls back the listener.
     */
    public static void fadeOut(final View view, final Animation.AnimationListener listener) {
        // An INVISIBLE view still fades out and ends GONE. Only an already GONE view is skipped,
        // and then without calling the listener.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Hidden only at the end so the fade can be seen. It ends GONE, which fadeIn
                // treats as hidden.
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });

        view.startAnimation(animation);
    }
}
