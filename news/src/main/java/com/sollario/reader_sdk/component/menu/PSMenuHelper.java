/*
 * Keeps three maps keyed by a normalised side, Gravity.START or Gravity.END: the list view, its
 * menu type and its adapter. addViewWithGravity has to come before setupAdapter for the adapter to
 * reach a RecyclerView, since setupAdapter looks the list up by side. updateAdapter touches only
 * sides that already have an adapter. updateMenuViews re-keys all three maps when a single list
 * changes sides, and onDestroy releases the adapters and empties everything. Config, nav-bar
 * extras and the state map are read each time items or states are built, so changing them takes
 * effect at the next setup or update.
 */
package com.sollario.reader_sdk.component.menu;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.MenuAdapter;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a reader menu's lists from the menu config. Lists are registered by the side they open
 * from (a list in a drawer that opens from the left or start is the left drawer); each gets a
 * {@link MenuAdapter} of the config's items for its menu type (the default items for an empty
 * type), followed by the navigation bar items that had no room in the bar.
 */
public class PSMenuHelper {
    private static final String TAG = "PS_PSMenuHelper";

    /** Which lists an adapter update goes to. */
    public enum TargetViewDirection { All, Left, Right }

    public View leftDrawer;
    public View rightDrawer;

    protected IConfigMenu mConfig;
    /**
     * Item states per menu type, each a SparseArray keyed by int, held as the reference the
     * constructor was given.
     */
    protected Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> mMenuStates;
    protected PSConfigNavigationBarItems mNavBarExtras;
    /**
     * All three maps take their keys from normalise, so a side has at most one list, one type and
     * one adapter.
     */
    protected final Map<Integer, View> mListsByGravity = new HashMap<>();
    protected final Map<Integer, String> mTypesByGravity = new HashMap<>();
    protected final Map<Integer, MenuAdapter> mAdapters = new HashMap<>();

    public PSMenuHelper(IConfigMenu config, Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> menuStates) {
        mConfig = config;
        mMenuStates = menuStates;
    }

    public IConfigMenu getConfig() {
        return mConfig;
    }

    public void updateConfig(IConfigMenu config) {
        mConfig = config;
    }

    public void updateNavBarExtras(PSConfigNavigationBarItems navBarExtras) {
        mNavBarExtras = navBarExtras;
    }

    /**
     * Registers a menu list for a side. A list that is not yet in the parent is added to it; in a
     * drawer layout it becomes that side's drawer.
     */
    public void addViewWithGravity(ViewGroup parent, String menuType, View listView, int gravity) {
        try {
            int side = normalise(gravity);
            mListsByGravity.put(side, listView);
            mTypesByGravity.put(side, menuType);
            // Only a list without a parent is added, since Android throws when a view that already
            // has a parent is added again. A list that is the parent itself is skipped.
            if (parent != null && listView != null && listView != parent && listView.getParent() == null) {
                if (parent instanceof DrawerLayout) {
                    // Wraps the list's width and spans full height; the gravity on these params
                    // tells DrawerLayout which edge the drawer opens from.
                    DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = side;
                    parent.addView(listView, params);
                } else {
                    parent.addView(listView);
                }
            }
            // Registering a second list for the same side replaces the earlier one in the maps and
            // in this field.
            if (side == Gravity.START) leftDrawer = listView;
            else rightDrawer = listView;
        } catch (Throwable e) {
            // Failures are reported, not thrown; the maps may already hold the new list when
            // adding it to the parent fails.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /** Gives the side's list an adapter of its items, then reports the menu loaded. */
    public void setupAdapter(int gravity, String menuType, View.OnClickListener listener, int openMenuResource,
                             TargetViewDirection direction, LoadingCallback loadingCallback) {
        try {
            int side = normalise(gravity);
            View list = mListsByGravity.get(side);
            // Settings are null without a config; states fall back to the config's default key
            // when the type has none.
            MenuAdapter adapter = new MenuAdapter(mConfig != null ? mConfig.getSettings() : null, getStates(menuType), listener);
            adapter.setItems(getItems(menuType));
            // Stored even when the list is not a RecyclerView, so later updates and onDestroy
            // still reach it; it replaces any earlier adapter for the side.
            mAdapters.put(side, adapter);
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).setAdapter(adapter);
            }
            // The callback always hears the outcome: loaded(false) after setup, or failed with the
            // wrapped exception.
            if (loadingCallback != null) loadingCallback.loaded(false);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
            if (loadingCallback != null) loadingCallback.failed(ce);
        }
    }

