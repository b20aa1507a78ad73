/*
 * Keeps the button container pinned just above the footer, slides it off screen while content
 * scrolls down and back in while it scrolls up. Every nested scroll is accepted. The isAnimated
 * flag is set by the listener when an animation starts and cleared when it ends or is cancelled,
 * so no new slide starts while one is running.
 */
package com.selrator.articles;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;

import com.selrator.maincontroller.R;

public class FabBehavior extends CoordinatorLayout.Behavior {

    private boolean isAnimated;

    public FabBehavior() {
        super();
    }

    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == R.id.footer_container;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getId() == R.id.footer_container) {
            // Aligns the child's bottom edge with the footer's top edge; for example, a footer at
            // y 1700 and a child 150 tall put the child at y 1550.
            child.setY(dependency.getY() - child.getHeight());
            return true;
        }
        return false;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View fabContainer, View target, int dx, int dy,
            int dxUnconsumed, int dyUnconsumed) {
        // A positive dy hides the container and a negative dy shows it; a dy of zero leaves it as
        // it is.
        if (dy > 0) {
            if (!isAnimated) {
                ArticleUtils.hideFab(fabContainer, new AnimatorListener());
            }
            return;
        }
        if (dy < 0) {
            if (!isAnimated) {
                ArticleUtils.showFab(fabContainer, new AnimatorListener());
            }
        }
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
            View target, int nestedScrollAxes) {
        return true;
    }

    final class AnimatorListener implements ViewPropertyAnimatorListener {
        private AnimatorListener() {
        }

        @Override
        public final void onAnimationCancel(View view) {
            isAnimated = false;
        }

        @Override
        public final void onAnimationEnd(View view) {
            isAnimated = false;
        }

        @Override
        public final void onAnimationStart(View view) {
            isAnimated = true;
        }
    }
}
