/*
 * Drives a header and a footer navigation bar from reader config that is fetched through the
 * ReaderManagerInstance singleton. setupToolbar runs setupHeader and then setupFooter. Each finds
 * its view once, asks the config manager for a bar definition, and either hides the bar or passes
 * the definition to a five-argument setup method. That method seeds the shared EditionState and
 * builds a runnable that pushes left, middle and right states into the view and then calls setup
 * with a LoadingCallback; the runnable is posted on mUiHandler once the view is measured and laid
 * out. Finished loads call onNavBarLoaded, which debounces a TOOLBAR_CHANGED action. Lifecycle
 * overrides forward pause, resume and destroy to both bars, and nearly every step catches
 * Throwable and sends it to onContentException.
 */
package com.sollario.reader_sdk.activity;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Subclasses customise behaviour through setupNavBarToggle and checkForAutoHideNavBars, which are
 * empty here and are called after a bar finishes loading.
 */
public abstract class CustomToolbarActivity extends BaseToolbarActivity{
    private static final String TAG = "PS_CustomToolbarActivity";

    /**
     * Read only in the load callbacks: when false, a finished load leaves the bar's visibility as
     * it is and skips checkForAutoHideNavBars.
     */
    protected boolean mNavBarsAreVisible = true;
    /**
     * Resolved lazily from R.id.navigationBar; if that view is absent, the header setup paths fall
     * back to the base toolbar.
     */
    public PSNavigationBarView mHeaderNavBar;
    protected PSNavigationBarView mFooterNavBar;
    /**
     * Copied from the manager's sReaderLoadListener in setupComponents and cleared in onDestroy;
     * it receives load failures from both bars.
     */
    public ReaderLoadListener mLoadListener;
    protected Handler mFooterHandler;
    /**
     * The runners are kept in fields so removeCallbacks can cancel a pending post before a repost;
     * each reload replaces the previous runner.
     */
    protected Runnable mFooterNavBarRunner;
    protected Runnable mHeaderNavBarRunner;
    /**
     * Nothing in this class posts to this handler; its pending work is only cleared, in onDestroy.
     */
    protected Handler mAutoVisibilityHandler;
    /**
     * Milliseconds taken from the platform's long animation time in setupComponents.
     */
    protected int mDuration;

