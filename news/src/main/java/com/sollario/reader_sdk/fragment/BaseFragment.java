/*
 * A base fragment that holds back subclass setup until a reader-manager liveness check passes.
 * onCreate, onCreateView and onResume each call ReaderManagerInstance.checkReaderManagerAlive.
 * When the verdict is true they run doPostOnCreate (loads fonts), doPostOnCreateView (passes the
 * inflated root to setupViews) and doOnPostResume (calls setupComponents). When it is false they
 * hand off to the host BaseActivity's onReaderManagerMissing. Most failures are caught and sent to
 * ReaderManager.reportError instead of propagating. The first-load flag survives recreation
 * through the saved state, and the main-looper handler created in onCreate is cleared in
 * onDestroy.
 */
package com.sollario.reader_sdk.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollario.downloads.components.BaseError;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.BaseActivity;
import com.sollario.reader_sdk.component.listener.ActivityInterface;
import com.sollario.reader_sdk.component.listener.FragmentInterface;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;

public abstract class BaseFragment extends Fragment implements ActivityInterface {

    /**
     * Used as the source of every ContentException this class reports and as the log tag.
     */
    private static final String TAG = "PS_" + BaseFragment.class.getSimpleName();

    /**
     * Both fields point to the one main-looper Handler made in onCreate. Both are nulled in
     * onDestroy, after which getUIHandler returns fresh handlers.
     */
    protected Handler mHandler, mUIHandler;
    protected ViewGroup mRootView, mParentContainer;

    protected Typeface mPrimaryFont, mSecondaryFont;
    /**
     * mIsFirstLoad starts true and is saved under the "firstload" key. mOnCreateViewCalled is true
     * from the end of onCreateView until onDestroyView.
     */
    protected boolean mIsFirstLoad = true, mOnCreateViewCalled = false;
    /**
     * Starts undefined; onCreate sets the current value, and onConfigurationChanged shifts it into
     * the previous value on a real change.
     */
    protected int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED,
            mPreviousOrientation = Configuration.ORIENTATION_UNDEFINED;

    protected FragmentInterface mFragmentInterface;

    /**
     * Inflated in onCreateView and cast to ViewGroup, so the layout's root must be a ViewGroup.
     */
    public abstract int getLayout();

    /**
     * Receives getArguments() before inflation, so it may be passed null.
     */
    public void setupArguments(Bundle arguments) {
    }

    /**
     * Called only when the liveness check made in onCreateView reports true, with the root
     * inflated there.
     */
    public void setupViews(View root) {
    }

