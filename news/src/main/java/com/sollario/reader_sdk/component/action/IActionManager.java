/*
 * IActionManager declares the action bus: listeners are added and removed by instance, list or
 * class, and separately enabled or disabled, with isEnabled and isObserving to query each state.
 * notify takes an Action, getOnActionClickedListener wraps one in a click listener,
 * addDefaultParams fills an action's params, and translateSystemActionToUserAction maps an action
 * to an ActionName.
 */
package com.sollario.reader_sdk.component.action;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Set;

/**
 * The reader's action bus: observers register here and every action is sent through notify.
 */
public interface IActionManager {
    void addObserver(IActionListener listener);

    void disableObserver(IActionListener listener);

    void enableObserver(IActionListener listener, boolean isEnabled);

    void enableObserver(IActionListener listener);

    Set<IActionListener> getObservers();

    View.OnClickListener getOnActionClickedListener(Action action);

    void handleNotSupported(Context context, Action action);

    void handleNotSupported(Action action);

    boolean isEnabled(IActionListener listener);

    void notify(Action action);

    void removeAllObservers();

    void removeObserver(IActionListener listener);

    void removeObservers(List<IActionListener> listeners);

    <T> void removeObservers(Class<T> clazz);

    Action.ActionName translateSystemActionToUserAction(Action systemNotifiedAction);

    boolean isObserving(IActionListener listener);

    void addDefaultParams(Action action);
}
