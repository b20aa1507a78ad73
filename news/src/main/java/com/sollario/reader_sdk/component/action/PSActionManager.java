package com.sollario.reader_sdk.component.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Observers are notified in insertion order. An observer is also tracked in a separate enabled
 * map, so one that is added but never enabled only receives actions marked force-notify. While a
 * notify is running, additions and removals are queued and applied afterwards.
 */
public class PSActionManager extends BaseManager implements IActionManager {

    private static final String TAG = "PS_" + PSActionManager.class.getSimpleName();

    private ReaderActionListener mReaderActionObserver;
    /**
     * Counts notify calls in progress. While it is above zero, addObserver and removeObserver
     * queue their change instead of touching mObservers, which notify may be iterating.
     */
    private final AtomicInteger mActionCount = new AtomicInteger(0);
    private final Set<IActionListener> mObservers = new LinkedHashSet<>();
    private final HashMap<IActionListener, Boolean> mEnabledObservers = new HashMap<>();
    /**
     * Value true means a queued addition and false a queued removal. Because it is keyed by
     * listener, a later add or remove for the same listener replaces the earlier one.
     */
    private final HashMap<IActionListener, Boolean> mModifiedObservers = new HashMap<>();

    //Actions that have occurred while there was no active observer
    //That support waiting until an observer is ready
    //Will remove all actions from this list when an observer
    //returns true with #handleAction that action
    private final List<Action> mWaitingActions = new ArrayList<>();

    public PSActionManager(final IReaderManager readerManager) {
        super(readerManager);
    }

