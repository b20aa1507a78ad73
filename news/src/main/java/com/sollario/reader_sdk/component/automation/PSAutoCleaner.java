package com.sollario.reader_sdk.component.automation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Class to clean up downloaded editions automatically,
 * the cleaner stores its settings in SharedPreferences
 */
public class PSAutoCleaner extends BaseManager implements IAutoCleaner {

    protected static final String TAG = PSAutoCleaner.class.getSimpleName();

    public static final String FILE_PREFS_EDITION_TIMESTAMP = "editionDownloadedTimeStamps";
    public static final String FILE_AUTO_CLEANER = "autoCleanupSettings";

    public static final String ARGS_DAYS = "days";
    public static final String ARGS_ENABLED = "isEnabled";
    public static final String ARGS_TIMESTAMP_TODAY = "todaysTimeStamp";
    public static final String ARGS_FORCE_CLEANUP = "forceCleanup";

    /**
     * -1 means never delete, and cleanUp does nothing. 0 puts the cutoff at the current moment.
     */
    protected int mDays = -1;
    protected boolean isEnabled = false;
    protected long mExistingTimestamp = 0;
    protected boolean forceCleanup = false;

    protected Stack<PageCollection> mDeletedEditions = new Stack<>();
    protected ArrayList<PageCollection> mDeletionTargets;

    protected int defaultInterval;

    public PSAutoCleaner(final IReaderManager readerManager) {
        super(readerManager);
        // A resource value above zero makes the cleaner enabled by default with that many days.
        defaultInterval = readerManager.getApplicationContext().getResources().getInteger(R.integer.defaults_editionManagement_deletion);
        //Read the on disk settings
        readCleanUpSettings(readerManager.getApplicationContext());
    }

    /**
     * Pull the settings as they existed and determine if an auto-clean should occur
     *
     * @param context Context to read shared preferences from
     */
    @Override
    public void readCleanUpSettings(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE);
            isEnabled = prefs.getBoolean(ARGS_ENABLED, defaultInterval > 0);
            if (isEnabled) {
                // Integer.MAX_VALUE marks a value that was never stored. On first read the default
                // interval is saved, which also stamps mExistingTimestamp. When disabled, mDays
                // keeps its current value (-1 after construction).
                int days = prefs.getInt(ARGS_DAYS, Integer.MAX_VALUE);
                if (days == Integer.MAX_VALUE) {
                    mDays = defaultInterval;
                    writeCleanUpSettings(context);
                } else {
                    mDays = days;
                }
            }