    /** Refreshes the items and states of the lists in the given direction. */
    public void updateAdapter(int gravity, int position, TargetViewDirection direction) {
        for (Map.Entry<Integer, MenuAdapter> entry : mAdapters.entrySet()) {
            int side = entry.getKey();
            // Left keeps only START, Right only END; All refreshes every side that has an adapter.
            if (direction == TargetViewDirection.Left && side != Gravity.START) continue;
            if (direction == TargetViewDirection.Right && side != Gravity.END) continue;
            // The type saved at registration drives the rebuild, so items and states come from the
            // current config, extras and state map.
            String type = mTypesByGravity.get(side);
            MenuAdapter adapter = entry.getValue();
            adapter.updateStates(getStates(type));
            adapter.setItems(getItems(type));
            adapter.notifyDataSetChanged();
        }
    }

    /** Moves the lists to the side the menu now opens from. */
    public void updateMenuViews(int gravity) {
        int side = normalise(gravity);
        // Moves only when exactly one list is registered and it is on the other side. Example: one
        // list at START and gravity RIGHT (5) normalises to END, so the list is re-keyed to END.
        // With lists on both sides, or one already at the target, nothing changes.
        if (mListsByGravity.size() == 1 && !mListsByGravity.containsKey(side)) {
            Integer old = mListsByGravity.keySet().iterator().next();
            View list = mListsByGravity.remove(old);
            String type = mTypesByGravity.remove(old);
            MenuAdapter adapter = mAdapters.remove(old);
            mListsByGravity.put(side, list);
            if (type != null) mTypesByGravity.put(side, type);
            if (adapter != null) mAdapters.put(side, adapter);
            // Only a list laid out by a DrawerLayout has its edge changed in place; requestLayout
            // makes the new gravity take effect.
            if (list != null && list.getLayoutParams() instanceof DrawerLayout.LayoutParams) {
                ((DrawerLayout.LayoutParams) list.getLayoutParams()).gravity = side;
                list.requestLayout();
            }
            // After a move exactly one drawer field holds the list and the other is cleared.
            leftDrawer = side == Gravity.START ? list : null;
            rightDrawer = side == Gravity.END ? list : null;
        }
    }

    protected List<IConfigItem> getItems(String menuType) {
        List<IConfigItem> items = new ArrayList<>();
        if (mConfig != null) {
            Map<String, List<IConfigItem>> map = mConfig.getItemMap();
            // A null or empty type, or one missing from the item map, falls back to the config's
            // default item list.
            List<IConfigItem> typed = map != null && menuType != null && !menuType.isEmpty() ? map.get(menuType) : null;
            if (typed == null) typed = mConfig.getItems();
            if (typed != null) items.addAll(typed);
        }
        // Nav-bar overflow items are appended after the menu items, in left, middle and right
        // order.
        if (mNavBarExtras != null) {
            if (mNavBarExtras.left != null) items.addAll(mNavBarExtras.left);
            if (mNavBarExtras.middle != null) items.addAll(mNavBarExtras.middle);
            if (mNavBarExtras.right != null) items.addAll(mNavBarExtras.right);
        }
        return items;
    }

    protected SparseArray<PSConfigItemState.ITEM_STATE> getStates(String menuType) {
        // Null when there is no state map; a type without states takes those of the config's
        // default key, and stays null if that key is missing too.
        if (mMenuStates == null) return null;
        SparseArray<PSConfigItemState.ITEM_STATE> states = menuType != null ? mMenuStates.get(menuType) : null;
        if (states == null && mConfig != null) states = mMenuStates.get(mConfig.getDefaultKey());
        return states;
    }

    /**
     * Anything with all of the END or all of the RIGHT bits maps to END; the rest maps to START.
     * Example: Gravity.RIGHT (5) masks to 5 and becomes END, while Gravity.LEFT (3) masks to 1 and
     * becomes START, as does 0.
     */
    private static int normalise(int gravity) {
        return (gravity & Gravity.END) == Gravity.END || (gravity & Gravity.RIGHT) == Gravity.RIGHT ? Gravity.END : Gravity.START;
    }

    /**
     * Each adapter is told it is destroyed before the maps are cleared; the config is kept, so new
     * add and setup calls can fill the helper again.
     */
    public void onDestroy() {
        for (MenuAdapter adapter : mAdapters.values()) {
            adapter.onAdapterDestroyed();
        }
        mAdapters.clear();
        mListsByGravity.clear();
        mTypesByGravity.clear();
        leftDrawer = null;
        rightDrawer = null;
    }
}