    /**
     * Add a specific listener that implements IActionListener
     *
     * @param listener IActionListener - listener to add
     */
    @Override
    public synchronized void addObserver(final IActionListener listener) {
        try {
            //If we are iterating over the list, add a modification to be completed after the iteration is complete
            if (mActionCount.get() > 0) {
                // Queued rather than added, so the set is not changed under the iterator in
                // notify. notify still hands the current action to this listener after its main
                // loop.
                mModifiedObservers.put(listener, true);
            } else {
                if (mObservers != null) {
                    mObservers.add(listener);
                }
            }

            // This is set straight away even when the addition is queued. The last
            // ReaderActionListener added or enabled wins.
            if (listener instanceof ReaderActionListener) {
                mReaderActionObserver = (ReaderActionListener) listener;
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Set the observer to disabled and not being actively notified
     *
     * @param listener IActionListener - listener to disable
     */
    @Override
    public synchronized void disableObserver(final IActionListener listener) {
        try {
            enableObserver(listener, false);
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Set the observer as active or inactive
     *
     * @param listener IActionListener - listener to enable or disable
     * @param isEnabled boolean - true to enable and false to disable
     */
    @Override
    public synchronized void enableObserver(final IActionListener listener, boolean isEnabled) {
        if (listener != null) {
            try {
                // Disabling also passes through here with isEnabled false; waiting actions are
                // offered to the listener only when it is enabled.
                mEnabledObservers.put(listener, isEnabled);

                List<Action> actionsHandled = new ArrayList<>();
                // Waiting actions go straight to handleAction, without the forceNotify check
                // that notify applies.
                if (isEnabled) {
                    for(Action action: mWaitingActions) {
                        //Check to see if waiting actions were previously
                        //With this observer and give back to them
                        if(listener.handleAction(action)) {
                            actionsHandled.add(action);
                        }
                    }
                }

                // Handled actions are removed after the loop, because removing from
                // mWaitingActions inside the for-each would throw ConcurrentModificationException.
                if(!actionsHandled.isEmpty()) {
                    for(Action action: actionsHandled) {
                        action.setWaiting(false);
                        mWaitingActions.remove(action);
                    }
                }

                if (listener instanceof ReaderActionListener) {
                    mReaderActionObserver = (ReaderActionListener) listener;
                }
            } catch (Throwable e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
    }

    /**
     * Set the observer as active
     *
     * @param listener IActionListener - listener to enable
     */
    @Override
    public synchronized void enableObserver(final IActionListener listener) {
        try {
            enableObserver(listener, true);
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Get the stored observers
     *
     * @return Set - IActionListener
     */
    @Override
    public Set<IActionListener> getObservers() {
        // Returns the internal set itself. Changes made through it skip the queueing that protects
        // iteration in notify.
        return mObservers;
    }

    /**
     * Get an onClickListener to fire the action
     * This is added as a convenience to pre-allocate click listeners and enable
     * them to be used to replace an existing onClickListener
     *
     * @param action Action - mapped Action to notify listeners of
     * @return View.OnClickListener - implemented onClickListener to handle this action click event
     */
    @Override
    public View.OnClickListener getOnActionClickedListener(final Action action) {
        try {
            if (action != null && action.getName() != null) {
                // The same Action instance is passed to notify on every click. Returns null when
                // the action or its name is null.
                return view -> {

                    //For convenience, add any default arguments that might exist
                    addDefaultParams(action);
                    notify(action);
                };
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        return null;
    }

    /**
     *
     * @param context Context to display toast on the UI thread if debugging is enabled
     * @param action Action to notify what has occurred
     */
    @Override
    public void handleNotSupported(final Context context, final Action action) {
        if(action != null) {
            try {
                Action.ActionName actionName = action.getName();

                // The toast appears only in debug builds and when a context is supplied. The
                // context-less overload only logs.
                if(PSUtils.isDebug() && context != null) {
                    PSUtils.displayToast(context, actionName.getConfigName() + " not supported");
                }

                Log.d(TAG, "Action not found: " + actionName.getConfigName());
            }
            catch (Throwable e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
    }

    /**
     *
     * @param action Action to notify what has occurred
     */
    @Override
    public void handleNotSupported(final Action action) {
        try {
            this.handleNotSupported(null, action);
        }
        catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Looks up if this observer is enabled and will receive action notifications
     *
     * @param listener IActionListener to check
     * @return boolean, returns true if actions are enabled and returns false
     *  if notifications for this observer are disabled
     */
    @Override
    public synchronized boolean isEnabled(final IActionListener listener) {
        try {
            if (mEnabledObservers != null && listener != null) {
                Boolean enabled = mEnabledObservers.get(listener);
                // A listener with no entry, meaning never enabled or already removed, is treated
                // as disabled.
                if (enabled == null) {
                    enabled = false;
                }

                return enabled;
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return false;
    }

    /**
     * Notify observers actions for this action being extra safe
     * This is part of what keeps observers modified while being
     * iterated safely along with any modification marked for
     * later use.
     *
     * @param action Action object with name and type defined that a user has interacted with
     */
    @Override
    public synchronized void notify(final Action action) {
        try {
            if (mObservers != null) {
                // Incremented before any observer runs, so listeners that add or remove observers
                // from inside handleAction are queued. The finally block always undoes it, even
                // when a listener throws.
                mActionCount.getAndIncrement();

                //If the ReaderActionListener has been set, it will be added to this call
                //It is allowed to add params inside the implementation
                ReaderActionListener readerActionListener = mReaderActionObserver;
                if (readerActionListener != null) {
                    // Runs before any observer sees the action, so every observer receives the
                    // same added params.
                    readerActionListener.addParams(action);
                }

                boolean wasHandled = false;
                Iterator<IActionListener> iterator = mObservers.iterator();
                while (iterator.hasNext()) {
                    // Every observer is notified even after one has handled the action. The result
                    // is true if any observer returned true.
                    boolean isHandled = notify(iterator.next(), action);
                    if(!wasHandled) {
                        wasHandled = isHandled;
                    }
                }

                //After notifying listeners sequentially, add any additional modifications if they were triggered
                if (mActionCount.get() == 1) {
                    for (Map.Entry<IActionListener, Boolean> entry : mModifiedObservers.entrySet()) {
                        IActionListener listener = entry.getKey();
                        boolean isMarkedForAddition = entry.getValue();
                        if (isMarkedForAddition) {
                            mObservers.add(listener);
                            // Listeners queued for addition during this call still receive the current
                            // action, and their result counts towards wasHandled.
                            boolean isHandled = notify(listener, action);
                            if(!wasHandled) {
                                wasHandled = isHandled;
                            }
                        } else {
                            mObservers.remove(listener);
                        }
                    }

                    // Cleared so queued changes from this call are not replayed by the next notify.
                    mModifiedObservers.clear();
                }

                //Check if this action can be retained and retried later
                if(action.isAllowWaiting() && !wasHandled && !mWaitingActions.contains(action)) {
                    action.setWaiting(true);
                    mWaitingActions.add(action);
                }
            }
        } catch (Throwable e) {
             // A null action fails here through isAllowWaiting and is reported instead of being
             // thrown.
             ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        } finally {
            //Always ensure that the mActionCount is reduced by one regardless
            mActionCount.getAndDecrement();
        }
    }

    /**
     * Send notifications to a listener that is allowed
     * to currently fire
     *
     * @param listener IActionListener - observer
     * @param action Action - to be evaluated and sent to IActionListener#handleAction
     */
    public synchronized boolean notify(final IActionListener listener, final Action action) {
        try {
            //Check if this listener is allowed to perform actions
            if (isEnabled(listener) || action.isForceNotify()) {
                return listener.handleAction(action);
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return false;
    }

    /**
     * Remove all observers registered as notifications
     */
    @Override
    public synchronized void removeAllObservers() {
        try {
            if (mObservers != null) {
                //Iterate over a copy as removeObserver may modify the set
                for(IActionListener listener: new ArrayList<>(mObservers)) {
                    removeObserver(listener);
                }
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Remove a specific listener that implements IActionListener
     *
     * @param listener IActionListener - listener to remove
     */
    @Override
    public synchronized void removeObserver(final IActionListener listener) {
        try {
            //If we are iterating over the list, add a modification to be completed after the iteration is complete
            if (mActionCount.get() > 0) {
                // Only the set membership is queued. The enabled flag and reader observer below
                // are cleared at once, so the listener stops getting non-forced actions
                // immediately.
                mModifiedObservers.put(listener, false);
            } else {
                if (mObservers != null) {
                    mObservers.remove(listener);
                }
            }

            //Remove the listener entry if it exists
            if (mEnabledObservers != null) {
                // Because the enabled entry is dropped, a listener that is added again must be
                // enabled again.
                mEnabledObservers.remove(listener);
            }

            removeReaderActionObserver(listener);
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Remove a list of observers
     * @param listeners List<IActionListener> - list of observers to remove
     */
    @Override
    public void removeObservers(List<IActionListener> listeners) {
        try {
            // A null list throws here; the exception is reported and nothing is removed.
            for(IActionListener listener: listeners) {
                removeObserver(listener);
            }
        }
        catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     *
     * @param clazz Class<T> to base the observer from the group on.
     *    For example, passing PageViewFragment will remove every observer
     *    that is an instance of PageViewFragment
     */
    @Override
    public <T> void removeObservers(Class<T> clazz) {
        try {
            if(mObservers != null && mObservers.size() > 0) {
                List<IActionListener> result = new ArrayList<>();
                // Matches are collected first, because removeObserver changes mObservers when no
                // notify is running.
                for (IActionListener obj : mObservers) {
                    if (clazz.isInstance(obj)) {
                        result.add(obj);
                    }
                }

                if (result.size() > 0) {
                    removeObservers(result);
                }
            }
        }
        catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    //Remove the specific reader observer if it was set
    protected void removeReaderActionObserver(final IActionListener listener) {
        try {
            // Compared by identity, not equals.
            if (listener == mReaderActionObserver) {
                mReaderActionObserver = null;
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     *
     * @param systemNotifiedAction Action - Special system action that
     *   will be notified that does not have a user defined
     *   name available. This method will translate the systemNotifiedAction
     *   into the user defined ActionName.<br>
     *   <br>
     *   For example, the system notifies ActionName.UPDATED_FIT_TO_WIDTH
     *   which is not *explicitly* a user action. For more information
     *   about this action name see {@link Action.ActionName#UPDATED_FIT_TO_WIDTH}.<br>
     *   <br>
     *   User notified Action names are for actions that are expected to be clicked on.
     *   For example, ActionName.TOGGLE_FIT_TO_WIDTH is a user define name that they
     *   may expect to be pressed.
     *
     *   When this method is invoked with UPDATED_FIT_TO_WIDTH, it returns TOGGLE_FIT_TO_WIDTH
     *
     * @return ActionName - internally mapped user specified action name if available
     */
    @Override
    public Action.ActionName translateSystemActionToUserAction(final Action systemNotifiedAction) {
        try {
            Action.ActionName actionName = systemNotifiedAction.getName();
            // Names that already have a config name are returned unchanged. Only system names
            // without one are mapped. Unmapped names, or a null action, give null.
            if (!TextUtils.isEmpty(actionName.getConfigName())) {
                return actionName;
            }

            //Determine the proper action Name that should be returned for internal actions
            switch (actionName) {
                case DOWNLOAD_EDITION_STARTED:
                case DOWNLOAD_EDITION_FINISHED:
                case DOWNLOAD_EDITION_FAILED:
                case DELETED_EDITION:
                    return Action.ActionName.DOWNLOAD_EDITION;
                case BOOKMARK_ADDED:
                case BOOKMARK_REMOVED:
                    return Action.ActionName.ADD_BOOKMARK;
                case PAGE_SAVED:
                case PAGE_DELETED:
                    return Action.ActionName.DOWNLOAD_PAGE;
                case UPDATED_FIT_TO_WIDTH:
                    return Action.ActionName.TOGGLE_FIT_TO_WIDTH;
                default:
                    //No match found
                    break;
            }

        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    /**
     * Check the observers set for a specific listener
     *
     * @param listener IActionListener to search for
     *
     * @return boolean, true if the listener exists with this instance
     */
    @Override
    public boolean isObserving(final IActionListener listener) {
        // Goes by set membership only. Queued additions are not yet included, and queued removals
        // are still reported as observing.
        return getObservers().contains(listener);
    }

    @Override
    public void addDefaultParams(Action action) {
        try {
            if(mReaderManager.getReader() != null) {
                mReaderManager.getReader().addDefaultParams(action);
            }
        }
        catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }
}
