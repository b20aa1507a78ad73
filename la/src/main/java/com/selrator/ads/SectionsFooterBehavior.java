/*
 * Keeps a CoordinatorLayout child sitting directly above a NavigationPanelView by declaring the
 * panel as its dependency and repositioning it whenever the panel changes.
 */
package com.selrator.ads;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.selrator.NavigationPanelView;

public class SectionsFooterBehavior extends CoordinatorLayout.Behavior {

    public SectionsFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NavigationPanelView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean dependent = dependency instanceof NavigationPanelView;
        if (dependent) {
            // Child top equals panel top minus child height: a panel at y 1800 with a 150 px child
            // puts the child at 1650; returning true tells the layout the child moved.
            child.setY(dependency.getY() - child.getHeight());
        }
        return dependent;
    }
}
