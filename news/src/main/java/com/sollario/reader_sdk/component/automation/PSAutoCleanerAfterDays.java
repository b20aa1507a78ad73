/*
 * Decides whether queued editions should be deleted, based on a stored timestamp plus a day count
 * kept by the base class. When cleanup is due or forced, it adds the given editions to the
 * deletion list and saves the cleanup settings. It then hands the list and the caller's callback
 * to the base class's deleteEditions. When there is nothing to do, it reports true. Any error is
 * reported and answered with false.
 */
package com.sollario.reader_sdk.component.automation;

import android.util.Log;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.Calendar;
import java.util.List;

public class PSAutoCleanerAfterDays extends PSAutoCleaner {

    /**
     * Init
     */
    public PSAutoCleanerAfterDays(IReaderManager readerManager){
        super(readerManager);
    }

    /**
     * When this method returns early, the callback gets true for both "not yet due" and "nothing
     * to delete", so true does not mean anything was removed. When deleteEditions is called, the
     * callback is passed to it instead of being answered here.
     */
    @Override
    public void cleanUpDownloadedEditions(final List<? extends PageCollection> newEditions, final Listeners.SimpleResult<Boolean> result) {
        try {
            // A zero timestamp means no earlier run was recorded, so nothing is deleted here, even
            // when forceCleanup is set.
            if (mExistingTimestamp == 0) {
                if (Consts.isDebug)
                    Log.w(TAG, "Existing timestamp not found: " + mExistingTimestamp);
                if (result != null)
                    result.result(true);
                return;
            } else {
                Calendar now = Calendar.getInstance();
                long currentTime = now.getTimeInMillis();
                Calendar then = Calendar.getInstance();
                then.setTimeInMillis(mExistingTimestamp);
                // The due time is the stored time plus mDays calendar days. For example, a
                // timestamp at noon on day 1 with mDays = 7 is due at noon on day 8, so a check on
                // day 5 returns early unless forced.
                then.add(Calendar.DAY_OF_YEAR, mDays);
                if (currentTime < then.getTimeInMillis() && !forceCleanup) {
                    if (Consts.isDebug)
                        Log.w(TAG, "Existing timestamp not reached: " + mExistingTimestamp);
                    if (result != null)
                        result.result(true);
                    return;
                } else {
                    // Add all new editions to the list of editions to delete
                    // when complete, save the data
                    mDeletedEditions.addAll(newEditions);
                    // Every edition passed in is added to the existing queue, whatever its age,
                    // and the queue is saved before any deletion starts.
                    mDeletedEditions.trimToSize();
                    writeCleanUpSettings(ReaderManagerInstance.getInstance().getApplicationContext());

                    // If the queue is empty even after the add, this falls through to the "no
                    // editions" log and a true result.
                    if (!mDeletedEditions.isEmpty()) {
                        if (Consts.isDebug || isForceCleanup()) {
                            // The toast must be posted to the UI thread because this method may
                            // run on a worker thread.
                            PSThreadManager.getInstance().submitOnUiThread(() -> PSUtils.displayToast(mApplication, "auto cleanup started: " + mDeletedEditions.size()));
                            Log.w(TAG, "Deleting " + mDeletedEditions.size() + " editions");
                        }
                        //Clean the content and then call back to the delegate
                        deleteEditions(result);
                        return;
                    }
                }
                if (Consts.isDebug)
                    Log.w(TAG, "No editions found to delete out of " + newEditions.size() + " editions");
                if (result != null)
                    result.result(true);
            }
        } catch (Throwable e) {
            // Any Throwable, including a null newEditions list, ends here, and the callback gets
            // false.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            if (result != null)
                result.result(false);
        }
    }
}
