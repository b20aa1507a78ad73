/*
 * Adds a toolbar to the base activity's setup sequence. The base doPostOnCreate runs
 * setupArguments before setupViews, so the back-button flag is set before setupViews finds the
 * toolbar and installs it as the action bar. The up button shows only when the activity was opened
 * from the reader. Failures here go to ReaderManager.reportError, not onContentException.
 */
package com.sollario.reader_sdk.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class BaseToolbarActivity extends BaseActivity
{
    private static final String TAG = BaseToolbarActivity.class.getSimpleName();

	protected Toolbar mToolbar;
	
    /**
     * Stays false unless the intent extra arg_loadedFromReader was true.
     */
    private boolean mDisplayBackBtn = false;

    @Override
    public void setupArguments()
    {
        // Must run first, because it fills mWasLoadedFromReader, which the flag below copies.
        super.setupArguments();

        try
        {
            getIntent().getExtras();
            // Setup the back button
            mDisplayBackBtn = mWasLoadedFromReader;
        }
        catch(Throwable e)
        {
            final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);

            ReaderManager.reportError(contentException);
        }
    }

	/**
	 * Setup the toolbar
	 */
	public void setupToolbar(boolean shouldUpdate)
	{
        try
        {
            // If the layout has no toolbar, mToolbar is null and the navigation-icon call below
            // throws, which the catch reports.
            setSupportActionBar(mToolbar);

            // Change the color of the navigation back button arrow to black
            Drawable upArrow = mToolbar.getNavigationIcon();
            if (upArrow != null)
            {
                upArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }

            // The base onBackPressed also calls finish().
            mToolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back button manual press logic here
                    onBackPressed();
                }
            });

            // get the action bar
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                // Both flags follow mDisplayBackBtn.
                actionBar.setDisplayHomeAsUpEnabled(mDisplayBackBtn);
                actionBar.setDisplayShowHomeEnabled(mDisplayBackBtn);
            }
        }
        catch(Throwable e)
        {
            final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);

            ReaderManager.reportError(contentException);
        }
	}

    @Override
    public void setupViews()
    {
        super.setupViews();

        try
        {
            // mToolbar must be assigned before setupToolbar reads it.
            mToolbar = findViewById(com.sollario.reader_sdk.R.id.toolbar);
            setupToolbar(true);
        }
        catch(Throwable e)
        {
            final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);

            ReaderManager.reportError(contentException);
        }
    }
}
