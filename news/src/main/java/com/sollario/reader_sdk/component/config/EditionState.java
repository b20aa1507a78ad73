/*
 * Keeps a per-index item state for each navigation bar area (left, middle and right, each for
 * header and footer) and for each keyed menu. Arrays are first seeded from configuration items
 * whose current state carries an action. User actions then write a new state into every index
 * whose item has a state with the same translated action name. Seeding and updating both use
 * getIndexesForActionName to find those indexes. Nav bar methods choose the header or footer
 * arrays through an isHeader flag. The state arrays are shared by reference through the getters,
 * so callers see later updates.
 */
package com.sollario.reader_sdk.component.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to calculate pages and states on book open and on user action
 *
 ***/
public class EditionState {

    private static final String TAG = "EditionState";

    /**
     * Each SparseArray maps an item's position in its config item list to that item's state. It is
     * only meaningful against the same list that was used to seed it.
     */
    private SparseArray<PSConfigItemState.ITEM_STATE> mLeftStates, mRightStates, mMiddleStates, mFooterLeftStates, mFooterRightStates, mFooterMiddleStates;
    /**
     * Maps each menu key from IConfigMenu.getItemMap to the state array for that menu's item list.
     */
    private HashMap<String, SparseArray<PSConfigItemState.ITEM_STATE>> mMenuStates;

