/*
 * Wires a reader screen's header and footer navigation bars to the reader configuration. Each bar
 * is looked up in the root view, configured, and passed the fragment's pause, resume and destroy
 * events. When a bar is to be loaded, its setup waits until the view is measured and laid out,
 * then runs as a runner on mUiHandler. Each successful load schedules one TOOLBAR_CHANGED action.
 * mUiHandler is created in onCreateView, and setupComponents fills mLoadListener. Errors are
 * caught per method and sent to onContentException, or reported through ReaderManager.reportError,
 * so one failing step does not stop the lifecycle call around it.
 */
package com.sollario.reader_sdk.fragment.withtoolbar;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sollario.reader_sdk.fragment.BaseFragment;

public abstract class BaseToolbarFragment extends BaseFragment {
    private static final String TAG = "BaseToolbarFragment";

    /**
     * Header bar view; when null it is looked up from R.id.navigationBar by setupHeader and by the
     * full setupHeaderNavBar overload.
     */
    public PSNavigationBarView mHeaderNavBar;
    protected PSNavigationBarView mFooterNavBar;
    /**
     * Gate for the load callbacks: a bar is shown or hidden after loading only while this is true.
     * It starts as true and is never changed in this class.
     */
    protected boolean mNavBarsAreVisible = true;
    /**
     * Only read by setupFooter when no footer configuration exists; if true, the footer is hidden
     * right away rather than left as laid out.
     */
    protected boolean hideFooterOnSetup = true;
    /**
     * Filled in setupComponents from the reader instance and told of each bar setup failure. It is
     * set to null in onDestroy so that later callbacks skip it.
     */
    public ReaderLoadListener mLoadListener;
    /**
     * mUiHandler runs the toolbar, header and footer runners. mFooterHandler is created in
     * setupComponents, and mAutoVisibilityHandler is only cleared in onDestroy in this class.
     */
    protected Handler mUiHandler, mFooterHandler, mAutoVisibilityHandler;
    /**
     * These hold the latest header and footer setup runners built by updateHeaderState and
     * updateFooterState.
     */
    protected Runnable mHeaderNavBarRunner, mFooterNavBarRunner;
    /**
     * Sends a TOOLBAR_CHANGED action with TAG as its source to the action manager. Posted only
     * through onNavBarLoaded, so several bar loads can share one notification.
     */
    protected Runnable toolbarRunner = () -> {
        try {
            Action action = new Action(Action.ActionName.TOOLBAR_CHANGED, TAG);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            return;
        }
    };

