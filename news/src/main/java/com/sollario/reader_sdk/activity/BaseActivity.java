package com.sollario.reader_sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

/**
 * Base for reader activities. The layout is inflated only after the ReaderManager is confirmed
 * alive, so subclasses must not touch views in onCreate itself.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    private static final String TAG = "PS_BaseActivity";

    protected BroadcastReceiver mBroadcastReceiver;

    //State
    protected boolean mIsStarted, mIsResumed, mWasLoadedFromReader, mFirstLoad = true, mWasKilled;

    protected View mContentView;

    protected Handler mUiHandler;

    //Common Components/Views
    protected Typeface mPrimaryFont, mSecondaryFont;

    //Content Components/Callbacks
    protected LoadingCallback mContentLoadCallback;

    //Progress bar
    private ProgressBar mProgressBar;
    private View mProgressBarContainer;

    //If we don't want to auto call 'loadContent()' on activity creation
    private boolean mManualLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            //Handler for scheduling tasks on UI thread
            this.mUiHandler = new Handler();

            mBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    //Delegate intent handling to extending classes, for flag fields
                    onBroadcastMessageReceived(context, intent);
                }
            };

            ReaderManagerInstance.checkReaderManagerAlive(getApplication(), isAlive ->
            {
                try
                {
                    // The ReaderManager instance was retrieved
                    if(isAlive)
                    {
                        // Without this opt-in the receiver is never registered, and the kill
                        // broadcast has no effect on this activity.
                        if(canBroadcastKillActivity())
                        {
                            setupBroadcastActivityKillReceiver();
                        }

                        // Fonts are read before doPostOnCreate so that setupViews in subclasses
                        // can already apply them.
                        mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
                        mSecondaryFont = ReaderManagerInstance.getInstance().getStylingManager().getSecondaryFont();

                        doPostOnCreate(isAlive);
                    }

                    // The ReaderManager instance was null, the ReaderManager should be initialised before being used.
                    else
                    {
                        // No layout is set on this path, so the activity stays without content
                        // views. The default override only logs.
                        onReaderManagerMissing();
                    }
                }
                catch(Throwable e)
                {
                    e.printStackTrace();
                }
            });
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void doPostOnCreate(boolean isReaderManagerAlive)
    {
        try
        {
            // The order matters. Views exist only after setContentView. setupComponents creates
            // mContentLoadCallback before loadContent can use it. setupArguments must run before
            // the check below, since it sets mManualLoad.
            setContentView(getLayout());

            // Initialize our components
            setupComponents();

            // Sets up any arguments given to the Activity
            setupArguments();

            // Sets up our views
            setupViews();

            // Start loading content unless manual load is true
            if (!mManualLoad)
            {
                loadContent();
            }
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Called if the ReaderManager instance is missing when the activity is created or resumed
     */
    public void onReaderManagerMissing()
    {
        // Override to finish the activity or redirect the user. This default keeps the activity
        // open.
        Log.e(TAG, "ReaderManager instance was null");
    }

    // -- Activity State Lifecycles -- \\\\
    @Override
    protected void onResume()
    {
        ReaderManagerInstance.checkReaderManagerAlive(getApplication(), isAlive ->
        {
            try
            {
                // The ReaderManager instance was retrieved
                if(isAlive)
                {
                    doPostOnResume(isAlive);
                }

                // The ReaderManager instance was null, the ReaderManager should be initialised before being used.
                else
                {
                    onReaderManagerMissing();
                }
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        });
        super.onResume();
        // Set after super.onResume, while onPause clears it before super.onPause, so the flag is
        // true only inside the resumed window.
        this.mIsResumed = true;
    }

    protected void doPostOnResume(boolean isReaderManagerAlive) {}

    @Override
    protected void onPause()
    {
        this.mIsResumed = false;
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        this.mIsStarted = true;
    }

    @Override
    protected void onStop()
    {
        this.mIsStarted = false;
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // -- Broadcast Receiver(s) Unregister -- \\\\
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }

    // -- Broadcast Registers & Receiver(s) Intent Actions --\\\

    /**
     * Allows this activity to be killed by the broadcast action given by 'getBroadcastKillActivityAction'
     * You can override this method to enable it or disable it
     *
     * @return 'true' if we setup our broadcast listener.
     */
    protected boolean canBroadcastKillActivity()
    {
        return false;
    }


    /**
     * Registers the receiver that finishes this activity when the kill activity broadcast is sent
     */
    protected void setupBroadcastActivityKillReceiver()
    {
        try
        {
            final IntentFilter intentFilter = new IntentFilter();
            // Registered with the local broadcast manager, so only broadcasts sent in this app's
            // process through LocalBroadcastManager reach it.
            intentFilter.addAction(ReaderManagerInstance.getInstance().getBroadcastKillActivityAction());
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Ends the activity even when the super call did not already finish it.
        finish();
    }

    public void onContentException(Throwable t)
    {
        // Wraps any Throwable as Reason.EXCEPTION with this class as the source.
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
    }

    /**
     * Override this method if required to handle a failed newspaper/magazine
     * content loading or parsing, this method provides the Throwable that
     * caused the failure.
     *
     * @param ce
     *            The ContentException that is being thrown
     */
    public void onContentException(ContentException ce)
    {
        // Outside debug builds nothing is shown to the user. Only the stack trace of an internal
        // exception is printed, and an exception without one is silent.
        Throwable t = ce.getInternalException();
        try
        {
            if (PSUtils.isDebug())
            {
                String errorMessage = "";
                // Message choice: the internal exception's message for EXCEPTION reasons,
                // otherwise the exception's own message, otherwise the reason name. Example
                // output: "Source: PS_BaseActivity" followed by a line break and the message.
                if (t != null && ce.getError() == ContentException.Reason.EXCEPTION)
                    errorMessage = t.getMessage();
                else if (ce.getMessage() != null)
                    errorMessage = ce.getMessage();
                else
                    errorMessage = ce.getError().name();

                String debugMessage = "Source: " + ce.getSource() + System.lineSeparator() + errorMessage;

                Log.w(TAG, debugMessage);

                if (t != null)
                {
                    ContentException chainedException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    chainedException.setInternalException(t);
                    ReaderManager.reportError(chainedException);
                }

                PSUtils.displayToast(this, debugMessage);
            }
            else if (t != null)
            {
                t.printStackTrace();
            }
        }
        catch (Throwable t2)
        {
            // Failures here are reported directly instead of calling onContentException again,
            // which avoids recursion.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t2));
        }
    }

    /**
     * Sets up the arguments given to the activity
     */
    public void setupArguments()
    {
        try
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                Bundle args = intent.getExtras();
                // With no extras, both flags keep their defaults of false, so content loads
                // automatically.
                if (args != null)
                {
                    // Check to see if the publication loaded from the reader
                    mWasLoadedFromReader = args.getBoolean("arg_loadedFromReader", false);
                    mManualLoad = args.getBoolean("arg_manual_load", false);
                }
            }
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Sets up helper methods for the activity
     */
    public void setupComponents()
    {
        try
        {
            // Setup content callback
            if (mContentLoadCallback == null)
            {
                // Create the Content download callback
                mContentLoadCallback = new LoadingCallback()
                {
                    @Override
                    public void loaded(boolean updated)
                    {
                        // Call order on success: onContentLoaded, then onContentUpdated when
                        // updated is true, then onFirstLoad on the first success only.
                        onContentLoaded();
                        if (updated)
                        {
                            onContentUpdated();
                        }

                        // Perform any first load operations
                        if (mFirstLoad)
                        {
                            onFirstLoad();
                            mFirstLoad = false;
                        }
                    }

                    @Override
                    public void failed(ContentException ex)
                    {
                        onContentException(ex);
                    }
                };
            }
        }
        catch (Throwable t)
        {
            onContentException(t);
        }
    }

    /**
     * Sets up the common views of the activity: the content view and the progress bar.
     * <p/>
     */
    public void setupViews()
    {
        try
        {
            this.mContentView = findViewById(com.sollario.reader_sdk.R.id.contentView);
            mProgressBar = findViewById(com.sollario.reader_sdk.R.id.progressBar);
            this.mProgressBarContainer = findViewById(com.sollario.reader_sdk.R.id.progressBarContainer);
            // The layout may omit the progress overlay. show and hide then do nothing.
            if (mProgressBarContainer != null)
                mProgressBarContainer.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Consume the touch event so views beneath the progress overlay don't receive it
                        return true;
                    }
                });
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Executes when the first load is completed
     */
    public void onFirstLoad()
    {
    }

    /**
     * The logic code for loading the content for this activity
     * Override this code to implement custom loading behaviour, leave this for
     * automatic loading of content and reduce the need for repeat code within activities with
     * similar loading mechanisms
     */
    public void loadContent()
    {
    }

    /**
     * Executes when the content is successfully loaded
     */
    public void onContentLoaded()
    {
    }

    /**
     * Hides the progress bar
     */
    protected void hideProgressBar()
    {
        try
        {
            if(mProgressBarContainer != null)
            {
                // Posting to the view queues the change on the UI thread, so this can be called
                // from a loading thread. Calls take effect in the order they were made.
                mProgressBarContainer.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mProgressBarContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
        catch(Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Shows the progress bar
     */
    protected void showProgressBar()
    {
        try
        {
            if(mProgressBarContainer != null)
            {
                mProgressBarContainer.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mProgressBarContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        catch(Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Executes when the content is updated
     */
    public void onContentUpdated()
    {
    }

    /**
     * Obtains the layout resource of this activity. This will be used to determine what view to
     * inflate for the activity.
     *
     * @return Returns the layout resource for the activity
     */
    public abstract int getLayout();

    // -- Interactions -- \\\\
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        try
        {
            switch (item.getItemId())
            {
                // The toolbar home/up item behaves exactly like the back button, including
                // finishing the activity.
                case android.R.id.home:
                    onBackPressed();
                    return true;
            }
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onBroadcastMessageReceived(Context context, Intent intent)
    {
        try
        {
            // Intents with a null or empty action are ignored.
            if (!TextUtils.isEmpty(intent.getAction()))
            {
                // Close this activity
                if (intent.getAction().equals(ReaderManagerInstance.getInstance().getBroadcastKillActivityAction()))
                {
                    this.finish();
                }
            }
        }
        catch (Throwable e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