    /**
     * Init
     */
    public EditionState() {
        // Errors are reported rather than thrown, so a failure here leaves the later arrays null.
        try {

            mMiddleStates = new SparseArray<PSConfigItemState.ITEM_STATE>();
            mLeftStates = new SparseArray<PSConfigItemState.ITEM_STATE>();
            mRightStates = new SparseArray<PSConfigItemState.ITEM_STATE>();

            mFooterMiddleStates = new SparseArray<PSConfigItemState.ITEM_STATE>();
            mFooterLeftStates = new SparseArray<PSConfigItemState.ITEM_STATE>();
            mFooterRightStates = new SparseArray<PSConfigItemState.ITEM_STATE>();

            mMenuStates = new HashMap<String, SparseArray<PSConfigItemState.ITEM_STATE>>();
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Each getter and setter pair here picks the header array when isHeader is true and the footer
     * array otherwise. The setters store the given reference as it is.
     */
    public SparseArray<PSConfigItemState.ITEM_STATE> getMiddleStates(boolean isHeader) {
        if (isHeader) {
            return mMiddleStates;
        }
        return mFooterMiddleStates;
    }

    public void setMiddleStates(SparseArray<PSConfigItemState.ITEM_STATE> middleStates, boolean isHeader) {
        if (isHeader) {
            this.mMiddleStates = middleStates;
        } else {
            this.mFooterMiddleStates = middleStates;
        }
    }

    public SparseArray<PSConfigItemState.ITEM_STATE> getLeftStates(boolean isHeader) {
        if (isHeader) {
            return mLeftStates;
        }
        return mFooterLeftStates;
    }

    public void setLeftStates(SparseArray<PSConfigItemState.ITEM_STATE> leftStates, boolean isHeader) {
        if (isHeader) {
            this.mLeftStates = leftStates;
        } else {
            this.mFooterLeftStates = leftStates;
        }
    }

    public SparseArray<PSConfigItemState.ITEM_STATE> getRightStates(boolean isHeader) {
        if (isHeader) {
            return mRightStates;
        }
        return mFooterRightStates;
    }

    public void setRightStates(SparseArray<PSConfigItemState.ITEM_STATE> rightStates, boolean isHeader) {
        if (isHeader) {
            this.mRightStates = rightStates;
        } else {
            this.mFooterRightStates = rightStates;
        }
    }

    //Menu States
    public Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> getMenuStates() {
        return mMenuStates;
    }

    public void setMenuStates(HashMap<String, SparseArray<PSConfigItemState.ITEM_STATE>> menuStates) {
        this.mMenuStates = menuStates;
    }

    /**
     * Init the menu states from config
     *
     * @param menu
     */
    public Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> setupMenuStates(final IConfigMenu menu) {
        // The map is rebuilt on each call. Keys missing from the new config are dropped, while
        // arrays for keys that remain are reused and updated in place. A null item map leaves an
        // empty map installed.
        Map<String, List<IConfigItem>> configMenuItems = menu.getItemMap();
        // The lookup below reads the old map from the field.
        HashMap<String, SparseArray<PSConfigItemState.ITEM_STATE>> menuStates = new HashMap<String, SparseArray<PSConfigItemState.ITEM_STATE>>();

        if (configMenuItems != null) {
            for (Map.Entry<String, List<IConfigItem>> entry : configMenuItems.entrySet()) {
                String menuKey = entry.getKey();
                List<IConfigItem> items = entry.getValue();
                SparseArray<PSConfigItemState.ITEM_STATE> configMenuItemStates = this.mMenuStates.get(menuKey);
                if (configMenuItemStates == null) {
                    configMenuItemStates = new SparseArray<PSConfigItemState.ITEM_STATE>();
                }
                // setupStates writes into the array it is given and returns it, so a reused array
                // keeps entries for indexes the new items no longer set.
                configMenuItemStates = setupStates(configMenuItemStates, items);
                menuStates.put(menuKey, configMenuItemStates);
            }
        }
        // The new map replaces the field only after the loop, which is why the lookups above still
        // see the previous map.
        setMenuStates(menuStates);
        return menuStates;
    }

    /**
     * Seeds only the header arrays. Footer arrays need the two-argument overload with isHeader
     * false.
     */
    public void setupNavBarStates(IConfigNavigationBar navBar) {
        try {
            setupNavBarStates(navBar, true);
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    public void setupNavBarStates(IConfigNavigationBar navBar, boolean isHeader) {
        if (navBar != null) {
            try {
                PSConfigNavigationBarItems barButtons = navBar.getItems();
                if (barButtons != null) {
                    setupNavBarStates(PSNavigationBarView.NavBar_Area.MIDDLE, barButtons, isHeader);
                    // The order does not matter, because each area writes only to its own array.
                    setupNavBarStates(PSNavigationBarView.NavBar_Area.LEFT, barButtons, isHeader);
                    setupNavBarStates(PSNavigationBarView.NavBar_Area.RIGHT, barButtons, isHeader);
                }
            } catch (Throwable e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
    }

    /**
     * Returns the seeded array for the chosen area. Returns null when that area's item list is
     * null or an error is caught.
     */
    public SparseArray<PSConfigItemState.ITEM_STATE> setupNavBarStates(final PSNavigationBarView.NavBar_Area which, final PSConfigNavigationBarItems items, boolean isHeader) {
        try {
            if (which == PSNavigationBarView.NavBar_Area.MIDDLE && items.middle != null) {
                return setupStates(getMiddleStates(isHeader), items.middle);
            } else if (which == PSNavigationBarView.NavBar_Area.RIGHT && items.right != null) {
                return setupStates(getRightStates(isHeader), items.right);
            } else if (which == PSNavigationBarView.NavBar_Area.LEFT && items.left != null) {
                return setupStates(getLeftStates(isHeader), items.left);
            }
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    /**
     * Setup the states for the items
     *
     * @param states
     * @param items
     * @return
     */
    protected SparseArray<PSConfigItemState.ITEM_STATE> setupStates(final SparseArray<PSConfigItemState.ITEM_STATE> states, final List<IConfigItem> items) {
        if (items != null) {
            try {
                for (IConfigItem item : items) {
                    // Only items with more than one state are seeded, and only when their current
                    // state has an action. Single-state items never get an entry.
                    if (item.getStates().size() > 1 && item.getCurrentConfigItemState() != null && item.getCurrentConfigItemState().action != null) {
                        final Action itemAction = new Action(item.getCurrentConfigItemState().action);
                        final PSConfigItemState.ITEM_STATE state = item.getCurrentState();
                        final Action.ActionName name = ReaderManagerInstance.getInstance().getActionManager().translateSystemActionToUserAction(itemAction);
                        final String guid = item.getGuid();
                        // With the item's GUID passed, this matches the item itself and any item
                        // sharing its GUID, as well as any item with a matching action name. If
                        // several seeded items match the same index, the one later in the list
                        // wins.
                        List<Integer> indexes = getIndexesForActionName(items, name, itemAction, state, guid);
                        if (!indexes.isEmpty()) {
                            for (Integer index : indexes) {
                                states.put(index, state);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
        return states;
    }

    /**
     * Update the state for which
     *
     * @param action
     * @param state
     */
    public void updateNavBarStates(final Action action, final PSConfigItemState.ITEM_STATE state, boolean isHeader) {
        // Uses the reader's nav bar items from the config manager and returns nothing, so callers
        // that need the changed indexes must call the four-argument overload.
        try {
            updateNavBarStates(action, state, ReaderManagerInstance.getInstance().getConfigManager().getReaderNavBarItems(), isHeader);
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Update the state for which
     *
     * @param action
     * @param state
     * @param folioNavBarItems
     * @return
     */
    public Map<PSNavigationBarView.NavBar_Area, List<Integer>> updateNavBarStates(Action action, PSConfigItemState.ITEM_STATE state, PSConfigNavigationBarItems folioNavBarItems, boolean isHeader) {

        // Only areas whose item list and state array are both non-null get a key. Each value is
        // updateState's result for that area, which may be an empty list or null.
        Map<PSNavigationBarView.NavBar_Area, List<Integer>> updatedIndexes = new HashMap<PSNavigationBarView.NavBar_Area, List<Integer>>();
        if (folioNavBarItems != null) {
            try {
                SparseArray<PSConfigItemState.ITEM_STATE> navStates;
                navStates = getMiddleStates(isHeader);
                if (folioNavBarItems.middle != null && navStates != null) {
                    updatedIndexes.put(PSNavigationBarView.NavBar_Area.MIDDLE, updateState(navStates, action, state, folioNavBarItems.middle));
                }
                navStates = getLeftStates(isHeader);
                if (folioNavBarItems.left != null && navStates != null) {
                    updatedIndexes.put(PSNavigationBarView.NavBar_Area.LEFT, updateState(navStates, action, state, folioNavBarItems.left));
                }
                navStates = getRightStates(isHeader);
                if (folioNavBarItems.right != null && navStates != null) {
                    updatedIndexes.put(PSNavigationBarView.NavBar_Area.RIGHT, updateState(navStates, action, state, folioNavBarItems.right));
                }
                return updatedIndexes;
            } catch (Throwable e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
        return updatedIndexes;
    }

    /**
     * Update the state for which item
     *
     * @param action
     * @param state
     */
    public List<Integer> updateMenuStates(final Action action, final PSConfigItemState.ITEM_STATE state) {

        // Updates only the menu's default key against menu.getItems(). Other keyed menus are
        // untouched.
        final IConfigMenu menu = ReaderManagerInstance.getInstance().getConfigManager().getMenu();
        return updateMenuStates(action, state, menu.getDefaultKey(), menu.getItems());
    }

    /**
     * Update the state for which item
     *
     * @param action
     * @param state
     * @param key
     * @param menuItems
     * @return
     */
    public List<Integer> updateMenuStates(final Action action, final PSConfigItemState.ITEM_STATE state, String key, final List<IConfigItem> menuItems) {
        List<IConfigItem> items = null;
        if (menuItems != null) {
            items = menuItems;
        }
        // An unknown key gives a null array, so updateState returns null and changes nothing.
        return updateState(mMenuStates.get(key), action, state, items);
    }

    /**
     * Update the state for which
     *
     * @param states
     * @param action
     * @param state
     * @param items
     * @return
     */
    public List<Integer> updateState(final SparseArray<PSConfigItemState.ITEM_STATE> states, final Action action, final PSConfigItemState.ITEM_STATE state, final List<IConfigItem> items) {
        // The result is null when states is null or an error is caught. Otherwise it is the list
        // of matched indexes, which may be empty.
        List<Integer> updatedIndexes = null;
        if (states != null) {
            try {
                final Action.ActionName name = ReaderManagerInstance.getInstance().getActionManager().translateSystemActionToUserAction(action);
                // No GUID is passed here, so matching is by translated action name only, with the
                // custom-view key check.
                updatedIndexes = getIndexesForActionName(items, name, action, state);
                if (updatedIndexes != null) {
                    for (Integer index : updatedIndexes) {
                        states.put(index, state);
                        // The item object and the array are updated together, so the config item's
                        // current state stays in step with this cache. A null items list yields no
                        // indexes, so this line is never reached with null items.
                        items.get(index).setCurrentState(state);
                    }
                }
                return updatedIndexes;
            } catch (Throwable e) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
        return updatedIndexes;
    }

    /**
     * Matches by action name only, as no GUID is given.
     */
    public List<Integer> getIndexesForActionName(List<IConfigItem> items, Action.ActionName name, Action itemAction, final PSConfigItemState.ITEM_STATE state) {
        return getIndexesForActionName(items, name, itemAction, state, null);
    }

    /**
     * Lookup a list of indexes for this action name
     *
     * @param items
     * @param name
     * @param itemAction
     * @param state
     * @param guid
     * @return
     */
    public List<Integer> getIndexesForActionName(List<IConfigItem> items, Action.ActionName name, Action itemAction, final PSConfigItemState.ITEM_STATE state, final String guid) {
        // Returns an index list in ascending item order. A null items list or a caught error
        // before the first match gives an empty list, never null.
        List<Integer> updatedIndexes = new ArrayList<Integer>();
        if (items != null) {
            try {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    IConfigItem item = items.get(i);
                    // Every state of the item is checked, not just its current one, so an item
                    // matches if any of its actions matches.
                    for (PSConfigItemState iState : item.getStates().values()) {
                        if (iState != null && iState.action != null) {
                            final Action iAction = new Action(iState.action);
                            //check for matching action name or matching GUIDs
                            if ((name != null && name.equals(iAction.getName())) ||
                                    (!TextUtils.isEmpty(guid) && item.getGuid().equals(guid))) {
                                HashMap<Action.ActionParam, Object> itemActionparams = itemAction.getParams();
                                // For custom-view actions, a name match alone is not enough. When
                                // both actions carry a CUSTOM_VIEW param, the two values must be
                                // equal, ignoring case. If either action lacks that param, the
                                // name match stands.
                                if (Action.ActionName.OPEN_CUSTOM_VIEW.equals(name) && itemActionparams != null) {
                                    HashMap<Action.ActionParam, Object> iActionParams = iAction.getParams();
                                    if (iActionParams != null) {
                                        //check for this "sub" item being custom view.. make sure we share the same "Action_Custom_View" param value also
                                        if (itemActionparams.containsKey(Action.ActionParam.CUSTOM_VIEW) && iActionParams.containsKey(Action.ActionParam.CUSTOM_VIEW)) {
                                            String itemDisplayCustomViewKey = (String) itemActionparams.get(Action.ActionParam.CUSTOM_VIEW);
                                            String iDisplayCustomViewKey = (String) iActionParams.get(Action.ActionParam.CUSTOM_VIEW);
                                            // The continue skips only this state and moves on to
                                            // the item's next state, so another state of the same
                                            // item can still match.
                                            if (itemDisplayCustomViewKey == null || !itemDisplayCustomViewKey.equalsIgnoreCase(iDisplayCustomViewKey)) {
                                                //the action doesnt match.
                                                continue;
                                            }
                                        }
                                    }
                                }
                                //so right, tag the index ready to update
                                updatedIndexes.add(i);
                                // Stops after the first matching state, so each item index is
                                // added at most once.
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // An error part way through still returns the indexes collected so far.
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }
        return updatedIndexes;
    }

    /**
     * Return a clone of the EditionState Object
     *
     * @return
     **/
    @SuppressWarnings("unchecked")
    @Override
    public EditionState clone() {
        // The six state arrays are cloned, and so is each SparseArray in the menu map, so the
        // clone shares no state array with this object. Returns null if cloning fails.
        try {
            // The constructor's fresh arrays are replaced straight away by clones of this object's
            // arrays. A null array here throws and makes the method return null.
            EditionState clone = new EditionState();

            clone.mLeftStates = this.mLeftStates.clone();
            clone.mMiddleStates = this.mMiddleStates.clone();
            clone.mRightStates = this.mRightStates.clone();

            clone.mFooterLeftStates = this.mFooterLeftStates.clone();
            clone.mFooterMiddleStates = this.mFooterMiddleStates.clone();
            clone.mFooterRightStates = this.mFooterRightStates.clone();

            clone.mMenuStates = new HashMap<String, SparseArray<PSConfigItemState.ITEM_STATE>>();
            for (Map.Entry<String, SparseArray<PSConfigItemState.ITEM_STATE>> entry : this.mMenuStates.entrySet()) {
                clone.mMenuStates.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().clone());
            }

            return clone;
        } catch (Throwable e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
            return null;
        }
    }
}