    /**
     * Nav bars are torn down and pending UI and auto-visibility work is dropped before super. Any
     * failure is caught, so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try{
            // A null token removes every pending callback, including toolbarRunner and any queued
            // nav bar runner, so none of them touches a bar after its onDestroy.
            if (mUiHandler != null) {
                mUiHandler.removeCallbacksAndMessages(null);
            }
            if (mHeaderNavBar != null) {
                mHeaderNavBar.onDestroy();
            }
            if (mFooterNavBar != null) {
                mFooterNavBar.onDestroy();
            }
            if (mAutoVisibilityHandler != null) {
                mAutoVisibilityHandler.removeCallbacksAndMessages(null);
            }
            // A load callback that arrives after destruction finds null here and reports nothing
            // to the listener.
            mLoadListener = null;
        } catch(final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        // Both bars are paused before super.onPause; a throw is reported and super still runs,
        // because it sits outside the try.
        try{
            if(mHeaderNavBar != null){
                mHeaderNavBar.onPause();
            }
            if(mFooterNavBar != null){
                mFooterNavBar.onPause();
            }
        } catch(final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onPause();
    }

    @Override
    protected void doPostOnResume(boolean forceRefresh){
        // Super runs first; the bars are resumed afterwards, inside a try so a failure cannot stop
        // the resume.
        super.doPostOnResume(forceRefresh);
        try{
            if(mHeaderNavBar != null){
                mHeaderNavBar.onResume();
            }
            if(mFooterNavBar != null){
                mFooterNavBar.onResume();
            }
        } catch(final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Returns null when the lookup throws, after reporting the error; callers treat null as "no
     * config", and setupToolbar falls back to the base toolbar in that case.
     */
    public PSConfig getConfig() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getConfig();
        } catch (final Throwable e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    /**
     * Only reloading == true has any effect. Removing the runner before posting it again makes
     * this a 333 ms debounce: a header load at 0 ms and a footer load at 100 ms produce a single
     * TOOLBAR_CHANGED at about 433 ms.
     */
    public void onNavBarLoaded(boolean reloading) {
        if (reloading) {
            try {
                // Remove toolbarRunner
                mUiHandler.removeCallbacks(toolbarRunner);

                // Run toolbar
                mUiHandler.postDelayed(toolbarRunner, 333);
            } catch (final Throwable e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Tells the action manager that the toolbar changed, tagged with TAG as its source.
     */
    protected Runnable toolbarRunner = () -> {
        try {
            Action action = new Action(Action.ActionName.TOOLBAR_CHANGED, TAG);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        } catch (final Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    };

    @Override
    public void setupComponents(){
        mFooterHandler = new Handler();
        super.setupComponents();
        try {
            mLoadListener = ReaderManagerInstance.getInstance().sReaderLoadListener;
            // config_longAnimTime is a framework integer resource in milliseconds.
            mDuration = getResources().getInteger(android.R.integer.config_longAnimTime); // Animate Footer Duration
        } catch (final Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        try {
            // Runs after super.setupViews; if mContentView is still null or no background colour
            // is configured, it changes nothing.
            updateTheme();
        } catch (final Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The 333 ms delay lets the new orientation lay out before both bars are rebuilt with
        // reloading allowed. Failures here are only printed, not passed to onContentException.
        try {
            // Post Runnable to allow device to process orientation
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupToolbar(true);
                }
            }, 333);
        } catch (final Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void setupToolbar(boolean allowReloadNavBar) {
        try {
            setupHeader(allowReloadNavBar);
            setupFooter();

            // Fall back to the default toolbar when no config is available
            if(getConfig() == null){
                super.setupToolbar(allowReloadNavBar);
            }
        } catch (final Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The isDestroyed guard stops a late call, such as the delayed one from
     * onConfigurationChanged, from touching views after destruction. onCreate runs only when the
     * view is first looked up, so each bar is created once. A missing definition hides only the
     * items container, not the bar itself.
     */
    protected void setupHeader(boolean allowReloadNavBar) {
        try {
            if (!isDestroyed()) {
                if (mHeaderNavBar == null) {
                    mHeaderNavBar = (PSNavigationBarView) findViewById(R.id.navigationBar);
                    if (mHeaderNavBar != null) mHeaderNavBar.onCreate();
                }
                if (mHeaderNavBar != null) {
                    IConfigNavigationBar navigationBar = getConfigHeaderNavBar();
                    if (navigationBar != null) {
                        setupHeaderNavBar(navigationBar, false, allowReloadNavBar);
                    } else{
                        hideNavBarContent();
                    }
                }
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Passes toggle true and reload false. From this path the footer's edition states are seeded
     * but no load runner is built; a full load needs a caller that passes reloadNavBar true.
     */
    protected void setupFooter() {
        try {
            if (!isDestroyed()) {
                if (mFooterNavBar == null) {
                    mFooterNavBar = (PSNavigationBarView) findViewById(R.id.footerNavigationBar);
                    if (mFooterNavBar != null) mFooterNavBar.onCreate();
                }
                if (mFooterNavBar != null) {
                    IConfigNavigationBar navigationBar = getConfigFooterNavBar();
                    if (navigationBar != null) {

                        setupFooterNavBar(navigationBar, true, false);
                    } else{
                        // The overlay flag is false when config or reader is missing; the config
                        // is fetched again for each check.
                        hideFooterNavBar(getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings().navbarOverlayMode);
                    }
                }
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Defaults: toggle after load true and reload true.
     */
    public void setupHeaderNavBar(IConfigNavigationBar config) {
        setupHeaderNavBar(config, true);
    }

    /**
     * Defaults: toggle after load true.
     */
    public void setupHeaderNavBar(IConfigNavigationBar config, boolean reloadNavBar) {
        setupHeaderNavBar(config, true, reloadNavBar);
    }

    /**
     * Defaults: no reuse of the previous config, and the item count is enforced.
     */
    public void setupHeaderNavBar(IConfigNavigationBar config, boolean toggleNavBarAfterLoad, boolean reloadNavBar) {
        setupHeaderNavBar(config, toggleNavBarAfterLoad, false, reloadNavBar, false);
    }

    /**
     * The main header path. A header is loadable only when its item count is positive. An empty
     * header hides the bar unless ignoreNavigationItemCount forces a load. With reloadNavBar
     * false, nothing is posted and the current bar content stays.
     */
    public void setupHeaderNavBar(IConfigNavigationBar config, boolean toggleNavBarAfterLoad, boolean attemptUsingPreviousConfig, boolean reloadNavBar, boolean ignoreNavigationItemCount) {
       try {
           // Unlike setupHeader, this lookup does not call onCreate on the view.
           if(mHeaderNavBar == null) {
               mHeaderNavBar = (PSNavigationBarView) findViewById(R.id.navigationBar);
           }
           if(mHeaderNavBar != null){
               boolean isLoadable = (config != null && config.getItems() != null && config.getItems().getItemCount() > 0);
               // The bar is hidden only when reader settings exist. onNavBarLoaded(true) still
               // fires, so a TOOLBAR_CHANGED action follows even for an empty header.
               if(!isLoadable && !ignoreNavigationItemCount){
                   if(getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                       hideNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                   }
                   onNavBarLoaded(true);
               }
               else{
                   if(reloadNavBar) {
                       if(isLoadable) {
                           // The header seeds edition state only on reload. The runner then reads
                           // states with true, while the footer reads with false.
                           ReaderManagerInstance.getInstance().getConfigManager().getEditionState().setupNavBarStates(config);
                       }
                       // Copied into a final local so the lambda and callback can capture it.
                       final boolean fNavBarIsLoadable = isLoadable;
                       mHeaderNavBarRunner = () -> {
                           try {
                               EditionState editionState = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
                               mHeaderNavBar.updateMiddleStates(editionState.getMiddleStates(true));
                               mHeaderNavBar.updateLeftStates(editionState.getLeftStates(true));
                               mHeaderNavBar.updateRightStates(editionState.getRightStates(true));
                               mHeaderNavBar.setup(config, "navBarAssets", toggleNavBarAfterLoad, attemptUsingPreviousConfig, new LoadingCallback() {
                                   @Override
                                   public void failed(ContentException ce) {
                                       try {
                                           onNavBarLoaded(false);
                                           setupNavBarToggle(config);

                                           if (mLoadListener != null) {
                                               mLoadListener.failed(ce);
                                           }
                                       } catch (final Throwable e) {
                                           onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                       }
                                   }

                                   @Override
                                   public void loaded(boolean fromDevice) {
                                       try {
                                           onNavBarLoaded(fromDevice);
                                           setupNavBarToggle(config);

                                           if (mNavBarsAreVisible) {
                                               if (fNavBarIsLoadable) {
                                                   showNavBar();
                                               } else {
                                                   hideNavBar(false);
                                               }
                                               checkForAutoHideNavBars();
                                           }
                                       } catch (final Throwable e) {
                                           onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                       }
                                   }
                               });
                           } catch (final Throwable e) {
                               onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                           }
                       };
                       // Manage Loads Once View w/ Margins is Laid Out on screen
                       if (mHeaderNavBar.getMeasuredHeight() > 0 && mHeaderNavBar.isLaidOut()) {
                           // Already laid out, load immediately
                           mUiHandler.removeCallbacks(mHeaderNavBarRunner);
                           // Removing the runner first keeps a repeated setup from queuing a
                           // second load.
                           mUiHandler.post(mHeaderNavBarRunner);
                       } else {
                           // Track onLayoutChange until View fully loaded and sized
                           mHeaderNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                               @Override
                               public void onGlobalLayout() {
                                   try {
                                       // Global layout can fire many times. The listener removes
                                       // itself the first time the view is sized and laid out,
                                       // then posts the runner 777 ms later, replacing any pending
                                       // run.
                                       if (mHeaderNavBar != null && mHeaderNavBar.getMeasuredHeight() > 0 && mHeaderNavBar.isLaidOut()) {
                                           // Remove Layout Watcher
                                           mHeaderNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                           // Remove First and Account for delay
                                           mUiHandler.removeCallbacks(mHeaderNavBarRunner);
                                           mUiHandler.postDelayed(mHeaderNavBarRunner, 777);
                                       }
                                   } catch (final Throwable e) {
                                       onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                   }
                               }
                           });
                       }
                   }
               }
           }
           else{
               // With no header view in the layout, the base class toolbar is used instead.
               super.setupToolbar(reloadNavBar);
           }
       } catch (final Throwable e){
           onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
       }
    }

    /**
     * Called after every header load, whether it succeeded or failed; empty here.
     */
    public void setupNavBarToggle(IConfigNavigationBar config){
        // No Action here, handled by app developer
    }

    protected void showNavBar(){
        try {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.showToolbar();
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void hideNavBar(boolean isNavBarOverlayMode){
        try {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.hideToolbar(isNavBarOverlayMode);
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Only the items container is hidden, so the bar itself stays in the layout. The HIDDEN
     * lifecycle state is set only when that container is found.
     */
    protected void hideNavBarContent(){
        try{
            if (mHeaderNavBar != null) {

                // Hide the items container
                View toolbarNavItemsContainer = mHeaderNavBar.findViewById(R.id.toolbar_itemsContainer);
                if (toolbarNavItemsContainer != null) {
                    toolbarNavItemsContainer.setVisibility(View.GONE);

                    mHeaderNavBar.setLifeCycleState(PSNavigationBarView.NavBar_LifeCycle.HIDDEN);
                }
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Returns null on failure after reporting it, and setupHeader then hides the header content.
     */
    protected IConfigNavigationBar getConfigHeaderNavBar() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderNavBarConfig();
        } catch (final Throwable e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    /**
     * Defaults: toggle after load true and reload true.
     */
    public void setupFooterNavBar(IConfigNavigationBar config) {
        setupFooterNavBar(config, true);
    }

    /**
     * Defaults: toggle after load true.
     */
    public void setupFooterNavBar(IConfigNavigationBar config, boolean reloadNavBar) {
        setupFooterNavBar(config, true, reloadNavBar);
    }

    /**
     * Defaults: no reuse of the previous config, and the item count is enforced.
     */
    public void setupFooterNavBar(IConfigNavigationBar config, boolean toggleNavBarAfterLoad, boolean reloadNavBar) {
        setupFooterNavBar(config, toggleNavBarAfterLoad, false, reloadNavBar, false);
    }

    /**
     * Mirrors the header path with these differences: loadability checks the three item lists
     * directly; the empty path sends no onNavBarLoaded; edition state is seeded whenever the
     * config is loadable, even without a reload; and a failed load only notifies the listener.
     */
    public void setupFooterNavBar(IConfigNavigationBar config, boolean toggleNavBarAfterLoad, boolean attemptUsingPreviousConfig, boolean reloadNavBar, boolean ignoreNavigationItemCount) {
        try {
            if(mFooterNavBar == null) {
                mFooterNavBar = (PSNavigationBarView) findViewById(R.id.footerNavigationBar);
            }
            if(mFooterNavBar != null){
                // Any one non-empty side is enough: with left empty, middle holding one item and
                // right null, the footer is loadable.
                boolean isLoadable = (config != null && config.getItems() != null && (
                        (config.getItems().left != null && config.getItems().left.size() > 0)
                        || (config.getItems().middle != null && config.getItems().middle.size() > 0)
                        || (config.getItems().right != null && config.getItems().right.size() > 0)));
                if(!isLoadable && !ignoreNavigationItemCount){
                    if(getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                        hideFooterNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                    }
                }
                else{
                    if(isLoadable) {
                        // Setup footer toggles
                        ReaderManagerInstance.getInstance().getConfigManager().getEditionState().setupNavBarStates(config, false);
                    }
                    if(reloadNavBar) {
                        final boolean fNavBarIsLoadable = isLoadable;
                        mFooterNavBarRunner = () -> {
                            try {
                                EditionState editionState = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
                                mFooterNavBar.updateMiddleStates(editionState.getMiddleStates(false));
                                mFooterNavBar.updateLeftStates(editionState.getLeftStates(false));
                                mFooterNavBar.updateRightStates(editionState.getRightStates(false));
                                mFooterNavBar.setup(config, "navBarAssets", toggleNavBarAfterLoad, attemptUsingPreviousConfig, new LoadingCallback() {
                                    @Override
                                    public void failed(ContentException ce) {
                                        // No onNavBarLoaded or toggle hook runs here, unlike the
                                        // header's failure path.
                                        try {
                                            if (mLoadListener != null) {
                                                mLoadListener.failed(ce);
                                            }
                                        } catch (final Throwable e) {
                                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }

                                    @Override
                                    public void loaded(boolean fromDevice) {
                                        try {
                                            // A device-sourced footer load shares the header's
                                            // debounced TOOLBAR_CHANGED, so the two collapse into
                                            // one action when they land within 333 ms.
                                            onNavBarLoaded(fromDevice);

                                            if (mNavBarsAreVisible) {
                                                if (fNavBarIsLoadable) {
                                                    showFooterNavBar();
                                                } else {
                                                    hideFooterNavBar(false);
                                                }
                                                checkForAutoHideNavBars();
                                            }
                                        } catch (final Throwable e) {
                                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }
                                });
                            } catch (final Throwable e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        };

                        // Manage Loads Once View w/ Margins is Laid Out on screen
                        if (mFooterNavBar.getMeasuredHeight() > 0 && mFooterNavBar.isLaidOut()) {
                            // Already laid out, load immediately
                            mUiHandler.removeCallbacks(mFooterNavBarRunner);
                            mUiHandler.post(mFooterNavBarRunner);
                        } else {
                            // Track onLayoutChange until View fully loaded and sized
                            mFooterNavBar.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            try {
                                                // Same one-time layout wait as the header: the
                                                // listener removes itself once the view is sized,
                                                // and the load runs 777 ms later.
                                                if (mFooterNavBar.getMeasuredHeight() > 0 && mFooterNavBar.isLaidOut()) {
                                                    // Remove Layout Watcher
                                                    mFooterNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    // Remove First and Account for delay
                                                    mUiHandler.removeCallbacks(mFooterNavBarRunner);
                                                    mUiHandler.postDelayed(mFooterNavBarRunner, 777);
                                                }
                                            } catch (final Throwable e) {
                                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
            }
            else{
                // With no footer view in the layout, the base class toolbar is used instead.
                super.setupToolbar(reloadNavBar);
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Called after a successful load of either bar, and only while mNavBarsAreVisible is true;
     * empty here.
     */
    protected void checkForAutoHideNavBars(){
        // Implement child
    }

    protected void showFooterNavBar(){
        try {
            if (mFooterNavBar != null) {
                mFooterNavBar.showToolbar();
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The overlay flag is passed through to the view, which decides how hiding behaves in overlay
     * mode.
     */
    protected void hideFooterNavBar(boolean isNavBarOverlayMode){
        try {
            if (mFooterNavBar != null) {
                mFooterNavBar.hideToolbar(isNavBarOverlayMode);
            }
        } catch (final Throwable e){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The footer definition comes from getReaderFooter; the method returns null on failure after
     * reporting it.
     */
    protected IConfigNavigationBar getConfigFooterNavBar() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderFooter();
        } catch (final Throwable e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    /**
     * Returns null on failure after reporting it, and updateTheme then leaves the background
     * unchanged.
     */
    protected PSConfigGenericViewSettings getConfigSettings() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderSettings();
        } catch (final Throwable e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    protected void updateTheme(){
        try {
            // A colour of 0 counts as unset. Because 0 is fully transparent black as an Android
            // colour int, a transparent background cannot be set this way.
            if (getConfigSettings() != null && mContentView != null && getConfigSettings().backgroundColor != 0) {
                mContentView.setBackgroundColor(getConfigSettings().backgroundColor);
            }
        } catch (final Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected boolean canBroadcastKillActivity(){
        return true;
    }
}
