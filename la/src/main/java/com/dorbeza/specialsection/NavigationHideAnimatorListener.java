package com.dorbeza.specialsection;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the bottom navigation's slide-out in the special section page; the slide needs no
 * end step, showNavigation slides it back.
 */
final class NavigationHideAnimatorListener extends AnimatorListenerAdapter {
    final SpecialSectionPageFragment fragment;

    NavigationHideAnimatorListener(SpecialSectionPageFragment fragment) {
        this.fragment = fragment;
    }
}