            // Read whether or not the cleaner is enabled.
            mExistingTimestamp = prefs.getLong(ARGS_TIMESTAMP_TODAY, 0);
            forceCleanup = prefs.getBoolean(ARGS_FORCE_CLEANUP, false);
        } catch(Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Write the settings about cleanup frequency and, if enabled, store
     * the timestamp of when the settings were written
     *
     * @param context Context to write preferences with
     */
    @Override
    public void writeCleanUpSettings(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(ARGS_ENABLED, isEnabled);
            editor.putInt(ARGS_DAYS, mDays);

            if (isEnabled) {
                Calendar today = Calendar.getInstance();
                // The timestamp is refreshed on every write while enabled, including the first-run
                // default write made from readCleanUpSettings.
                mExistingTimestamp = today.getTimeInMillis();
                editor.putLong(ARGS_TIMESTAMP_TODAY, mExistingTimestamp);
            } else {
                //Remove the saved value and set it to nothing
                editor.remove(ARGS_TIMESTAMP_TODAY);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read straight after sees the new values.
            editor.apply();
        } catch(Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * After an edition has been downloaded, save the timestamp
     *
     * @param context Context to save information.
     * @param editionId String, unique identifier of the
     *                  downloaded edition.
     */
    @Override
    public void saveEditionDownload(final Context context, final String editionId) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(FILE_PREFS_EDITION_TIMESTAMP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Keyed by edition id; downloading the same edition again overwrites its time.
            editor.putLong(editionId, System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Run a clean up the editions
     *
     * @param listener SimpleResult<Boolean> resulting in true when complete
     */
    @Override
    public void cleanUp(final Listeners.SimpleResult<Boolean> listener) {
        try {
            // Settings are re-read from preferences on every run, so values written by
            // setPurgeTimeInDays or setForceCleanup take effect, including the force flag.
            readCleanUpSettings(ReaderManagerInstance.getInstance().getApplicationContext());
            if (isEnabled && mDays > -1) {
                mDeletionTargets = new ArrayList<>();

                // The toast only shows in debug builds or forced runs. A forced run is one-shot:
                // the flag is cleared and persisted once the run reports back.
                final Listeners.SimpleResult<Boolean> internalListener = result -> {
                    if(Consts.isDebug || isForceCleanup()) {
                        if(!mDeletionTargets.isEmpty()) {
                            PSThreadManager.getInstance().submitOnUiThread(() -> PSUtils.displayToast(mApplication, "auto cleanup finished"));
                        }
                    }

                    if(isForceCleanup()) {
                        //Flip the switch as the user would
                        setForceCleanup(false);
                    }

                    if (listener != null) {
                        listener.result(result);
                    }
                };

                //Read the editions from the database
                ReaderManagerInstance.getInstance().getContentManager().getEditionListFromDb(true, new IContentManager.IContentListListener<List<PageCollection>>() {
                    @Override
                    public void deliverContent(List<PageCollection> content) {
                        try {
                            //Add the edition objects that are not templates to the list
                            mDeletionTargets.addAll(content);
                        ContentOptions options = new ContentOptions();
                        options.pageType = "template";

                            //Add templates to the mDeletionTargets list
                        ReaderManagerInstance.getInstance().getContentManager().getEditionListFromDb(null, true, new IContentManager.IContentListListener<List<IContent>>() {
                            @Override
                            public void deliverContent(List<IContent> content) {
                                try {
                                    for (IContent c : content) {
                                        if(c instanceof PageCollection) {
                                            mDeletionTargets.add((PageCollection) c);
                                        }
                                    }

                                    cleanUpDownloadedEditions(mDeletionTargets, internalListener);
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException exception) {
                                try {
                                    // If the template query fails, cleanup still runs over the
                                    // non-template editions already collected.
                                    cleanUpDownloadedEditions(mDeletionTargets, internalListener);
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        }, options);
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException exception) {
                        try {
                            //Immediately send off failure of database read
                            internalListener.result(false);
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                });
            } else if (listener != null){
                //Consider this true if nothing will happen
                listener.result(true);
            }
        } catch(Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            if (listener != null){
                listener.result(false);
            }
        }
    }

    /**
     * This method will only clean up those editions whose date
     * is older than the set # of days
     *
     * @param editions List of PageCollection editions that will be iterated over
     *                  to determine which ones are older than a certain # of days.
     * @param resultListener SimpleResult that will be notified when the clean up
     *                       has been completed
     */
    @Override
    public void cleanUpDownloadedEditions(List<? extends PageCollection> editions, final Listeners.SimpleResult<Boolean> resultListener) {
        try {
            // When disabled, this method never calls resultListener.
            if (isEnabled && mDays > -1) {
                if (editions != null && editions.size() > 0) {
                    Calendar dateEntry = Calendar.getInstance();
                    Calendar minRangeDate = Calendar.getInstance();

                    //Ignore the case in which 0 entered
                    if (mDays > 0) {
                        minRangeDate.add(Calendar.DATE, -mDays);
                    }

                    mDeletedEditions.clear();
                    //Iterate over every edition and see if they need to be deleted
                    for (PageCollection edition : editions) {
                        String dateAsString = edition.getDate();
                        // Editions with an empty date are never deleted.
                        if (!TextUtils.isEmpty(dateAsString)) {
                            // The date must be dd/MM/yyyy. A string that cannot be parsed throws,
                            // which ends the scan, and the run reports false without starting any
                            // deletion.
                            Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(dateAsString);
                            if (date != null) {
                                dateEntry.setTime(date);

                                if (dateEntry.before(minRangeDate)){
                                    mDeletedEditions.add(edition);
                                }
                            }
                        }
                    }

                    if (mDeletedEditions.size() > 0) {
                        // This toast is shown in every build whenever deletions begin.
                        PSThreadManager.getInstance().submitOnUiThread(() -> PSUtils.displayToast(mApplication, "auto cleanup started: " + mDeletedEditions.size()));
                        Log.w(TAG, "Deleting " + mDeletedEditions.size() + " editions");

                        //Delete the collected editions
                        deleteEditions(resultListener);
                    } else {
                        if(Consts.isDebug) {
                            Log.w(TAG, "No editions found to delete out of " + editions.size() + " editions");
                        }

                        if (resultListener != null) {
                            resultListener.result(true);
                        }
                    }
                } else {
                    if(Consts.isDebug) {
                        Log.w(TAG, "No editions found to delete out of " + (editions != null ? editions.size() : 0) + " editions");
                    }

                    if (resultListener != null) {
                        resultListener.result(true);
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            if (resultListener != null){
                resultListener.result(false);
            }
        }
    }

    /**
     * @return currently selected integer interval
     */
    @Override
    public int getSelectedInterval() {
        return mDays;
    }

    /**
     * @return time the clean up settings were last written
     */
    @Override
    public long getSelectionTimestamp() {
        return mExistingTimestamp;
    }

    /**
     * @return boolean, true if the Auto Cleaner is enabled
     */
    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * This boolean indicates that deletion will be forced.
     * It is persisted so that it survives the app being closed or restarted.
     *
     * @return boolean, true if forced
     */
    @Override
    public boolean isForceCleanup() {
        return forceCleanup;
    }

    /**
     * Toggle forced cleanup
     * @param isEnabled boolean to override turning on cleanup
     */
    @Override
    public void setForceCleanup(final boolean isEnabled) {
        try {
            // Persisted so a requested forced cleanup survives an app restart.
            this.forceCleanup = isEnabled;

            //Persist this setting in the event of app closure
            SharedPreferences prefs = ReaderManagerInstance.getInstance().getApplicationContext().getSharedPreferences(FILE_AUTO_CLEANER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(ARGS_FORCE_CLEANUP, forceCleanup);
            editor.apply();
        } catch(Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Deletes the collected editions one at a time starting
     * at the top of the stack
     */
    protected void deleteEditions(final Listeners.SimpleResult<Boolean> listener) {
        try {
            // Editions are deleted one at a time; the next removal starts only from the previous
            // callback. A failed removal still moves on to the next one, and the run reports true
            // when the stack is empty.
            if (!mDeletedEditions.isEmpty()) {
                //Delete the top of the stack
                ReaderManagerInstance.getInstance().getEditionManager().remove(mDeletedEditions.pop(), new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try {
                            //Recurse until the stack is empty
                            deleteEditions(listener);
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException exception) {
                        try {
                            deleteEditions(listener);
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                });
            } else if (listener != null) {
                listener.result(true);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            if (listener != null) {
                listener.result(false);
            }
        }
    }


    /**
     * Set the value in days of how long content is kept around
     *
     * @param time         int number of days, if user selects "never delete", pass -1
     *                     if user wants to keep for 0 days, pass 0
     * @param isImmediate  boolean, true to enable the auto cleaner
     * @param doImmediate  boolean, true to run the clean up now
     * @param resultListener SimpleResult, results after setting the current integer and timestamp
     */
    @Override
    public void setPurgeTimeInDays(boolean isImmediate, int time, final boolean doImmediate, final Listeners.SimpleResult<Boolean> resultListener) {
        try {
            //If the user selected to not delete content, -1 will be delivered
            mDays = time;
            //Enable or disable the cleaner
            isEnabled = isImmediate;

            // Written before cleanUp runs, because cleanUp re-reads settings from preferences.
            // Otherwise the new interval and enabled flag would be overwritten by the old stored
            // values.
            writeCleanUpSettings(ReaderManagerInstance.getInstance().getApplicationContext());

            if(doImmediate) {
                //Just call cleanUp and let the listener respond
                cleanUp(resultListener);
            } else if (resultListener != null) {
                resultListener.result(true);
            }

        } catch(Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            if (resultListener != null) {
                resultListener.result(false);
            }
        }
    }
}
