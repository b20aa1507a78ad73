/*
 * Base for activities with a TabLayout under a configurable header bar. setupViews finds the tab
 * layout and forwards tab selection and unselection to abstract methods, with exceptions sent to
 * onContentException. setupHeader sets up the header bar from getConfigHeaderNavBar when that
 * returns a config, and otherwise marks the bar loaded and hides it. The two-argument
 * setupHeaderNavBar also paints the tab layout in the header's background colour so the two match.
 */
package com.sollario.reader_sdk.activity;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class TabbedToolbarActivity extends CustomToolbarActivity {
    private static final String TAG = "PS_TabbedToolbarActivity";

    protected TabLayout mTabLayout;

    @Override
    public void setupViews() {
        try {
            // The tab layout is looked up before super.setupViews runs, so it is already set if
            // the base setup reaches setupHeaderNavBar and its colouring.
            mTabLayout =  (TabLayout) findViewById(R.id.tabLayout);

            if (mTabLayout != null) {
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        try {
                            // Each listener call is wrapped, so an exception thrown in a subclass
                            // handler is reported instead of escaping into the TabLayout callback.
                            TabbedToolbarActivity.this.onTabSelected(tab);
                        } catch (Throwable e) {
                            TabbedToolbarActivity.this.onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        try {
                            TabbedToolbarActivity.this.onTabUnselected(tab);
                        } catch (Throwable e) {
                            TabbedToolbarActivity.this.onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                });

            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.setupViews();
    }

    public abstract void onTabSelected(TabLayout.Tab tab);

    public abstract void onTabUnselected(TabLayout.Tab tab);

    @Override
    public void setupNavBarToggle(final IConfigNavigationBar config) { }

    @Override
    protected void setupHeader(boolean shouldUpdate) {
        try {
            if (mHeaderNavBar == null) {
                // Looked up only if not already set, so a bar assigned earlier is reused.
                mHeaderNavBar = (PSNavigationBarView) findViewById(R.id.navigationBar);
            }

            final IConfigNavigationBar headerConfig = getConfigHeaderNavBar();
            if (headerConfig != null) {
                setupHeaderNavBar(headerConfig, false, true, true, false);
            } else {
                // With no config, the bar is still marked loaded before it is hidden.
                if (mHeaderNavBar != null) mHeaderNavBar.setLoaded(true);
                hideNavBar(false);
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupHeaderNavBar(final IConfigNavigationBar config, final boolean hideWhileUpdating) {
        super.setupHeaderNavBar(config, hideWhileUpdating);
        try {
            // Each of the three checks guards against a missing tab layout, config or settings.
            // When any is absent, the tab layout keeps its own background.
            if (mTabLayout != null && config != null && config.getSettings() != null) {
                mTabLayout.setBackgroundColor(config.getSettings().backgroundColor);
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
