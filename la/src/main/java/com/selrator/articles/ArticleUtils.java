package com.selrator.articles;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public final class ArticleUtils {

    /**
     * for recalculation
     */
    final static private int[] location = new int[2];
    private static final DisplayMetrics dm = new DisplayMetrics();
    private static final Handler handler = new Handler();

    public static void hideFab(View view, ViewPropertyAnimatorListener listener) {
        if (view == null) {
            return;
        }
        view.getLocationOnScreen(location);
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // shift is the gap from the view's on-screen left edge, which already includes any current
        // translation, to the screen's right edge. For example, with width 1080, x 900 and translation 0,
        // shift is 180, so the view slides to translation 180 and its left edge lands at 1080.
        int shift = (int) (dm.widthPixels - location[0]);
        // A shift of zero or less means the view is already at or past the right edge, so no
        // animation starts and the listener is never called.
        if (shift <= 0) {
            return;
        }
        ViewCompat.animate(view).translationX(shift + view.getTranslationX()).setListener(listener).start();
    }

    /**
     * Schedules hideFab after delay milliseconds on the shared handler, with no listener.
     */
    public static void hideFabAnimated(final View fabContainer, final int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                hideFab(fabContainer, null);
            }
        }, delay);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static void showFab(View view, ViewPropertyAnimatorListener listener) {
        // Zero translation means the view is already in place, so no animation starts and the
        // listener is not called.
        if (view == null || view.getTranslationX() == 0) {
            return;
        }
        ViewCompat.animate(view).translationX(0).setListener(listener).start();
    }

    public static void showFabAnimated(final View fabContainer, final int delay) {
        // Drops every pending callback on the shared handler, so only the newest delayed hide
        // remains.
        handler.removeCallbacksAndMessages(null);
        showFab(fabContainer, null);
        hideFabAnimated(fabContainer, delay);
    }
}
