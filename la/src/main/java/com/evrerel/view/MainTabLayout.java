package com.evrerel.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The tab strip of the main screen's app bar, one tab per subsection name.
 */
public class MainTabLayout extends TabLayout {

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the tabs with one per name, in order; the same names leave the tabs as they are.
     */
    public void setTabs(Collection<String> tabs) {
        List<String> current = new ArrayList<>();
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            current.add(tab == null || tab.getText() == null ? null : tab.getText().toString());
        }
        if (current.equals(new ArrayList<>(tabs))) {
            return;
        }
        removeAllTabs();
        for (String name : tabs) {
            addTab(newTab().setText(name), false);
        }
    }
}