    public void setupComponents() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bound to the main looper whatever thread calls this, so posted work runs on the UI
        // thread.
        mHandler = mUIHandler = new Handler(Looper.getMainLooper());
        // Records the starting orientation so that onConfigurationChanged can tell when it really
        // changes.
        mCurrentOrientation = getResources().getConfiguration().orientation;
        try {
            // The verdict decides the path: true runs doPostOnCreate, false defers to the host
            // activity. If the activity or application is null, only an error is reported.
            if(getActivity() != null && getActivity().getApplication() != null) ReaderManagerInstance.checkReaderManagerAlive(getActivity().getApplication(), new ReaderManager.StartupListener() {
                @Override
                public void startupVerdict(boolean isInitialized) {
                    try {
                        if(isInitialized) doPostOnCreate(isInitialized);
                        else onReaderManagerMissing();
                    } catch (Throwable t1) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t1));
                    }
                }
            });
            else {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(new Exception("InternalError - Activity or application is null in onCreate of " + this.getClass().getSimpleName()));
                ReaderManager.reportError(ce);
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        // Runs after the check even when the check failed, because every failure above is caught.
        super.onCreate(savedInstanceState);
    }

    protected void doPostOnCreate(boolean isManagerInitiated) {
        try {
            // If the styling manager throws, the fonts stay as they were, null unless a setter
            // ran.
            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
            mSecondaryFont = ReaderManagerInstance.getInstance().getStylingManager().getSecondaryFont();
        } catch (Throwable t2) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t2));
        }
    }

    protected void doPostOnCreateView(boolean isManagerInitiated) {
        try {
            setupViews(mRootView);
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Acts only when the host is a BaseActivity; any other host gets nothing.
     */
    protected void onReaderManagerMissing() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) ((BaseActivity) activity).onReaderManagerMissing();
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            setupArguments(getArguments());
            mParentContainer = container;
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself. If the cast fails, the catch reports it and null is returned.
            mRootView = (ViewGroup) inflater.inflate(getLayout(), container, false);
            if (getActivity() != null && getActivity().getApplication() != null) {
                ReaderManagerInstance.checkReaderManagerAlive(getActivity().getApplication(), isManagerInitiated -> {
                    try {
                        if (isManagerInitiated) doPostOnCreateView(isManagerInitiated);
                        else onReaderManagerMissing();
                    } catch (Throwable t1) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t1));
                    }
                });
            } else {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(new Exception("InternalError - Activity or application is null in onCreate of " + this.getClass().getSimpleName()));
                ReaderManager.reportError(ce);
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        // Set even when inflation or the check failed above.
        mOnCreateViewCalled = true;
        return mRootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                // Bundle.getBoolean returns false when the key is absent, so a saved state without
                // "firstload" clears the flag.
                mIsFirstLoad = savedInstanceState.getBoolean("firstload");
            } catch (Throwable t) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        }
    }

    @Override
    public void onResume() {
        try {
            if (getActivity() != null && getActivity().getApplication() != null) {
                ReaderManagerInstance.checkReaderManagerAlive(getActivity().getApplication(), new ReaderManager.StartupListener() {
                    @Override
                    public void startupVerdict(boolean isInitialized) {
                        try {
                            if (isInitialized) {
                                doOnPostResume(isInitialized);
                            } else onReaderManagerMissing();
                        } catch (Throwable t1) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t1));
                        }
                    }
                });
            } else {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(new Exception("InternalError - Activity or application is null in onResume of " + this.getClass().getSimpleName()));
                ReaderManager.reportError(ce);
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        // super.onResume runs after the check whatever its outcome.
        super.onResume();
    }

    protected void doOnPostResume(boolean isInitialized) {
        try {
            setupComponents();
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Example: going from portrait to landscape stores portrait as previous and landscape
            // as current. A repeated landscape config leaves both unchanged.
            if (mCurrentOrientation != newConfig.orientation) {
                mPreviousOrientation = mCurrentOrientation;
                mCurrentOrientation = newConfig.orientation;
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onViewStateRestored.
        outState.putBoolean("firstload", mIsFirstLoad);
    }

    @Override
    public void onDestroyView() {
        // Clears the flag first, then detaches the children and drops the view references so the
        // old hierarchy can be released. Fields set in onCreate are kept.
        mOnCreateViewCalled = false;
        super.onDestroyView();
        if (mRootView != null) mRootView.removeAllViews();
        mRootView = null;
        mParentContainer = null;
    }

    @Override
    public void onDestroy() {
        try {
            // Drops pending posts, such as queued showHideView calls, so they do not run against a
            // destroyed fragment.
            if(mUIHandler != null) mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
            mHandler = null;

            mPrimaryFont = null;
            mSecondaryFont = null;
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        super.onDestroy();
    }

    public void displayToast(String message, int duration) {
        try {
            // Silently skips empty or null messages and fragments that are not usable, for example
            // after state is saved.
            if (usable() && !TextUtils.isEmpty(message)) PSUtils.displayToast(getActivity(), message, duration);
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * @return the first-load flag, restored from the saved instance state when available
     */
    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    /**
     * Allows overridden functionality to reset isFirstLoad
     */
    public void resetFirstLoad() {
        mIsFirstLoad = true;
    }

    public void displayToast(String message) {
        displayToast(message, Toast.LENGTH_SHORT);
    }

    public void displayUnknownErrorToast() {
        displayToast(getString(R.string.error_unknown));
    }

    public Handler getHandler() {
        return getUIHandler();
    }

    public Handler getUIHandler() {
        if (mUIHandler != null) {
            return mUIHandler;
        }
        // When there is no stored handler (before onCreate or after onDestroy), each call makes a
        // new main-looper handler. Work posted to it is not removed by onDestroy.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Checks whether the fragment is still usable
     *
     * @return true if the fragment is added, has an activity, is not being removed and its state is not saved
     */
    public boolean usable() {
        // isStateSaved makes this false after onSaveInstanceState, when fragment transactions and
        // UI changes are unsafe.
        return (isAdded() && getActivity() != null && !isRemoving() && !isStateSaved());
    }

    public boolean usableAndResumed() {
        return usable() && isResumed();
    }

    /**
     * Accounts for a null view, so you don't need to do it yourself.
     * Also if on background thread, will run on UI thread.
     *
     * @param vw     The view. Can be null
     * @param status The visibility
     */
    public void showHideView(final View vw, final int status) {
        try {
            if (PSThreadManager.isOnUiThread()) {
                // Changes visibility only when it differs, which avoids needless layout passes.
                if (vw != null && vw.getVisibility() != status) vw.setVisibility(status);
            } else {
                // Posts itself to the main thread, where the UI-thread branch then applies.
                getUIHandler().post(() -> showHideView(vw, status));
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onContentException(ContentException ce) {
        // Any internal exception is reported in every build, not only in debug.
        Throwable internalException = ce.getInternalException();
        if(internalException != null) {
            ContentException ce2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce2.setInternalException(internalException);
            ReaderManager.reportError(ce2);
        }
        try {
            if (PSUtils.isDebug()) {
                BaseError error = ce.getError();
                String debugMessage = null;
                // Example: with reason EXCEPTION and an internal message "x", the text shown is
                // "x". With any other reason, or with a null message, the error's name is used.
                if (error == ContentException.Reason.EXCEPTION && internalException != null) {
                    debugMessage = internalException.getMessage();
                }
                if (debugMessage == null) {
                    debugMessage = error.name();
                }
                // The source and the detail are joined with the platform line separator, logged as
                // a warning, and toasted only while the fragment is usable.
                String message = "Source: " + ce.getSource() + System.lineSeparator() + debugMessage;
                Log.w(TAG, message);

                if (usable()) PSUtils.displayToast(getActivity(), message);
            }
        } catch (Throwable t) {
            // A failure while building the debug output is reported by itself, apart from the
            // original exception.
            ContentException ce2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce2.setInternalException(t);
            ReaderManager.reportError(ce2);
        }
    }

    public FragmentInterface getFragmentInterface() {
        return mFragmentInterface;
    }

    @Override
    public void setFragmentInterface(final FragmentInterface fragmentinterface) {
        // Implements ActivityInterface. The value is stored as given, and getFragmentInterface
        // returns it.
        mFragmentInterface = fragmentinterface;
    }

    /**
     * Replaces the font loaded in doPostOnCreate. doPostOnCreate writes the field again whenever
     * it later runs.
     */
    public void setPrimaryFont(Typeface mPrimaryFont) {
        this.mPrimaryFont = mPrimaryFont;
    }

    public void setSecondaryFont(Typeface mSecondaryFont) {
        this.mSecondaryFont = mSecondaryFont;
    }
}
