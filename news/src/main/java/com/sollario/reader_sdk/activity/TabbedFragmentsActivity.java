/*
 * Shows a list of IContent items as pages in a PSViewPager whose tabs are bound to the tab layout
 * found by TabbedToolbarActivity. setupViews builds the adapter with no contents at first, and
 * updateItems later swaps in a list and refreshes the pager and tabs. Errors go to
 * onContentException.
 */
package com.sollario.reader_sdk.activity;

import android.util.Log;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.adapter.PSContentAdapter;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.widget.PSViewPager;

import java.util.List;

public abstract class TabbedFragmentsActivity extends TabbedToolbarActivity {
    private static final String TAG = "PS_TabbedFragmentsActivity";

    protected PSViewPager mViewPager;
    protected BasePagerAdapter<IContent, List<IContent>> mAdapter;

    /**
     * Subclasses may override this, but the result is cast to PSContentAdapter in setupViews. The
     * contents start as null until updateItems supplies a list.
     */
    public PSContentAdapter getAdapter() {
        return new PSContentAdapter(getSupportFragmentManager(), null);
    }

    @Override
    public void setupViews() {
        // Runs after the parent's setupViews, so mTabLayout has already been looked up when the
        // tabs are bound below.
        super.setupViews();
        try {
            mViewPager = (PSViewPager) findViewById(R.id.viewPager);
            //Set up adapter
            mAdapter = getAdapter();

            if(mViewPager != null) {
                mViewPager.setAdapter((PSContentAdapter) mAdapter);

                // Binding the tabs to the pager lets the tab titles follow the adapter's pages.
                mTabLayout.setupWithViewPager(mViewPager);
            } else {
                Log.e(TAG, "You need to include a view pager in the layout to use this activity");
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void updateItems(List<IContent> items) {
        try {
            // Replaces the whole contents list. notifyDataSetChanged then makes the pager, and
            // through it the bound tabs, rebuild to match.
            mAdapter.setContents(items);
            mAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

}