    /**
     * The system's long animation time in milliseconds, read in setupComponents.
     */
    protected int mDuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created before delegating to super, so it exists by the time any setup
        // path posts a runner on it.
        mUiHandler = new Handler();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs inside try so that a failure in it still lets super.onDestroy run, which
        // Android requires of every onDestroy override.
        try {
            if (mUiHandler != null) {
                // Passing null removes every pending runner, so no toolbar, header or footer
                // runner fires after the fragment is destroyed.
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

            mLoadListener = null;
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Both bars are paused before super.onPause; as in onDestroy, the catch makes sure the
        // required super call is still reached.
        try {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.onPause();
            }

            if (mFooterNavBar != null){
                mFooterNavBar.onPause();
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onPause();
    }

    @Override
    protected void doOnPostResume(boolean isInitialized) {
        // Runs the base resume first and then resumes each bar that has been found.
        super.doOnPostResume(isInitialized);
        try {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.onResume();
            }

            if (mFooterNavBar != null) {
                mFooterNavBar.onResume();
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Returns null when the config manager throws, after reporting the error; callers check for
     * null before reading reader settings.
     */
    public PSConfig getConfig(){
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getConfig();
        }
        catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return null;
        }
    }

    /**
     * A failed load posts nothing. On success, any pending toolbarRunner is removed and it is
     * posted again 333 ms later. Example: the header loads at 0 ms and the footer at 200 ms; the
     * first post is dropped and a single TOOLBAR_CHANGED goes out at about 533 ms.
     */
    public void onNavBarLoaded(boolean success) {
        if (success) {
            try {
                mUiHandler.removeCallbacks(toolbarRunner);
                mUiHandler.postDelayed(toolbarRunner, 333);
            } catch (Throwable e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    @Override
    public void setupComponents() {
        // The footer handler is made before the base setup runs.
        mFooterHandler = new Handler();
        super.setupComponents();

        try {
            mLoadListener = ReaderManagerInstance.getInstance().sReaderLoadListener;
            // android.R.integer.config_longAnimTime is a platform resource, so this value comes
            // from the device.
            mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);

        try {
            // The background colour is applied before the bars are set up.
            updateTheme();
            setupToolbar();
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Sets up the header first and then the footer; each step catches its own errors, so a header
     * failure does not skip the footer.
     */
    public void setupToolbar() {
        try {
            setupHeader();
            setupFooter();
            getConfig();
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Calls setupHeaderNavBar with load false, so only edition states and the toggle hook are
     * prepared here; no runner is posted until a later call passes load true.
     */
    protected void setupHeader() {
        try {
            if (mHeaderNavBar == null) {
                mHeaderNavBar = (PSNavigationBarView) mRootView.findViewById(R.id.navigationBar);
            }

            if (mHeaderNavBar != null){
                // onCreate is called on the bar each time setupHeader runs, whether or not a
                // configuration exists.
                mHeaderNavBar.onCreate();
                IConfigNavigationBar navBar = getConfigHeaderNavBar();

                if (navBar != null) {
                    setupHeaderNavBar(navBar, false, false);
                } else {
                    // With no header configuration the bar is marked loaded, and only its items
                    // container is hidden.
                    mHeaderNavBar.setLoaded(true);
                    hideNavBarContent();
                }
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void setupFooter() {
        try {
            if (mFooterNavBar == null) {
                mFooterNavBar = (PSNavigationBarView) mRootView.findViewById(R.id.footerNavigationBar);
            }

            if (mFooterNavBar != null) {
                mFooterNavBar.onCreate();
                IConfigNavigationBar navBar = getConfigFooterNavBar();

                if (navBar != null) {
                    // Footer setup with keepVisible true and load false, which likewise does not
                    // post updateFooterState.
                    setupFooterNavBar(navBar, false);
                } else {
                    mFooterNavBar.setLoaded(true);

                    if (hideFooterOnSetup) {
                        // Overlay mode defaults to false when the config or its reader section is
                        // missing.
                        boolean isOverlayMode = false;

                        PSConfig config = getConfig();
                        if (config != null && config.getReader() != null) {
                            isOverlayMode = config.getReader().getSettings().navbarOverlayMode;
                        }

                        hideFooterNavBar(isOverlayMode);
                    }
                }
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Convenience form with keepVisible and load both true, no tabs, and the bar hidden when it
     * has no items.
     */
    public void setupHeaderNavBar(IConfigNavigationBar navBar) {
        setupHeaderNavBar(navBar, true);
    }

    /**
     * keepVisible is fixed to true; only load is chosen by the caller.
     */
    public void setupHeaderNavBar(IConfigNavigationBar navBar, boolean load) {
        setupHeaderNavBar(navBar, true, load);
    }

    /**
     * Fills in usesTabs false and ignoreHide false.
     */
    public void setupHeaderNavBar(IConfigNavigationBar navBar, boolean keepVisible, boolean load) {
        setupHeaderNavBar(navBar, keepVisible, false, load, false);
    }

    /**
     * ignoreHide lets a bar without items still go through setup instead of being hidden. Items
     * are counted with getItemCount, unlike the footer, which checks its item lists one by one.
     */
    public void setupHeaderNavBar(IConfigNavigationBar navBar, boolean keepVisible, boolean usesTabs, boolean load, boolean ignoreHide) {
        try {
            if (mHeaderNavBar == null) {
                mHeaderNavBar = (PSNavigationBarView) mRootView.findViewById(R.id.navigationBar);
            }

            if (mHeaderNavBar != null) {
                boolean hasItems = navBar != null && navBar.getItems() != null && navBar.getItems().getItemCount() > 0;

                if (hasItems || ignoreHide) {
                    if (hasItems){
                        // Edition states are registered only when items exist; the runner later
                        // reads them back with getMiddleStates(true) and the related calls.
                        ReaderManagerInstance.getInstance().getConfigManager().getEditionState().setupNavBarStates(navBar);
                    }

                    if (load) {
                        // A bar with no measured height, or one not yet laid out, gets a global
                        // layout listener instead of an immediate update.
                        if (mHeaderNavBar == null || (mHeaderNavBar.getMeasuredHeight() <= 0 || !mHeaderNavBar.isLaidOut())) {
                            ViewTreeObserver vto = mHeaderNavBar.getViewTreeObserver();
                            // hasItems is copied into a final local because the anonymous listener
                            // below must capture it.
                            final boolean itemsFound = hasItems;
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    try {
                                        // The listener stays registered and runs on every layout
                                        // pass until the bar has a positive height and is laid
                                        // out. It then removes itself, so updateHeaderState runs
                                        // once.
                                        if (mHeaderNavBar != null && (mHeaderNavBar.getMeasuredHeight() > 0 && mHeaderNavBar.isLaidOut())) {
                                            mHeaderNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            updateHeaderState(navBar, keepVisible, usesTabs, itemsFound);
                                        }
                                    } catch (Throwable e) {
                                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }
                            });
                        } else {
                            updateHeaderState(navBar, keepVisible, usesTabs, hasItems);
                        }
                    }

                    // Called whenever the bar has items or ignoreHide is set, even when load is
                    // false.
                    setupNavBarToggle(navBar);
                } else {
                    // The bar is hidden only when the config, reader and settings are all present;
                    // overlay mode comes from navbarOverlayMode.
                    if (getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                        hideNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                    }
                    // Reported as a successful load, so a header that has no items still sends
                    // TOOLBAR_CHANGED.
                    onNavBarLoaded(true);
                }
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds a runner that applies the edition states and then calls the bar's setup, and posts it
     * 777 ms later. hasItems decides whether the bar is shown or hidden once loading succeeds.
     */
    protected void updateHeaderState(final IConfigNavigationBar navBar, final boolean keepVisible, final boolean usesTabs, final boolean hasItems) {
        try {
            mHeaderNavBarRunner = () -> {
                try {
                    EditionState editionState = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
                    // true selects the header states; updateFooterState passes false for the
                    // footer.
                    mHeaderNavBar.updateMiddleStates(editionState.getMiddleStates(true));
                    mHeaderNavBar.updateLeftStates(editionState.getLeftStates(true));
                    mHeaderNavBar.updateRightStates(editionState.getRightStates(true));

                    mHeaderNavBar.setup(navBar, "navBarAssets", keepVisible, usesTabs, new LoadingCallback() {
                        @Override
                        public void failed(ContentException exception) {
                            try {
                                // Passing false means onNavBarLoaded posts nothing, so a failed
                                // header load sends no TOOLBAR_CHANGED.
                                onNavBarLoaded(false);

                                if (mLoadListener != null) {
                                    mLoadListener.failed(exception);
                                }
                            } catch (Throwable e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void loaded(boolean success) {
                            try {
                                onNavBarLoaded(success);

                                // When mNavBarsAreVisible is false, the bar is loaded but neither
                                // shown nor hidden here.
                                if (mNavBarsAreVisible) {
                                    if (hasItems) {
                                        showNavBar();
                                    } else {
                                        // A loaded header without items is hidden in non-overlay
                                        // mode, whatever the overlay setting is.
                                        hideNavBar(false);
                                    }
                                    checkForAutoHideNavBars();
                                }

                            } catch (Throwable e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    });
                } catch (Throwable e) {
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            };

            mUiHandler.removeCallbacks(mHeaderNavBarRunner);
            mUiHandler.postDelayed(mHeaderNavBarRunner, 777);
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Empty hook called after a bar loads while bars are visible; subclasses can override it to
     * start auto-hiding.
     */
    protected void checkForAutoHideNavBars() {

    }

    protected void showNavBar() {
        try {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.showToolbar();
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void hideNavBar(boolean overlay) {
        try {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.hideToolbar(overlay);
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Hides only the items container, not the bar itself. The lifecycle state becomes HIDDEN only
     * when that container exists.
     */
    protected void hideNavBarContent() {
        try {
            if (mHeaderNavBar != null) {
                View itemsContainer = mHeaderNavBar.findViewById(R.id.toolbar_itemsContainer);

                if (itemsContainer != null) {
                    itemsContainer.setVisibility(View.GONE);
                    mHeaderNavBar.setLifeCycleState(PSNavigationBarView.NavBar_LifeCycle.HIDDEN);
                }
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Reader navigation bar config, or null after reporting a failure; setupHeader treats null
     * like a missing config.
     */
    protected IConfigNavigationBar getConfigHeaderNavBar() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderNavBarConfig();
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return null;
        }
    }

    public void setupFooterNavBar(IConfigNavigationBar navBar) {
        // Convenience form with keepVisible and load both true.
        setupFooterNavBar(navBar, true);
    }

    public void setupFooterNavBar(IConfigNavigationBar navBar, boolean load) {
        setupFooterNavBar(navBar, true, load);
    }

    public void setupFooterNavBar(IConfigNavigationBar navBar, boolean keepVisible, boolean load) {
        setupFooterNavBar(navBar, keepVisible, false, load, false);
    }

    /**
     * Same flow as the full header overload, with these differences: the footer calls no toggle
     * hook, and onNavBarLoaded is not called when the footer is hidden for lack of items.
     */
    public void setupFooterNavBar(IConfigNavigationBar navBar, boolean keepVisible, boolean usesTabs, boolean load, boolean ignoreHide) {
        try {
            if (mFooterNavBar == null) {
                mFooterNavBar = (PSNavigationBarView) mRootView.findViewById(R.id.footerNavigationBar);
            }

            if (mFooterNavBar != null) {
                // Any non-empty list among left, middle and right counts as having items. Example:
                // left null, middle holding one item and right empty gives true.
                boolean hasItems = navBar != null &&
                        navBar.getItems() != null &&
                        (
                                (navBar.getItems().left != null && navBar.getItems().left.size() > 0) ||
                                (navBar.getItems().middle != null && navBar.getItems().middle.size() > 0) ||
                                (navBar.getItems().right != null && navBar.getItems().right.size() > 0)
                        );

                if (hasItems || ignoreHide) {
                    if (hasItems) {
                        // false selects the footer states, matching getMiddleStates(false) in
                        // updateFooterState.
                        ReaderManagerInstance.getInstance().getConfigManager().getEditionState().setupNavBarStates(navBar, false);
                    }

                    if (load) {
                        if (mFooterNavBar.getMeasuredHeight() <= 0 || !mFooterNavBar.isLaidOut()) {
                            ViewTreeObserver vto = mFooterNavBar.getViewTreeObserver();

                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    try {
                                        // Returns early and keeps the listener until the footer
                                        // has been measured and laid out.
                                        if (mFooterNavBar.getMeasuredHeight() <= 0 || !mFooterNavBar.isLaidOut())
                                            return;

                                        mFooterNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        updateFooterState(navBar, keepVisible, usesTabs);
                                    } catch (Throwable e) {
                                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }
                            });
                        } else {
                            updateFooterState(navBar, keepVisible, usesTabs);
                        }
                    }
                } else {
                    if (getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                        hideFooterNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                    }
                }
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Same as updateHeaderState, except that the runner is posted with no delay and the footer is
     * shown on success whether or not it has items.
     */
    protected void updateFooterState(final IConfigNavigationBar navBar, final boolean keepVisible, final boolean usesTabs) {
        try {
            mFooterNavBarRunner = () -> {
                try {
                    EditionState editionState = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
                    mFooterNavBar.updateMiddleStates(editionState.getMiddleStates(false));
                    mFooterNavBar.updateLeftStates(editionState.getLeftStates(false));
                    mFooterNavBar.updateRightStates(editionState.getRightStates(false));
                    mFooterNavBar.setup(navBar, "navBarAssets", keepVisible, usesTabs, new LoadingCallback() {
                        @Override
                        public void failed(ContentException exception) {
                            try {
                                // Unlike the header, a footer failure does not call onNavBarLoaded
                                // and only notifies the load listener.
                                if (mLoadListener != null) {
                                    mLoadListener.failed(exception);
                                }
                            } catch (Throwable e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void loaded(boolean success) {
                            try {
                                // A successful footer load shares the 333 ms debounce in
                                // onNavBarLoaded with the header.
                                onNavBarLoaded(success);

                                if (mNavBarsAreVisible) {
                                    showFooterNavBar();
                                    checkForAutoHideNavBars();
                                }
                            } catch (Throwable e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    });
                } catch (Throwable e) {
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            };

            mUiHandler.removeCallbacks(mFooterNavBarRunner);
            mUiHandler.post(mFooterNavBarRunner);
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void showFooterNavBar() {
        try {
            if (mFooterNavBar != null) {
                mFooterNavBar.showToolbar();
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void hideFooterNavBar(boolean overlay) {
        try {
            if (mFooterNavBar != null) {
                mFooterNavBar.hideToolbar(overlay);
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Reader footer config, or null after reporting a failure; setupFooter treats null like a
     * missing config.
     */
    protected IConfigNavigationBar getConfigFooterNavBar() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderFooter();
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return null;
        }
    }

    /**
     * Reader view settings, or null after reporting a failure; updateTheme checks this before
     * reading the colour.
     */
    protected PSConfigGenericViewSettings getConfigSettings(){
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderSettings();
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return null;
        }
    }

    protected void updateTheme() {
        try {
            if (getConfigSettings() != null) {
                // A colour value of 0 counts as unset, so fully transparent black can never be
                // applied from configuration. Each getConfigSettings call asks the config manager
                // again.
                if (mRootView != null && getConfigSettings().backgroundColor != 0) {
                    mRootView.setBackgroundColor(getConfigSettings().backgroundColor);
                }
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Empty hook called by the header setup whenever the bar has items or ignoreHide is set; the
     * footer setup never calls it.
     */
    public void setupNavBarToggle(IConfigNavigationBar navBar) {

    }
}
