/*
 * Hosts a PSMenuView inside a DrawerLayout and routes open, close and open-state queries to the
 * drawer views held by a PSMenuHelper (leftDrawer, rightDrawer), falling back to plain
 * gravity-based DrawerLayout calls when the helper has none. setup must run first: it stores the
 * helper, its config and the loading callback, can add an ActionBarDrawerToggle, registers a close
 * listener, and then builds the menu view and attaches it through the helper on the side given by
 * the config. A menu item click stores an Action on this layout's tag and closes the drawer; when
 * the drawer finishes closing, the listener reads and clears that tag and hands the action to the
 * action manager. Almost every method catches its own throwables and reports them through
 * ReaderManager.reportError rather than throwing.
 */
package com.sollario.reader_sdk.component.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

public class PSMenuDrawer extends DrawerLayout implements IMenuView {
    private static final String TAG = "PS_PSMenuDrawer";
    /**
     * Side used when the helper has no drawer views, and by closeDrawer as a last step.
     */
    protected int defaultGravity = Gravity.START;

    public PSMenuDrawer(Context context) {
        super(context);
        init(context);
    }

    public PSMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSMenuDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Closes each helper drawer that exists. Afterwards, if the no-arg isDrawerOpen() still
     * reports an open drawer, the defaultGravity drawer is closed as well.
     */
    public void closeDrawer() {
        try {
            if (mMenuHelper != null) {
                if (mMenuHelper.leftDrawer != null && mMenuHelper.rightDrawer != null) {
                    closeDrawer(mMenuHelper.leftDrawer);
                    closeDrawer(mMenuHelper.rightDrawer);
                } else if (mMenuHelper.leftDrawer != null) {
                    closeDrawer(mMenuHelper.leftDrawer);
                } else if (mMenuHelper.rightDrawer != null) {
                    closeDrawer(mMenuHelper.rightDrawer);
                }
            }
            if(isDrawerOpen()){
                closeDrawer(defaultGravity);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
    
    public PSMenuHelper getMenuHelper() {
        return mMenuHelper;
    }

    /**
     * Checks to see what the menu opens from.
     *
     * @return Gravity.START menu originates from the left, Gravity.END menu originates from the right
     */
    public int getOpensFrom() {
        // Maps the configured origin case-insensitively, so "Right" gives END and "LEFT" gives
        // START. Any other text, a missing config or settings, or a null originates value (which
        // throws inside the try and is reported) ends at the final return of Gravity.END.
        try {
            if (mConfig != null && mConfig.getSettings() != null) {
                String opensFrom = mConfig.getSettings().originates;
                if (opensFrom.equalsIgnoreCase("right"))
                    return Gravity.END;
                else if (opensFrom.equalsIgnoreCase("left"))
                    return Gravity.START;

                //Start new menu drawers from right
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
        return Gravity.END;

    }

    /**
     * When leftDrawer exists, only its state is checked, even if rightDrawer also exists.
     * rightDrawer is checked only when there is no left one. Without helper drawers, or after a
     * caught error, it reports whether either edge is open.
     */
    public boolean isDrawerOpen() {
        try {
            if (mMenuHelper != null) {
                if (mMenuHelper.leftDrawer != null) {
                    return isDrawerOpen(mMenuHelper.leftDrawer);
                } else if (mMenuHelper.rightDrawer != null) {
                    return isDrawerOpen(mMenuHelper.rightDrawer);
                }
            }
        }catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
            return isDrawerOpen(Gravity.START) || isDrawerOpen(Gravity.END);
        }

    @Override
    public boolean isLoaded() {
        // Returns true while no menu view has been created, so callers do not wait on a view that
        // does not exist yet.
        return mMenuView == null || mMenuView.isLoaded();
    }

    @Override
    public void setLoaded(boolean isLoaded) {
        try {
            if (mMenuView != null) {
                mMenuView.setLoaded(isLoaded);
            }

        }catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
            }

    /**
     * Assigned in setup. mConfig starts as the helper's config and is replaced by
     * updateMenuContent.
     */
    protected PSMenuHelper mMenuHelper;
    protected IConfigMenu mConfig;
    protected DrawerListener mMenuDrawerListener;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected PSMenuView mMenuView;
    protected LoadingCallback mLoadingCallback;

    /**
     * Destroys the helper, then removes the close listener and nulls it so that awaiting actions
     * are no longer dispatched.
     */
    @Override
    public void onDestroy() {
        try {
            if (mMenuHelper != null) {
                mMenuHelper.onDestroy();
            }
            removeDrawerListener(mMenuDrawerListener);
            mMenuDrawerListener = null;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Opens the drawer if the menu isn't already open.
     */
    public void openDrawer() {
        // With two helper drawers both are opened. With one, only that one is opened. With none,
        // or without a helper, the overridden openDrawer(int, boolean) below is called with
        // defaultGravity and animation on.
        try {
            if (mMenuHelper != null) {
                if (mMenuHelper.leftDrawer != null && mMenuHelper.rightDrawer != null) {
                    //If two drawers setup, open them individually
                    openDrawer(mMenuHelper.leftDrawer);
                    openDrawer(mMenuHelper.rightDrawer);
                } else if (mMenuHelper.leftDrawer != null) {
                    //If only one setup
                    openDrawer(mMenuHelper.leftDrawer);
                } else if (mMenuHelper.rightDrawer != null) {
                    openDrawer(mMenuHelper.rightDrawer);
                }else
                {
                    openDrawer(defaultGravity,true);
                }
            }else {
                //No drawers setup with helper, try and open the default drawer
                openDrawer(defaultGravity, true);
            }

        } catch(Throwable t){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        }


    /**
     * START prefers leftDrawer and then rightDrawer. END uses only rightDrawer. Any other gravity,
     * including LEFT and RIGHT, which are different constants from START and END, goes straight to
     * DrawerLayout. Helper drawers are opened through openDrawer(View), so the animate flag only
     * reaches the super calls.
     */
    @Override
    public void openDrawer(int gravity, boolean animate) {
        try {
            if (mMenuHelper != null) {
                if (gravity == Gravity.START) {
                    if (mMenuHelper.leftDrawer != null) {
                        openDrawer(mMenuHelper.leftDrawer);
                    } else if (mMenuHelper.rightDrawer != null) {
                        openDrawer(mMenuHelper.rightDrawer);
                    }else{
                        super.openDrawer(gravity, animate);
                    }
                } else if (gravity == Gravity.END) {
                    if (mMenuHelper.rightDrawer != null) {
                        openDrawer(mMenuHelper.rightDrawer);
                    } else {
                        super.openDrawer(gravity, animate);
                    }
                } else {
                    super.openDrawer(gravity, animate);
                }
            } else {
                super.openDrawer(gravity, animate);
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    public void refreshMenu() {
        // Posted to the view's message queue, so the work runs later on the UI thread. The gravity
        // is read when the runnable runs, which means a config set just before by
        // updateMenuContent is the one used.
        post(() -> {
            try {
                if(mMenuHelper != null) {
                    int gravity = getOpensFrom();

                            mMenuHelper.updateMenuViews(gravity);
                            // Rebuilds the adapter from position 0 for every target direction,
                            // matching the initial setupAdapter call.
                            mMenuHelper.updateAdapter(gravity,0, PSMenuHelper.TargetViewDirection.All);

                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        });
    }

    /**
     * Same as the full setup with setupToggle set to true.
     */
    public void setup(Context context, Toolbar toolBar, final PSMenuHelper menuHelper, LoadingCallback loadingCallback) {
        try {
            setup(context, toolBar, menuHelper, true, loadingCallback);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * A null context makes this a no-op. The helper and config are stored before the menu view is
     * built because setupMenuView reads getMenuHelper() and setupListViews checks mConfig. A null
     * menuHelper throws at getConfig, which is caught and reported, leaving nothing after that
     * point set up.
     */
    public void setup(Context context, Toolbar toolBar, final PSMenuHelper menuHelper, boolean setupToggle, LoadingCallback loadingCallback) {
        if (context != null) {
            try {
                mMenuHelper = menuHelper;
                mConfig = mMenuHelper.getConfig();
                mLoadingCallback = loadingCallback;
                if (setupToggle && toolBar != null)
                    setupDrawerToggle(toolBar);

                //+++++++++++++ SLide listener ++++++++++
                mMenuDrawerListener = new DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        try {
                            //Check for awaiting menu actions once the drawer has closed
                            checkAwaitingActions(drawerView);
                        } catch (Throwable t) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(t);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }
                };
                //This listener is to capture clicks for menu/nav items automatically when drawer closes
                addDrawerListener(mMenuDrawerListener);

                // The menu view must exist before setupListViews, because that method skips the
                // list when mMenuView is null.
                setupMenuView(context);
                setupListViews();
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }

    }

    /**
     * getMenuView is a factory hook, so subclasses can supply a different PSMenuView; setup is
     * then called on it with the current helper and loading callback.
     */
    protected void setupMenuView(Context context) {
        mMenuView = getMenuView(context);
        mMenuView.setup(getMenuHelper(), getLoadingCallback());
    }

    protected PSMenuView getMenuView(Context context) {
        PSMenuView menuView = new PSMenuView(context);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return menuView;
    }
    /**
     * Sets up both the navigation and menu list views (if setup) with adapter and click listener
     */
    public void setupListViews() {
        try {
            if (mMenuHelper != null && mConfig != null && mConfig.getSettings() != null) {
                if (mMenuView != null)
                    setupListView(this, "", mMenuView);
            }
        }catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }


        }

        /**
         * Sets up an individual list with adapter and click listener
         */
    public void setupListView(ViewGroup parentView, final String menuType, View listView) {
        // Does not check mMenuHelper for null itself; a null helper throws and is reported.
        // setupListViews performs that check before calling here.
        try {

            {

                // The gravity is computed once so that the added view and its adapter use the same
                // side.
                int gravity = getOpensFrom();

                        mMenuHelper.addViewWithGravity(parentView, menuType, listView, gravity);
                        setupAdapter(gravity, menuType);
                        // Tells the loading callback loaded(false) after the view and adapter are
                        // in place; nothing happens when no callback was given.
                        if (mLoadingCallback != null)
                            mLoadingCallback.loaded(false);
                    }
                }catch(Exception e){
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }

            /**
             * Sets up adapter for menu/nav list view from config
             */
    public void setupAdapter(final int gravity, final String menuType) {
        try {
            // Each list item click goes to onMenuItemClicked, which reads the item view's config
            // tag.
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View view) {
                    onMenuItemClicked(view);
                }
            };
            mMenuHelper.setupAdapter(gravity, menuType, listener, 0, PSMenuHelper.TargetViewDirection.All, mLoadingCallback);
        }catch(Exception e){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * mConfig is replaced even when there is no helper yet. The helper receives the new config and
     * nav bar extras. The menu is rebuilt only when update is true, and then asynchronously
     * through refreshMenu.
     */
    @Override
    public void updateMenuContent(IConfigMenu configMenus, PSConfigNavigationBarItems navBarExtras, boolean update) {
        try {
            //Menu component
            mConfig = configMenus;
            if(mMenuHelper != null) {
                mMenuHelper.updateConfig(configMenus);
                mMenuHelper.updateNavBarExtras(navBarExtras);
            }
            if (update)
                refreshMenu();
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

            }

            /**
             * Checks for an action stored on the drawer's tag and notifies it, clearing the tag on every check
             */
    protected void checkAwaitingActions(View drawerView) {
        {
            try {
                // The tag is read and cleared before it is inspected, so a stored action is
                // dispatched at most once, even if notify throws. Any drawer closing consumes it.
                // TOGGLE_MENU is dropped because the drawer has just closed.
                Object action = getTag(R.id.tag_itemAction);
                setTag(R.id.tag_itemAction, null); //No matter what, just null this value after every check

                if (action instanceof Action) {
                    Action.ActionName actionName = ((Action) action).getName();
                    if (actionName != null) {
                        if (actionName.equals(Action.ActionName.TOGGLE_MENU)) {
                            //Ignored, cannot call toggle on closing menu
                            Log.d(TAG, "Ignoring " + actionName + ", menu should already be closed");
                        } else {
                            ReaderManagerInstance.getInstance().getActionManager().notify((Action) action);
                        }
                    }
                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }
    }

    /**
     * Handles what to after a menu item is clicked, checks for any actions assigned to the menu item
     * <p>
     * If an action is found, the menu closes and sets the action as a tag *
     */
    protected void onMenuItemClicked(View item) {
        if (item != null) {
            try {
                // The item view must carry a PSConfigItemState under tag_itemConfig. Items without
                // an action, or whose Action has no name, do nothing and the drawer stays open.
                Object config = item.getTag(R.id.tag_itemConfig);
                if (config instanceof PSConfigItemState) {
                    PSConfigItemState menuItemState = (PSConfigItemState)config;

                    if (menuItemState.action != null) {
                        Action action = new Action(menuItemState.action);
                        if (action.getName() != null) {
                            //Set action to notify on drawer close
                            setTag(R.id.tag_itemAction, action);
                            // The action is not notified here; it runs only from the
                            // onDrawerClosed callback registered in setup, after the drawer has
                            // closed.
                            closeDrawer();

                        }

                    }
                }
            } catch (Throwable t) {

                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }
    }

    /**
     * The cast throws when the view's context is not an Activity, for example a wrapping context.
     * In that case null is returned, and the error is reported only when PSUtils.isDebug() is
     * true.
     */
    protected Activity getActivity() {
        try {
            return (Activity) getContext();
        } catch (Throwable t) {
            if(PSUtils.isDebug()) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
            return null;
        }
    }

    /**
     * Runs from each constructor after the super constructor. It only calls isInEditMode() and
     * discards the result, so subclasses can override it for construction-time setup.
     */
    protected void init(Context context) {
        try {
            isInEditMode();
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * The toggle is built from getActivity(), which can be null for a non-Activity context. It is
     * registered as a drawer listener so the toolbar indicator follows the drawer's slide. The two
     * string resources come from another library's R class and serve as the open and close
     * descriptions.
     */
    protected void setupDrawerToggle(Toolbar toolbar) {
        try {
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), this, toolbar, com.pdftron.pdf.tools.R.string.open, com.pdftron.pdf.tools.R.string.tools_misc_close);

            addDrawerListener(mDrawerToggle);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Only stored and returned by this class.
     */
    protected EditionState mEditionState;

    @Override
    public EditionState getEditionState() {
        return mEditionState;
    }

    @Override
    public void setEditionState(EditionState editionState) {
        this.mEditionState = editionState;
    }

    public LoadingCallback getLoadingCallback() {
        return mLoadingCallback;
    }

    /**
     * A new callback affects later setupListView and setupAdapter calls; the menu view keeps the
     * callback it was given in setupMenuView.
     */
    public void setLoadingCallback(LoadingCallback loadingCallback) {
        this.mLoadingCallback = loadingCallback;
    }
}
