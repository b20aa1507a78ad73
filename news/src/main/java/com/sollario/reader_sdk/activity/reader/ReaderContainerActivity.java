/*
 * Hosts a reader fragment for one edition and keeps the surrounding chrome in step with it: header
 * and footer nav bars, the menu drawer, the floating menu and its button, a tutorial overlay, the
 * page-number dialog and banner ads. setupArguments resolves the edition and content options from
 * the intent, a courier object or a saved config, and loadContent passes them to
 * ReaderManagerInstance.loadReader, which gives the reader back through setReader. Actions from
 * the shared action manager arrive in handleAction. Most of them become two parallel lists, one of
 * actions and one of item states, which flow through onStateChanged and refreshControls into
 * refreshNavBar and refreshTargetMenu. The activity registers as an observer in setupComponents,
 * enables it in doPostOnResume, disables it in onPause and removes it in onDestroy, and nearly
 * every method routes any Throwable to onContentException instead of letting it propagate.
 */
package com.sollario.reader_sdk.activity.reader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.activity.CustomToolbarActivity;
import com.sollario.reader_sdk.activity.FragmentHolderActivity;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.menu.IMenuView;
import com.sollario.reader_sdk.component.menu.PSFloatingMenu;
import com.sollario.reader_sdk.component.menu.PSMenuDrawer;
import com.sollario.reader_sdk.component.menu.PSMenuFAB;
import com.sollario.reader_sdk.component.menu.PSMenuHelper;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.misc.ActionStateHolder;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.styling.IStylingManager;
import com.sollario.reader_sdk.component.tutorial.TutorialView;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PdfPageFragment;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.ColourUtils;
import com.sollario.utilities.DeviceUtils;
import com.pdftron.pdf.PDFViewCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for reader screens. Subclasses inherit the action handling and can override the
 * protected hooks, such as getRenewEditionFileName, savePSConfig, getEditionPrefsKey and
 * getMenuDrawerHelper, to change storage keys or menu behaviour.
 */
public abstract class ReaderContainerActivity extends CustomToolbarActivity implements IActionListener, IReaderContainer {
    protected static final String TAG = "PS_ReaderContainerActivity";
    /**
     * The edition to open. setupArguments fills it from a courier object or from the saved renewal
     * config, and onPause writes it back with saveReaderConfig under getRenewEditionFileName.
     */
    protected ReaderEdition mCurrentEdition;
    /**
     * Options for the first load. They are read from the "arg_content_options" extra, or
     * default-constructed when that extra is missing. They supply fallbacks for the requested page
     * and article, and their pageType gates the ad setup and the ad refresh on page change.
     */
    protected ContentOptions mInitialContentOptions;
    /**
     * Set only through setReader and cleared in onDestroy. It stays null until the reader has
     * loaded, so most methods check it before use.
     */
    protected IReader<? extends PageCollection> mReaderFragment;
    protected PSMenuDrawer mMenuDrawer;
    protected PSFloatingMenu mMenuFabView;
    protected PSMenuFAB mMenuFabBtn;
    protected TutorialView mTutorialView;
    protected View mRootContainer;

    /**
     * Kept in step by the page-browser handlers. While it is true, checkForAutoHideNavBars
     * schedules nothing.
     */
    protected boolean isPageBrowserVisible;
    /**
     * Set by handleTTSDialogVisibilityChange from the VISIBILITY param of the incoming action.
     */
    protected boolean isTTSDialogVisible;
    /**
     * Set by handleFontAdjusterDialogVisibilityChange from the VISIBILITY param of the incoming
     * action.
     */
    protected boolean isFontAdjusterDialogVisible;

    // Request Vars
    protected String mRequestedEditionGuid;
    /**
     * -1 means that no page was requested. setupArguments fills it from the "pnum" extra, or else
     * from the options' pageNum.
     */
    protected int mRequestedPnum = -1;
    /**
     * Taken from the "articleGuid" extra. When that is empty, the options' pageId is used instead.
     */
    protected String mRequestedArticleGuid;

    /**
     * The floating toggle that shows and hides the bars. setupNavBarToggle looks it up lazily,
     * loads its image and tints it so that it contrasts with the content underneath.
     */
    protected ImageView mToolbarToggle;
    /**
     * Spinner from the most recent page-number dialog. openPageNumberSpinner replaces it only when
     * the inflated layout contains a spinner.
     */
    protected Spinner mPageNumberSpinner;
    /**
     * Read together with mBackBtnInFooterToolbar by hasBackButtonInToolbar. When either is true, a
     * back press at the root sends a BackToSection custom-view action instead of leaving the
     * activity.
     */
    protected boolean mBackBtnInHeaderToolbar = false;
    protected boolean mBackBtnInFooterToolbar = false;
    /**
     * Containers from the layout. setupAdvert makes them visible and adds the AdView instances to
     * them, and hideAdView and showAdView toggle their visibility.
     */
    protected View mAdViewToolbar;
    protected View mAdViewFooter;
    /**
     * Banner views created in setupAdvert. They stay null unless ads are configured for a normal
     * page type, and fetchAdd ignores null.
     */
    protected AdView mAdViewTop;
    protected AdView mAdViewBottom;
    /**
     * Arms the next checkForAutoHideNavBars call. It is set true whenever the bars are shown and
     * set false once a delayed hide has been posted, so each arming posts at most one hide.
     */
    protected boolean mHideNavBarsAfterDuration;

    /**
     * History of recent actions, capped at five by the overridden add. When the list is full, the
     * oldest entry is dropped before the new one is appended; after six adds it holds the last
     * five. onPageChanged reads the second-to-last entry, because handleAction has already
     * appended the current action. Only add applies the cap; other insertion methods of LinkedList
     * do not.
     */
    protected LinkedList<Action> mActionStack = new LinkedList<Action>() {
        int capacity = 5;
        public boolean add(Action k) {
            if (size() >= capacity) removeFirst();
            return super.add(k);
        }
    };
    /**
     * Reset to zero in onPageChanged each time the ads are refreshed for a normal page.
     */
    protected int mAdCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is a boolean resource, so its value can differ by resource qualifier. When it
        // is true, the screen follows the sensor but stays in portrait.
        if(getResources().getBoolean(R.bool.flags_phone_isPortraitLocked)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        try {
            // setIntent must come first, because setupArguments reads getIntent(). Without it, the
            // extras of the old intent would be parsed again.
            setIntent(intent);
            // Fields are only overwritten when the new intent provides them. An edition from an
            // earlier intent stays in mCurrentEdition unless a courier object or the saved config
            // replaces it.
            setupArguments();
            if(mReaderFragment != null) {
                // Lets the existing reader handle the coming load as a first load again.
                mReaderFragment.resetFirstLoad();
            }
            loadContent();
        } catch(Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    protected void doPostOnResume(boolean initialOpen) {
        // Re-enables the observer that onPause disabled. onMenuAndNavLoaded then pushes the
        // current download state again, and showAdView restores ad containers that pinch-to-zoom
        // may have hidden.
        super.doPostOnResume(initialOpen);
        try {
            ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);

            if (mMenuFabView != null) {
                mMenuFabView.onResume();
            }
            onMenuAndNavLoaded();
            showAdView();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    protected void onPause() {
        try {
            // Disabled before anything else, so that no action is handled while the activity is
            // pausing.
            ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);

            if (mMenuFabView != null) {
                mMenuFabView.onPause();
            }

            // savePSConfig returns true here, so the current edition is always saved unless a
            // subclass overrides it. A later launch without an edition can then restore it in
            // setupArguments as a renewal.
            if(savePSConfig()) {
                ReaderManagerInstance.getInstance().saveReaderConfig(mCurrentEdition, getRenewEditionFileName());
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

        // Called outside the try, so the superclass still pauses when saving fails.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Counterpart of the addObserver call in setupComponents. Without it the action
            // manager would keep notifying a destroyed activity.
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);

            if (mMenuDrawer != null) {
                mMenuDrawer.onDestroy();
            }
            if (mMenuFabView != null) {
                mMenuFabView.onDestroy();
            }
            if (mReaderFragment instanceof Fragment) {
                // commitAllowingStateLoss is used because the instance state may already have been
                // saved at this point. A plain commit throws IllegalStateException after
                // onSaveInstanceState.
                getSupportFragmentManager().beginTransaction().remove((Fragment) mReaderFragment).commitAllowingStateLoss();
            }
            mReaderFragment = null;
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mMenuFabView != null && mMenuFabBtn != null) {
                // The floating menu is hidden during the configuration change and repositioned 333
                // ms later, after the new layout. It is shown again only if it was open before, so
                // a closed menu stays closed.
                final boolean wasHidden = mMenuFabView.isHidden();
                mMenuFabView.shouldHideMenu(true);

                mMenuFabView.postDelayed(() -> {
                    mMenuFabView.updatePosition();
                    if (!wasHidden) {
                        mMenuFabView.shouldHideMenu(false);
                    }
                }, 333);
            }

            if (mMenuDrawer != null) {
                // Rebuilds the drawer content for the new configuration.
                mMenuDrawer.refreshMenu();
            }

            // Update toolbar toggle tint if it exists
            if (mToolbarToggle != null) {
                // The toggle's tint depends on what lies under it. It is recomputed after 1333 ms,
                // once the new layout has settled.
                mToolbarToggle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateToolbarToggleTintForUnderlyingView();
                    }
                }, 1333);
            }

            // Subclasses can add their own work through onConfigurationUpdated.
            onConfigurationUpdated();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Re-reads page_browser_height_percentage, which can be different for each orientation's
     * resource set, and stores it as the constraint-percent height of the page browser container.
     * getValue with resolveRefs true follows references to the final value.
     */
    protected void onConfigurationUpdated() {
        try {
            View view = findViewById(R.id.pageBrowser_container);
            if (view != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

                TypedValue outValue = new TypedValue();
                getResources().getValue(R.dimen.page_browser_height_percentage, outValue, true);

                layoutParams.matchConstraintPercentHeight = outValue.getFloat();
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    //region onCreate/onResume Messages
    public void setupArguments() {
        super.setupArguments();
        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                try {
                    if (extras.containsKey("editionGuid")) {
                        mRequestedEditionGuid = extras.getString("editionGuid");
                        // "pnum" is stored as a String extra; for example, "12" gives 12. A
                        // missing extra gives -1 through the default value.
                        mRequestedPnum = Integer.parseInt(extras.getString("pnum", "-1"));
                        mRequestedArticleGuid = extras.getString("articleGuid");
                    } else {
                        if (ReaderManagerInstance.getInstance().getCourierManager() != null) {
                            // The courier path is used only when the intent has no "editionGuid".
                            // An object that is not a ReaderEdition is ignored.
                            Object object = ReaderManagerInstance.getInstance().getCourierManager().obtainObjectFromIntent(getIntent());
                            if (object instanceof ReaderEdition) {
                                mCurrentEdition = (ReaderEdition) object;
                            }
                        }
                    }

                    boolean isRenewal = false;
                    if (mCurrentEdition == null) {
                        // Falls back to the edition that onPause saved under
                        // getRenewEditionFileName.
                        Object object = ReaderManagerInstance.getInstance().getSavedConfig(getRenewEditionFileName());
                        if (object instanceof ReaderEdition) {
                            mCurrentEdition = (ReaderEdition) object;
                        } else {
                            // finish() only schedules the activity to close, and this method keeps
                            // running. mInitialContentOptions is still prepared, and isRenewal is
                            // set even though no edition was restored.
                            finish();
                        }
                        isRenewal = true;
                    }

                    // mFirstLoad comes from the superclass. Options are re-read on the first load
                    // or when none exist yet, so a later intent without the extra keeps the
                    // earlier options.
                    if (mInitialContentOptions == null || mFirstLoad) {
                        ContentOptions ops = (ContentOptions) extras.getParcelable("arg_content_options");
                        if (ops != null) {
                            mInitialContentOptions = ops;
                        }

                        if (mInitialContentOptions == null) {
                            mInitialContentOptions = new ContentOptions();
                        }
                    }

                    // The extra wins over the options. For example, with "pnum" "3" and pageNum 7
                    // the result is 3; with no "pnum" and pageNum 7 it is 7.
                    if (mRequestedPnum == -1 && mInitialContentOptions.pageNum != -1) {
                        mRequestedPnum = mInitialContentOptions.pageNum;
                    }

                    if (TextUtils.isEmpty(mRequestedArticleGuid)) {
                        mRequestedArticleGuid = mInitialContentOptions.pageId;
                    }

                    // With isRenewal set, loadContent reuses the reader fragment already held by
                    // the FragmentManager instead of loading the edition again.
                    if (isRenewal) {
                        mInitialContentOptions.isRenewal = true;
                    }
                }catch(Throwable t){
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Registers as an action observer and decides how the bars behave at launch. With
     * displayNavBarOnLaunch off, the bars start flagged hidden and are hidden once EDITION_LOADED
     * arrives. Otherwise a Handler is created and auto-hide is armed unless the configured
     * auto-hide value is -999, which turns it off.
     */
    public void setupComponents() {
        super.setupComponents();
        try {
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);

            // Should the navbars be auto-hidden?
            if(getConfigSettings() != null) {
                if (!getConfigSettings().displayNavBarOnLaunch) {
                    mNavBarsAreVisible = false;
                } else {
                    if (ReaderManagerInstance.getInstance().getConfigManager().getReaderAutoHideNavBars() != -999) {
                        mAutoVisibilityHandler = new Handler();
                        mHideNavBarsAfterDuration = true;
                    }
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Loads with the fields that setupArguments prepared. mLoadListener comes from the superclass.
     */
    public void loadContent() {
        try {
            loadContent(mCurrentEdition, mInitialContentOptions, mLoadListener);
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }
    //endregion

    //region Load Content
    public void loadContent(final ReaderEdition edition, ContentOptions ops, final ReaderLoadListener listener) {
        try {
            if (edition != null) {
                if (ops != null && ops.isRenewal) {
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment fragment = fm.findFragmentByTag("arg_reader_fragment");

                    if (fragment instanceof IReader) {
                        IReader reader = (IReader) fragment;
                        reader.setContentOptions(ops);
                        reader.setPageType(ops.pageType);
                        setReader(reader);

                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(ops.layoutId, (Fragment) reader, "arg_reader_fragment");
                        transaction.commit();
                    }

                    return;
                }
                ReaderManagerInstance.getInstance().loadReader(this, this, edition, ops, listener);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Returns the reader's own page collection, not mCurrentEdition. It is null until setReader
     * has run.
     */
    public PageCollection getCurrentEdition() {
        if (mReaderFragment != null) {
            return mReaderFragment.getPageCollection();
        }
        return null;
    }

    /**
     * Layout id of the container that holds the reader. setReader makes it visible, and subclasses
     * can return a different id.
     */
    public int getReaderFragmentTarget() {
        return R.id.reader_fragment_target;
    }

    public IReader<? extends PageCollection> getReader() {
        return mReaderFragment;
    }

    public <T extends PageCollection> void setReader(IReader<T> reader) {
        try {
            final View fragment_container = findViewById(getReaderFragmentTarget());
            if (fragment_container != null) {
                // The visibility change is posted, so it runs after the current message, by which
                // time mReaderFragment already points to the new reader.
                if (fragment_container.getVisibility() != View.VISIBLE) {
                    fragment_container.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment_container.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            mReaderFragment = reader;
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }
    //endregion

    //region Observable Messages
    public boolean handleAction(Action action) {
        if (action != null) {
            try
            {
                mActionStack.add(action);

                Action.ActionName actionName = action.getName();
                Log.d(TAG, "Action: " + actionName);

                HashMap<Action.ActionParam, Object> params = action.getParams();
                boolean paramsExist = params != null;

                if (paramsExist) {
                    if (params.containsKey(Action.ActionParam.BUTTON_CALL)) {
                        cancelAutoHideNavBars();
                    }
                }

                PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
                if (paramsExist) {
                    Object stateObj = params.get(Action.ActionParam.STATE);
                    if (stateObj instanceof PSConfigItemState.ITEM_STATE) {
                        state = (PSConfigItemState.ITEM_STATE) stateObj;
                    }
                }

                switch (actionName) {
                    case PAGE_CHANGED: {
                        // Builds the per-page item states, such as bookmark, download and
                        // first/last page, and applies them. The case then breaks, so PAGE_CHANGED
                        // returns false.
                        onPageChanged(action, createPageChangedActions(action, params));
                        break;
                    }
                    case OPEN_PAGE_NUMBER_SPINNER: {
                        openPageNumberSpinner();
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }
                    // Flips the bars' visibility. Showing them re-arms and starts the auto-hide
                    // timer. Hiding goes through autoHideNavBars, which also closes an open page
                    // browser.
                    case NAVBAR_TOGGLE: {
                        cancelAutoHideNavBars();
                        mNavBarsAreVisible = !mNavBarsAreVisible;

                        if (mNavBarsAreVisible) {
                            showNavBar();
                            showFooterNavBar();

                            mHideNavBarsAfterDuration = true;
                            checkForAutoHideNavBars();
                        } else {
                            autoHideNavBars();
                        }

                        // The toggle's tint is recomputed 400 ms later, after the bars' visibility
                        // change has been laid out, because what sits under the toggle changes
                        // with the bars.
                        mUiHandler.postDelayed( () -> {
                            try {
                                updateToolbarToggleTintForUnderlyingView();
                            } catch (Throwable t) {
                                Log.e(TAG, "Error updating toolbar toggle tint in layout change", t);
                            }
                        }, 400);
                        return true;
                    }

                    // VISIBILITY is an Integer compared with View.VISIBLE. mNavBarsAreVisible
                    // always follows it, but bars and ads change only when hideNavbarOnPinchToZoom
                    // is set. Hiding here uses hideNavBar(true) directly, and it does not close
                    // the page browser.
                    case PDF_PINCH_TO_ZOOM: {
                        if (paramsExist) {
                            Object paramsVisibility = params.get(Action.ActionParam.VISIBILITY);
                            if (paramsVisibility instanceof Integer) {
                                mNavBarsAreVisible = (Integer) paramsVisibility == View.VISIBLE;

                                if (getConfigSettings().hideNavbarOnPinchToZoom) {
                                    if (mNavBarsAreVisible) {
                                        cancelAutoHideNavBars();

                                        showNavBar();
                                        showFooterNavBar();
                                        showAdView();

                                        mHideNavBarsAfterDuration = true;
                                        checkForAutoHideNavBars();
                                    } else {
                                        hideNavBar(true);
                                        hideFooterNavBar(true);
                                        hideAdView();
                                    }
                                }
                            }

                            // If navbars are now hidden, update toolbar toggle tint
                            if (mToolbarToggle != null && !mNavBarsAreVisible) {
                                updateToolbarToggleTintForUnderlyingView();
                            }
                        }
                        return true;
                    }

                    // Like PDF_PINCH_TO_ZOOM but without the setting check and without touching
                    // the ads. Hiding goes through autoHideNavBars.
                    case TOGGLE_NAVBAR_VISIBILITY : {
                        if (paramsExist) {
                            Object paramsVisibility = params.get(Action.ActionParam.VISIBILITY);
                            if (paramsVisibility instanceof Integer) {
                                mNavBarsAreVisible = (Integer) paramsVisibility == View.VISIBLE;
                                if (mNavBarsAreVisible) {
                                    cancelAutoHideNavBars();

                                    showNavBar();
                                    showFooterNavBar();

                                    mHideNavBarsAfterDuration = true;
                                    checkForAutoHideNavBars();
                                } else {
                                    autoHideNavBars();
                                }
                            }
                        }
                        return true;
                    }
                    case TOGGLE_MENU: {
                        if (mMenuDrawer != null) {
                            // The descriptor is used only in the log line.
                            String descriptor = "closed";
                            if (mMenuDrawer.isDrawerOpen()) {
                                mMenuDrawer.closeDrawer();
                            } else {
                                mMenuDrawer.openDrawer();
                                descriptor = "opened";
                            }

                            Log.d(TAG, "Action: " + actionName + " - " + descriptor);
                        } else {
                            Log.e(TAG, "No menu to toggle");
                        }
                        return true;
                    }

                    case OPEN_SEARCH: {
                        // The search screen gets the edition guid from getCurrentEdition(), so it
                        // needs a loaded reader. arg_loadedFromReader tells the opened screen
                        // where it was launched from.
                        Class classToOpen = ReaderManagerInstance.getInstance().getClassManager().getSearchClass();

                        Bundle extras = new Bundle();
                        extras.putString("arg_edition_id", getCurrentEdition().getEditionGuid());
                        extras.putBoolean("arg_loadedFromReader", true);

                        Intent intent = new Intent(this, classToOpen);
                        intent.putExtras(extras);
                        mActivityLauncher.launch(intent);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case OPEN_ARCHIVE: {
                        Class classToOpen = ReaderManagerInstance.getInstance().getClassManager().getArchiveClass();

                        Bundle extras = new Bundle();
                        extras.putBoolean("arg_loadedFromReader", true);

                        Intent intent = new Intent(this, classToOpen);
                        intent.putExtras(extras);
                        mActivityLauncher.launch(intent);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    // Like OPEN_ARCHIVE, but it also hands the current ReaderEdition to the
                    // courier, keyed by its guid, when a courier manager exists. The receiving
                    // side can then read it with obtainObjectFromIntent, as setupArguments here
                    // does.
                    case OPEN_DOWNLOADS: {
                        Class classToOpen = ReaderManagerInstance.getInstance().getClassManager().getDownloadsClass();

                        Bundle extras = new Bundle();
                        extras.putBoolean("arg_loadedFromReader", true);

                        // pass the edition to courier bundle if possible
                        if(ReaderManagerInstance.getInstance().getCourierManager() != null) {
                            PageCollection collection = getCurrentEdition();

                            if(collection instanceof ReaderEdition) {
                                ReaderEdition edition = (ReaderEdition) collection;
                                String editionId = edition.getEditionGuid();

                                ReaderManagerInstance.getInstance().getCourierManager().passObjectViaBundle(extras, edition, editionId);
                            }
                        }

                        Intent intent = new Intent(this, classToOpen);
                        intent.putExtras(extras);
                        mActivityLauncher.launch(intent);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case OPEN_BOOKMARKS: {
                        Class classToOpen = ReaderManagerInstance.getInstance().getClassManager().getBookmarksClass();

                        Bundle extras = new Bundle();
                        extras.putBoolean("arg_loadedFromReader", true);

                        // pass the edition to courier bundle if possible
                        if(ReaderManagerInstance.getInstance().getCourierManager() != null) {
                            PageCollection collection = getCurrentEdition();

                            if(collection instanceof ReaderEdition) {
                                ReaderEdition edition = (ReaderEdition) collection;
                                String editionId = edition.getEditionGuid();

                                ReaderManagerInstance.getInstance().getCourierManager().passObjectViaBundle(extras, edition, editionId);
                            }
                        }

                        // Also tells the bookmarks screen to use the "normal" page type.
                        extras.putString("arg_page_type", "normal");
                        Intent intent = new Intent(this, classToOpen);
                        intent.putExtras(extras);
                        mActivityLauncher.launch(intent);
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case OPEN_CUSTOM_VIEW: {
                        // Only the names "tutorial" and "PageBrowser" are consumed, and they are
                        // compared case-insensitively. Any other custom view, or a missing
                        // CUSTOM_VIEW param, is logged and falls through to return false for other
                        // handlers.
                        if(params != null && params.size() > 0) {
                            Object paramsCustomView = params.get(Action.ActionParam.CUSTOM_VIEW);
                            if(paramsCustomView instanceof String) {
                                String customView = (String) paramsCustomView;

                                // tutorial action
                                if ("tutorial".equalsIgnoreCase(customView)) {
                                    mTutorialView.showTutorial();
                                    return true;
                                }
                                // page browser custom action
                                else if ("PageBrowser".equalsIgnoreCase(customView)) {
                                    if(mReaderFragment != null) {
                                        // An open page browser is closed through onBackPressed, so
                                        // its back handling runs. A closed one is shown in
                                        // pageBrowser_container, and pending auto-hide is
                                        // cancelled so the bars stay while it is open.
                                        if(mReaderFragment.isPageBrowserVisible()) {
                                            onBackPressed();
                                            isPageBrowserVisible = false;
                                            return true;
                                        }
                                        else {
                                            isPageBrowserVisible = true;
                                            cancelAutoHideNavBars();
                                            mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }

                        Log.d(TAG, "Action: " + actionName);
                        break;
                    }

                    case DOWNLOAD_EDITION: {
                        // Starts a download of the current collection. This listener only logs in
                        // debug builds and reports failures; it changes no UI itself.
                        IContentManager.IContentProgressListener listener = new IContentManager.IContentProgressListener() {
                            @Override
                            public void deliverContent(IContent content) {
                                if (PSUtils.isDebug()) {
                                    Log.d(TAG, "Downloaded and unzipped: " + content.getUrl());
                                }
                            }

                            @Override
                            public void failed(ContentException error) {
                                onContentException(error);
                            }

                            @Override
                            public void progressUpdate(String requestUrl, int percentageComplete, PSEditionManager.PSDownloadState state) {
                                if (PSUtils.isDebug()) {
                                    Log.d(TAG, "Downloaded: " + percentageComplete + "%");
                                }
                            }
                        };

                        ReaderManagerInstance.getInstance().getEditionManager().get(getCurrentEdition(), listener);

                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case DELETE_EDITION: {
                        // Removes the current collection's download and reports the outcome to the
                        // user with a toast in both cases.
                        IContentManager.IContentListener listener = new IContentManager.IContentListener<PageCollection>() {
                            @Override
                            public void deliverContent(PageCollection content) {
                                if (PSUtils.isDebug()) {
                                    Log.d(TAG, "Deleted: " + content.getUrl());
                                }
                                PSUtils.displayToast(ReaderContainerActivity.this, getString(R.string.toast_edition_deleted_success) + ": " + content.getDisplayName());
                            }

                            @Override
                            public void failed(ContentException error) {
                                onContentException(error);
                                PSUtils.displayToast(ReaderContainerActivity.this, getString(R.string.toast_edition_deleted_failure));
                            }
                        };

                        ReaderManagerInstance.getInstance().getEditionManager().remove(getCurrentEdition(), listener);

                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case DOWNLOAD_EDITION_STARTED:
                    case DOWNLOAD_EDITION_FINISHED:
                    case DOWNLOAD_EDITION_FAILED:
                    case DELETED_EDITION:
                    case BOOKMARK_ADDED:
                    case BOOKMARK_REMOVED:
                    case PAGE_SAVED:
                    case PAGE_DELETED:
                    // Status notifications only change button states. They are applied as a
                    // single-action refresh with the STATE param, or DEFAULT when that param is
                    // absent.
                    case ORIENTATION_CHANGED: {
                        handleSingleAction(action, state);
                        return true;
                    }

                    case UPDATED_FIT_TO_WIDTH: {
                        if (paramsExist) {
                            Object fitToWidth = params.get(Action.ActionParam.FIT_TO_WIDTH);
                            // ACTIVE only when FIT_TO_WIDTH is a Boolean true. Without params,
                            // nothing is refreshed, but the action is still consumed.
                            if (fitToWidth instanceof Boolean && (boolean) fitToWidth) {
                                state = PSConfigItemState.ITEM_STATE.ACTIVE;
                            }

                            handleSingleAction(action, state);
                        }
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case CLOSE_VIEW:
                    case CLOSE_READER: {
                        // Routed through onBackPressed, so an open drawer, menu, tutorial or
                        // reader history is closed first, before the activity itself.
                        onBackPressed();
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case CLOSE_MENU: {
                        // Hides the floating menu only if it is showing; the action is consumed
                        // either way.
                        if (mMenuFabView != null && !mMenuFabView.isHidden()) {
                            mMenuFabView.shouldHideMenu(true);
                        }
                        Log.d(TAG, "Action: " + actionName);
                        return true;
                    }

                    case EDITION_LOADED: {
                        // The holder is null when the action has no params or no reader is set
                        // yet. In that case no state is applied and neither the first-load page
                        // browser nor auto-hide runs.
                        ActionStateHolder actionStateHolder = handleEditionLoaded(action, params);
                        if (actionStateHolder != null) {
                            onStateChanged(actionStateHolder.mActions, actionStateHolder.mStates);

                            if (paramsExist) {
                                Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);
                                if (pageNumObj instanceof Integer) {
                                    int pnum = (int) pageNumObj;
                                    Log.d(TAG, "Action: " + actionName + " to " + pnum);
                                }

                                Object edition = params.get(Action.ActionParam.EDITION);
                                Object editionGuid = params.get(Action.ActionParam.EDITION_GUID);

                                // The edition id comes from the EDITION param when it is a
                                // ReaderEdition, and otherwise from EDITION_GUID.
                                String editionId = edition instanceof ReaderEdition ? ((ReaderEdition)edition).getId() : editionGuid.toString();
                                if(shouldOpenPageBrowserOnFirstLoad(editionId)) {
                                    // The id is recorded before the browser is shown, so
                                    // shouldOpenPageBrowserOnFirstLoad returns false for this
                                    // edition from now on and the browser opens automatically only
                                    // once per edition.
                                    ReaderPreferences.addPref(ReaderPreferences.getPrefs(getEditionPrefsKey()), editionId, true);
                                    mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                                }
                            }

                            // Should the navbars be auto-hidden?
                            if(getConfigSettings() != null) {
                                // Hides bars that were configured to be hidden at launch once the
                                // edition has loaded. setupComponents already marked them hidden.
                                if (!getConfigSettings().displayNavBarOnLaunch) {
                                    autoHideNavBars();
                                }
                            }
                        }
                        return true;
                    }

                    case TOGGLE_PAGEBROWSER: {
                        // Toggles without updating isPageBrowserVisible. That flag follows the
                        // PAGEBROWSER_VISBILITY_CHANGED action handled below.
                        if(mReaderFragment.isPageBrowserVisible()) {
                            onBackPressed();
                        }
                        else {
                            mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                        }
                        return true;
                    }

                    case PAGEBROWSER_VISBILITY_CHANGED: {
                        // Converts the visibility into item states for the page-browser button
                        // and, when the browser closes, for the current page's controls.
                        ActionStateHolder actionStateHolder = handlePageBrowserVisibilityChange(action, params);
                        if (actionStateHolder != null) {
                            onStateChanged(actionStateHolder.mActions, actionStateHolder.mStates);
                        }
                        return true;
                    }

                    case TTS_DIALOG_VISIBILITY_CHANGED: {
                        ActionStateHolder actionStateHolder = handleTTSDialogVisibilityChange(action, params);
                        if (actionStateHolder != null) {
                            onStateChanged(actionStateHolder.mActions, actionStateHolder.mStates);
                        }
                        return true;
                    }

                    case FONT_ADJUSTER_VISIBILITY_CHANGED: {
                        ActionStateHolder actionStateHolder = handleFontAdjusterDialogVisibilityChange(action, params);
                        if (actionStateHolder != null) {
                            onStateChanged(actionStateHolder.mActions, actionStateHolder.mStates);
                        }
                        return true;
                    }

                    case PDF_TAPPED: {
                        // to support pdfs with navBar visibility
                        if (getConfigSettings().magazineMode) {
                            cancelAutoHideNavBars();

                            mNavBarsAreVisible = !mNavBarsAreVisible;
                            if (mNavBarsAreVisible) {
                                showNavBar();
                                showFooterNavBar();
                            } else {
                                autoHideNavBars();
                            }
                        }
                        return true;
                    }

                    case NOT_SUPPORTED: {
                        // The action manager decides how an unsupported action is presented.
                        ReaderManagerInstance.getInstance().getActionManager().handleNotSupported(this, action);
                        return true;
                    }

                    default: {
                        break;
                    }
                }

            } catch(Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        }
        // Reached for a null action, after an exception and for every case that breaks instead of
        // returning.
        return false;
    }

    protected void showNavBars() {
        try
        {
            showNavBar();
            showFooterNavBar();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Convenience overload that keys by the edition's id.
     */
    protected boolean shouldOpenPageBrowserOnFirstLoad(final ReaderEdition edition) {
        return shouldOpenPageBrowserOnFirstLoad(edition.getId());
    }
    /**
     * True only when all three hold: the global "usePageBrowserOnLaunch" preference is on (it
     * defaults to the config's pageBrowserOnLaunch), the bars are shown at launch, and the edition
     * id is not yet recorded in the getEditionPrefsKey preferences. For example, an unseen id
     * "abc" with both config flags on gives true; once EDITION_LOADED has stored abc=true, it
     * gives false.
     */
    protected boolean shouldOpenPageBrowserOnFirstLoad(final String editionId) {
        SharedPreferences editionPrefs = ReaderPreferences.getPrefs(getEditionPrefsKey());

        boolean shouldPageBrowser = ReaderPreferences.getInternalPrefs().getBoolean("usePageBrowserOnLaunch", getConfigSettings() != null && getConfigSettings().pageBrowserOnLaunch);
        boolean shouldNavbars = getConfigSettings() != null && getConfigSettings().displayNavBarOnLaunch;
        boolean hasPageBrowserS= editionPrefs.getBoolean(editionId, false);

        return shouldPageBrowser && shouldNavbars && !hasPageBrowserS;
    }

    /**
     * Name of the preferences that record which editions have already had their first-load page
     * browser. Subclasses can override it to keep separate records.
     */
    protected String getEditionPrefsKey() {
        return "edition_opened";
    }

    /**
     * Applies the page's item states and then, in magazine mode with bars that are hidden at
     * launch but currently shown, hides the bars at once. If the action before this PAGE_CHANGED
     * was GOTOPAGE, OPEN_NEXT_PAGE or OPEN_PREVIOUS_PAGE, the bars are left alone; any other
     * previous action, or an empty history, hides them. For example, the history [NAVBAR_TOGGLE,
     * PAGE_CHANGED] hides the bars, while [OPEN_NEXT_PAGE, PAGE_CHANGED] does not.
     */
    public void onPageChanged(final Action action, final ActionStateHolder actionStateHolder) {
        try {
            HashMap<Action.ActionParam, Object> params = action.getParams();
            Action.ActionName actionName = action.getName();

            if (actionStateHolder != null) {
                onStateChanged(actionStateHolder.mActions, actionStateHolder.mStates);

                // Content/Page Changes Show/Hide Behaviour
                PSConfigGenericReaderSettings settings = getConfigSettings();
                if(settings != null) {
                    if (settings.magazineMode && !settings.displayNavBarOnLaunch && mNavBarsAreVisible) {
                        // If the prev Action also was paging, don't extend the hide
                        int stackSize = mActionStack.size();

                        if(stackSize > 1) {
                            // The last entry is the current PAGE_CHANGED, which handleAction
                            // appended, so the entry before it is at size minus two.
                            Action prevAction = mActionStack.get(stackSize - 2);

                            if (prevAction != null) {
                                Action.ActionName prevActionName = prevAction.getName();
                                switch (prevActionName) {
                                    case GOTOPAGE:
                                    case OPEN_NEXT_PAGE:
                                    case OPEN_PREVIOUS_PAGE: {
                                        break;
                                    }

                                    default: {
                                        cancelAutoHideNavBars();
                                        autoHideNavBars();
                                        break;
                                    }
                                }
                            }
                            else {
                                cancelAutoHideNavBars();
                                autoHideNavBars();
                            }
                        }
                        else {
                            cancelAutoHideNavBars();
                            autoHideNavBars();
                        }
                    }
                }

                if (params != null) {
                    Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);
                    if (pageNumObj instanceof Integer) {
                        int pnum = (int) (Integer) pageNumObj;
                        Log.d(TAG, "Action: " + actionName + " to " + pnum);
                    }
                }

                // A page change on a normal page type reloads both banners, so the next request
                // carries the new page's content URL.
                if (mInitialContentOptions != null && mInitialContentOptions.pageType.equals("normal")) {
                    mAdCount = 0;
                    fetchAdd(mAdViewTop);
                    fetchAdd(mAdViewBottom);
                }
            }
        }catch(Exception t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Builds the parallel action and state lists for a page. It returns null unless PAGE_NUM is an
     * Integer. Header items come first, then footer items, each in left, middle and right order.
     * The bookmark and page-download entries are then moved to the end with the page's own states,
     * followed by previous and next with the first/last-page states. For example, a header with
     * [ADD_BOOKMARK DEFAULT, SHARE DEFAULT] and an ACTIVE bookmarked state gives [SHARE,
     * ADD_BOOKMARK] with [DEFAULT, ACTIVE].
     */
    public ActionStateHolder createPageChangedActions(final Action action, HashMap<Action.ActionParam, Object> params) {
        if (params != null) {
            try
            {
                Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);
                if (pageNumObj instanceof Integer) {
                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> actionStates = new ArrayList<>();

                    // Load Nav Bar Actions
                    addNavBarActions(mHeaderNavBar, actions, actionStates);
                    addNavBarActions(mFooterNavBar, actions, actionStates);

                    // Bookmark Toggle
                    Action bookmarkAction = new Action(Action.ActionName.ADD_BOOKMARK, action.getOrigin());
                    int bookmarkIndex = -1;

                    // see if it exists first from the nav bars
                    for (int i = 0; i < actions.size(); i++) {
                        if (actions.get(i).getName() == Action.ActionName.ADD_BOOKMARK) {
                            bookmarkIndex = i;
                            break;
                        }
                    }
                    // Only the first ADD_BOOKMARK match is moved. Its state is removed at the same
                    // index, so the two lists stay aligned.
                    if (bookmarkIndex > -1) {
                        bookmarkAction = actions.remove(bookmarkIndex);
                        actionStates.remove(bookmarkIndex);
                    }
                    bookmarkAction.addParams(action.getParams());
                    ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(bookmarkAction);

                    PSConfigItemState.ITEM_STATE bookmarkState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_BOOKMARKED_STATE);
                    // Without an IS_BOOKMARKED_STATE param, the bookmark entry is not added back,
                    // so a bookmark item from the nav bar disappears from the result.
                    if (bookmarkAction != null && bookmarkState != null) {
                        actions.add(bookmarkAction);
                        actionStates.add(bookmarkState);
                    }

                    // Page Download Toggle
                    Action pageDownloadAction = new Action(Action.ActionName.DOWNLOAD_PAGE, action.getOrigin());
                    int pageDownloadIndex = -1;

                    // see if it exists first from the nav bars
                    for (int i = 0; i < actions.size(); i++) {
                        if (actions.get(i).getName() == Action.ActionName.DOWNLOAD_PAGE) {
                            pageDownloadIndex = i;
                            break;
                        }
                    }
                    // The download entry is handled the same way as the bookmark entry: it is
                    // taken out of the nav-bar list and re-added only when IS_DOWNLOADED_STATE is
                    // present.
                    if (pageDownloadIndex > -1) {
                        pageDownloadAction = actions.remove(pageDownloadIndex);
                        actionStates.remove(pageDownloadIndex);
                    }

                    pageDownloadAction.addParams(action.getParams());
                    ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(pageDownloadAction);

                    PSConfigItemState.ITEM_STATE downloadState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_DOWNLOADED_STATE);
                    if (pageDownloadAction != null && downloadState != null) {
                        actions.add(pageDownloadAction);
                        actionStates.add(downloadState);
                    }

                    // Previous Page Toggle
                    if (action.getParam(Action.ActionParam.IS_FIRSTPAGE_STATE) != null) {
                        Action previousPageAction = new Action(Action.ActionName.OPEN_PREVIOUS_PAGE, action.getOrigin());
                        previousPageAction.setParams(action.getParams());
                        ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(previousPageAction);

                        PSConfigItemState.ITEM_STATE isFirstPageState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_FIRSTPAGE_STATE);
                        if (isFirstPageState != null) {
                            actions.add(previousPageAction);
                            actionStates.add(isFirstPageState);
                        }
                    }

                    // Next Page Toggle
                    if (action.getParam(Action.ActionParam.IS_LASTPAGE_STATE) != null) {
                        Action nextPageAction = new Action(Action.ActionName.OPEN_NEXT_PAGE, action.getOrigin());
                        nextPageAction.setParams(action.getParams());
                        ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(nextPageAction);

                        PSConfigItemState.ITEM_STATE isLastPageState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_LASTPAGE_STATE);
                        if (isLastPageState != null) {
                            actions.add(nextPageAction);
                            actionStates.add(isLastPageState);
                        }
                    }

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = actionStates;

                    return actionStateHolder;
                }
            }catch(Throwable t){
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        }
        return null;
    }

    /**
     * Collects the actions and current states of every item in one bar's left, middle and right
     * areas. A null bar or item list adds nothing.
     */
    private void addNavBarActions(PSNavigationBarView header, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> actionStates) {
        if (header != null) {
            PSConfigNavigationBarItems navitems = header.getItemsList();
            if (navitems != null) {
                addNavItemsToActions(navitems.left, actions, actionStates);
                addNavItemsToActions(navitems.middle, actions, actionStates);
                addNavItemsToActions(navitems.right, actions, actionStates);
            }
        }
    }

    /**
     * Skips items without a current state or without an action on that state. For the others, it
     * appends a new Action built from the state's action, with default params added, and the
     * item's current state at the same index.
     */
    private void addNavItemsToActions(List<IConfigItem> iConfigItems, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> actionStates) {
        if (iConfigItems != null) {
            for (IConfigItem item : iConfigItems) {
                if (item.getCurrentConfigItemState() != null && item.getCurrentConfigItemState().action != null) {
                    Action navBarAction = new Action(item.getCurrentConfigItemState().action);
                    ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(navBarAction);

                    actions.add(navBarAction);
                    actionStates.add(item.getCurrentState());
                }
            }
        }
    }

    /**
     * True when either toolbar has a back button. onBackPressed then sends BackToSection instead
     * of finishing.
     */
    protected boolean hasBackButtonInToolbar() {
        return mBackBtnInHeaderToolbar || mBackBtnInFooterToolbar;
    }

    /**
     * Initial states after an edition loads. It needs non-empty params and a reader, otherwise it
     * returns null. It starts from the page-changed lists, which stay empty when PAGE_NUM is
     * missing, and appends TOGGLE_FIT_TO_WIDTH as ACTIVE when the flag is true and DEFAULT when it
     * is false.
     */
    protected ActionStateHolder handleEditionLoaded(Action action, HashMap<Action.ActionParam, Object> params) {
        try
        {
            if (params != null && params.size() > 0 && mReaderFragment != null) {
                // paging info
                ArrayList<Action> actions = new ArrayList<>();
                ArrayList<PSConfigItemState.ITEM_STATE> actionStates = new ArrayList<>();

                ActionStateHolder holder = createPageChangedActions(action, params);
                if (holder != null) {
                    actions = holder.mActions;
                    actionStates = holder.mStates;
                }

                // fit to width/fullscreen if (applicable)
                if (action.getParam(Action.ActionParam.FIT_TO_WIDTH) != null) {
                    Boolean fitToWidthState = (Boolean) action.getParam(Action.ActionParam.FIT_TO_WIDTH);
                    Action fitToWidthAction = new Action(Action.ActionName.TOGGLE_FIT_TO_WIDTH, TAG);

                    fitToWidthAction.addParam(Action.ActionParam.FIT_TO_WIDTH, fitToWidthState);
                    actions.add(fitToWidthAction);

                    PSConfigItemState.ITEM_STATE actionState = PSConfigItemState.ITEM_STATE.DEFAULT;
                    if (fitToWidthState) {
                        actionState = PSConfigItemState.ITEM_STATE.ACTIVE;
                    }
                    actionStates.add(actionState);
                }


                // Send combined actions into a holder, so we can fire all 'states in one go'
                ActionStateHolder actionStateHolder = new ActionStateHolder();
                actionStateHolder.mActions = actions;
                actionStateHolder.mStates = actionStates;

                return actionStateHolder;
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Returns null unless VISIBILITY is an Integer. When the browser becomes visible, the footer
     * is hidden, auto-hide is cancelled and the browser item becomes ACTIVE. When it closes, the
     * footer returns if the bars are flagged visible, auto-hide is re-armed for the next check,
     * the item becomes DEFAULT and the current page's controls are rebuilt. In both cases an
     * OPEN_CUSTOM_VIEW action with the CUSTOM_VIEW name, which may be null, is appended as the
     * browser item's entry.
     */
    protected ActionStateHolder handlePageBrowserVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        try
        {
            if (params != null && params.size() > 0) {
                Object paramsVisibility = params.get(Action.ActionParam.VISIBILITY);
                if (paramsVisibility instanceof Integer) {
                    Object paramsCustomView = params.get(Action.ActionParam.CUSTOM_VIEW);

                    int visibility = (int) paramsVisibility;
                    String customView = paramsCustomView instanceof String ? (String) paramsCustomView : null;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> actionStates = new ArrayList<>();

                    // handle visibility of nav bars etc.
                    PSConfigItemState.ITEM_STATE pageBrowserState = null;
                    if (visibility == View.VISIBLE) {
                        isPageBrowserVisible = true;
                        // The footer is hidden with false, which is the opposite flag to the
                        // hideFooterNavBar(true) call used for pinch-to-zoom.
                        hideFooterNavBar(false);

                        cancelAutoHideNavBars();
                        pageBrowserState = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isPageBrowserVisible = false;

                        // Auto-Hide?
                        if(mNavBarsAreVisible) {
                            showFooterNavBar();

                            // Only arms auto-hide; the hide is scheduled the next time
                            // checkForAutoHideNavBars runs.
                            mHideNavBarsAfterDuration = true;
                        }

                        pageBrowserState = PSConfigItemState.ITEM_STATE.DEFAULT;

                        // Update the nav bars
                        if(mReaderFragment != null) {
                            BaseReaderPage page = getCurrentPage();

                            // page is declared as BaseReaderPage, so this check only rules out
                            // null.
                            if(page instanceof BaseReaderPage) {
                                // Build the action
                                Action pageAction = new Action(Action.ActionName.PAGE_CHANGED, TAG);
                                // Builds a synthetic PAGE_CHANGED from the current page, so the
                                // bookmark, download and paging buttons match that page after the
                                // browser closes.
                                pageAction.setParams(action.getParams());

                                // populate the params
                                pageAction.addParam(Action.ActionParam.PAGE_NUM, page.getPageNum());

                                // also handle bookmark state
                                boolean isBookmarked = page.isBookmarked();
                                pageAction.addParam(Action.ActionParam.IS_BOOKMARKED, page.isBookmarked());
                                PSConfigItemState.ITEM_STATE bookmarkedItemState = PSConfigItemState.ITEM_STATE.DEFAULT;
                                if (isBookmarked) {
                                    bookmarkedItemState = PSConfigItemState.ITEM_STATE.ACTIVE;
                                }
                                action.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, bookmarkedItemState);

                                // also handle download state
                                boolean isDownloaded = page.isDownloaded();
                                action.addParam(Action.ActionParam.IS_DOWNLOADED, isDownloaded);
                                PSConfigItemState.ITEM_STATE downloadedItemState = PSConfigItemState.ITEM_STATE.DEFAULT;
                                if (isDownloaded) {
                                    downloadedItemState = PSConfigItemState.ITEM_STATE.ACTIVE;
                                }
                                action.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, downloadedItemState);

                                // Fire the action
                                ActionStateHolder holder = createPageChangedActions(pageAction, pageAction.getParams());
                                if (holder != null) {
                                    actions = holder.mActions;
                                    actionStates = holder.mStates;
                                }
                            }
                        }
                    }

                    // The browser button is matched by an OPEN_CUSTOM_VIEW action that carries the
                    // custom view's name.
                    Action customViewAction = new Action(Action.ActionName.OPEN_CUSTOM_VIEW, action.getOrigin());
                    ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(customViewAction);
                    customViewAction.addParam(Action.ActionParam.CUSTOM_VIEW, customView);

                    actions.add(customViewAction);
                    actionStates.add(pageBrowserState);

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = actionStates;

                    return actionStateHolder;
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Null whenever no reader is set.
     */
    protected BaseReaderPage getCurrentPage() {
        if (mReaderFragment != null) {
            return mReaderFragment.getCurrentPage();
        }
        return null;
    }

    /**
     * Helper to get the current page fragment from the reader adapter
     * @return The current page fragment, or null if not available
     */
    public Fragment getCurrentPageFragment() {
        if (mReaderFragment == null) {
            Log.w(TAG, "mReaderFragment is null, cannot query current page adapter info");
            return null;
        }

        try {
            // The index is range-checked against the adapter before getItem is called. For
            // example, with 10 pages, index 10 or -1 gives null.
            BasePagerAdapter<PageGroup, PageGroups> adapter = mReaderFragment.getPagesAdapter();
            if (adapter == null) {
                Log.w(TAG, "Pages adapter is null");
                return null;
            }

            int currentIndex = mReaderFragment.getCurrentPageIndex();
            int pageCount = adapter.getCount();

            if (currentIndex < 0 || currentIndex >= pageCount) {
                return null;
            } else {
                try {
                    // Get the fragment for the current index from the adapter
                    return adapter.getItem(currentIndex);
                } catch (Exception e) {
                    Log.w(TAG, "Could not get current page group from adapter", e);
                    return null;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error querying current page adapter info", t);
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            return null;
        }
    }

    /**
     * Maps the TTS dialog's VISIBILITY to ACTIVE or DEFAULT for the TOGGLE_TTS_DIALOG item and
     * records it in isTTSDialogVisible. It returns null without an Integer VISIBILITY param. No
     * default params are added to this action.
     */
    protected ActionStateHolder handleTTSDialogVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        try
        {
            if (params != null && params.size() > 0) {
                Object paramsVisibility = params.get(Action.ActionParam.VISIBILITY);
                if (paramsVisibility instanceof Integer) {
                    int visibility = (int) paramsVisibility;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> actionStates = new ArrayList<>();

                    PSConfigItemState.ITEM_STATE ttsDialogState = null;
                    if (visibility == View.VISIBLE) {
                        isTTSDialogVisible = true;
                        ttsDialogState = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isTTSDialogVisible = false;
                        ttsDialogState = PSConfigItemState.ITEM_STATE.DEFAULT;
                    }

                    Action ttsAction = new Action(Action.ActionName.TOGGLE_TTS_DIALOG, action.getOrigin());

                    actions.add(ttsAction);
                    actionStates.add(ttsDialogState);

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = actionStates;

                    return actionStateHolder;
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Same mapping for the font adjuster, applied to the FONT_ADJUSTER item. Default params are
     * added to this action before it is returned.
     */
    protected ActionStateHolder handleFontAdjusterDialogVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        try
        {
            if (params != null && params.size() > 0) {
                Object paramsVisibility = params.get(Action.ActionParam.VISIBILITY);
                if (paramsVisibility instanceof Integer) {
                    int visibility = (int) paramsVisibility;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> actionStates = new ArrayList<>();

                    PSConfigItemState.ITEM_STATE fontAdjusterDialogState = null;
                    if (visibility == View.VISIBLE) {
                        isFontAdjusterDialogVisible = true;
                        fontAdjusterDialogState = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isFontAdjusterDialogVisible = false;
                        fontAdjusterDialogState = PSConfigItemState.ITEM_STATE.DEFAULT;
                    }

                    Action fontAdjusterAction = new Action(Action.ActionName.FONT_ADJUSTER, action.getOrigin());
                    ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(fontAdjusterAction);

                    actions.add(fontAdjusterAction);
                    actionStates.add(fontAdjusterDialogState);

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = actionStates;

                    return actionStateHolder;
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Wraps one action and its state into one-element lists. Default params are added to the
     * action itself, so the caller's Action object is changed.
     */
    protected void handleSingleAction(final Action action, final PSConfigItemState.ITEM_STATE state) {

        try
        {
            ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(action);
            ArrayList<Action> actions = new ArrayList<>();
            ArrayList<PSConfigItemState.ITEM_STATE> actionStates = new ArrayList<>();

            actions.add(action);
            actionStates.add(state);

            onStateChanged(actions, actionStates);

            Log.d(TAG, "Action: " + action);
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Every state change ends here and is passed on to refreshControls.
     */
    public void onStateChanged(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> actionStates) {
        try
        {
            refreshControls(getCurrentPage() != null ? getCurrentPage() : null, actions, actionStates);
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Pushes the edition's download status once every present component has loaded. A missing
     * header, drawer or floating menu counts as loaded. Each component's loaded callback calls
     * this method, so the last one to finish triggers the push. A finished download is sent as
     * INACTIVE and one in progress as ACTIVE, both through handleAction. A failed or cancelled
     * download goes as DEFAULT through handleSingleAction, which does not record it in
     * mActionStack.
     */
    public void onMenuAndNavLoaded() {
        try
        {
            boolean navBarsReadyToRequestState = mHeaderNavBar == null || mHeaderNavBar.isLoaded();
            boolean menuReadyToRequestState = mMenuDrawer == null || mMenuDrawer.isLoaded();
            boolean fabReadyToRequestState = mMenuFabView == null || mMenuFabView.isLoaded();

            if (menuReadyToRequestState && navBarsReadyToRequestState && fabReadyToRequestState) {
                if (mReaderFragment != null) {
                    PageCollection collection = getCurrentEdition();

                    if (collection != null) {
                        // any pre-existing download state?
                        IEditionManager editionManager = ReaderManagerInstance.getInstance().getEditionManager();

                        // The checks are tried in order, so a downloaded edition never reports
                        // in-progress or failed.
                        if (editionManager.isDownloaded(collection)) {
                            Action downloadAction = new Action(Action.ActionName.DOWNLOAD_EDITION_FINISHED, TAG);
                            downloadAction.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.INACTIVE);
                            downloadAction.addParam(Action.ActionParam.EDITION_GUID, collection.getEditionGuid());
                            handleAction(downloadAction);
                        } else if (editionManager.isInProgress(collection)) {
                            Action downloadAction = new Action(Action.ActionName.DOWNLOAD_EDITION_STARTED, TAG);
                            downloadAction.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
                            downloadAction.addParam(Action.ActionParam.EDITION_GUID, collection.getEditionGuid());
                            handleAction(downloadAction);
                        } else {
                            PSEditionManager.PSDownloadState downloadState = editionManager.getState(collection.getId());

                            // its failed/cancelled
                            if(editionManager.matchesState(downloadState, PSEditionManager.PSDownloadState.FAILURE) || editionManager.matchesState(downloadState, PSEditionManager.PSDownloadState.CANCELLED)) {
                                Action downloadAction = new Action(Action.ActionName.DOWNLOAD_EDITION_FAILED, TAG);
                                downloadAction.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
                                downloadAction.addParam(Action.ActionParam.EDITION_GUID, collection.getEditionGuid());
                                handleSingleAction(downloadAction, PSConfigItemState.ITEM_STATE.DEFAULT);
                            }
                        }
                    }
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }
    //endregion

    //region BaseActivity Messages
    public void onMenuLoaded() {
        // Drawer loaded callback; the state push still waits for the other components.
        try
        {
            // Menu loaded
            onMenuAndNavLoaded();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    public void onFloatingMenuLoaded() {
        // Floating menu loaded callback; it uses the same readiness check as the drawer.
        try
        {
            // Menu loaded
            onMenuAndNavLoaded();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    public void onNavBarLoaded(boolean isUpdate) {
        try
        {
            if (mReaderFragment != null) {
                mHeaderNavBar.updatePageLabel(mReaderFragment.getPageNumberLabel(), false);
                mFooterNavBar.updatePageLabel(mReaderFragment.getPageNumberLabel(), false);
            }

            if (mMenuDrawer != null) {
                mMenuDrawer.updateMenuContent(getConfigMenu(), mHeaderNavBar.getRemovedRepository(), isUpdate);
            }

            if (mMenuFabView != null) {
                mMenuFabView.updateMenuContent(getConfigFloatingMenu(), mHeaderNavBar.getRemovedRepository(), isUpdate);
            }

            if (isUpdate) {
                onMenuAndNavLoaded();
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

        super.onNavBarLoaded(isUpdate);
    }
    //endregion

    //region Listeners
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try
        {
            if (item.getItemId() == android.R.id.home) {
                // Home opens the drawer. If mMenuDrawer is null, the exception is reported and the
                // call falls through to super.
                mMenuDrawer.openDrawer();
                return true;
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the topmost layer first, in this order: open drawer, shown floating menu, visible
     * tutorial, reader history, fragment back stack. Only after all of these does it leave. With a
     * back button in a toolbar, leaving means notifying a BackToSection custom view instead of
     * finishing. For example, with the drawer open and one back-stack entry, the first press only
     * closes the drawer.
     */
    public void onBackPressed() {
        try
        {
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();

            if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen()) {
                mMenuDrawer.closeDrawer();
            } else if (mMenuFabView != null && !mMenuFabView.isHidden()) {
                mMenuFabView.shouldHideMenu(true);
            } else if (mTutorialView != null && !mTutorialView.isHidden()) {
                mTutorialView.hideTutorial();
            } else if (mReaderFragment != null && mReaderFragment.canGoBack()) {
                mReaderFragment.goBack();
            } else if (stackCount > 0) {
                // popBackStackImmediate runs the pop synchronously, so the next press sees the
                // updated count.
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                if(hasBackButtonInToolbar()) {
                    // Send (via observer) a custom action - backToSection
                    Action backAction = new Action(Action.ActionName.OPEN_CUSTOM_VIEW, TAG);
                    ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(backAction);
                    backAction.addParam(Action.ActionParam.CUSTOM_VIEW, "BackToSection");
                    ReaderManagerInstance.getInstance().getActionManager().notify(backAction);
                } else {
                    super.onBackPressed();
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }
    //endregion

    public void openPageNumberSpinner() {
        try
        {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            final View pagenumberView = layoutInflater.inflate(R.layout.view_reader_pagenumber, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(pagenumberView);

            // show() creates and displays the dialog; the reference is kept so the button can
            // dismiss it.
            final AlertDialog alertDialog = alertDialogBuilder.show();

            final Spinner mSpinner = pagenumberView.findViewById(R.id.spinnerView);
            Button mButton = pagenumberView.findViewById(R.id.spinnerButton);

            if(mSpinner != null) {
                mPageNumberSpinner = mSpinner;
            }

            pagenumberView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try
                    {
                        // Each dialog inflates a new spinner with no tag, so updateSpinnerContent
                        // always loads its adapter here.
                        updateSpinnerContent(mPageNumberSpinner);
                        pagenumberView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }catch(Throwable t){
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    }
                }
            });

            mButton.setOnClickListener(v -> {
                try
                {
                    // The position is an index into the page groups, which is the order
                    // loadSpinnerAdapter used. -1 means nothing is selected.
                    int position = mPageNumberSpinner.getSelectedItemPosition();
                    if(position > -1) {
                        handleSpinnerClick(position);
                    }
                    alertDialog.dismiss();
                }catch(Throwable t){
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
            });
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Applies the lists to both bars, the drawer and the floating menu, then re-applies the bars'
     * layout params on the UI thread so that they lay out again. Relayout happens only when a bar
     * changed and either a floating menu exists or the drawer was not refreshed. For example, with
     * no floating menu and a drawer that refreshed, a changed header is not re-laid out here. Null
     * lists are replaced with empty ones.
     */
    public void refreshControls(BaseReaderPage page, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> actionStates) {
        try
        {
            if (actions == null) {
                actions = new ArrayList<Action>();
            }

            if (actionStates == null) {
                actionStates = new ArrayList<PSConfigItemState.ITEM_STATE>();
            }

            boolean headerIsNeedingUpdate = refreshNavBar(actions, actionStates, true);
            boolean footerIsNeedingUpdate = refreshNavBar(actions, actionStates, false);

            boolean menuWasNotRefreshed = mMenuDrawer == null || getConfigMenu() == null
                    || !refreshTargetMenu(mMenuDrawer, actions, actionStates, getConfigMenu());
            // true when a floating menu handled the lists, otherwise true only when the drawer did
            // not refresh.
            boolean viewsNeedUpdate;

            if (mMenuFabView != null && getConfigFloatingMenu() != null) {
                refreshTargetMenu(mMenuFabView, actions, actionStates, getConfigFloatingMenu());
                mMenuFabView.refreshToolbars(actions, actionStates);
                viewsNeedUpdate = true;
            } else {
                viewsNeedUpdate = menuWasNotRefreshed;
            }

            // update views after changes made (if needed)
            if (viewsNeedUpdate && (headerIsNeedingUpdate || footerIsNeedingUpdate)) {
                boolean finalHeaderIsNeedingUpdate = headerIsNeedingUpdate;
                boolean finalFooterIsNeedingUpdate = footerIsNeedingUpdate;

                runOnUiThread(() -> {
                    try {
                        if (finalHeaderIsNeedingUpdate && mHeaderNavBar != null) {
                            ViewGroup.LayoutParams params = mHeaderNavBar.getLayoutParams();
                            // Setting the same params again makes the view request a new layout.
                            mHeaderNavBar.setLayoutParams(params);
                        }

                        if (finalFooterIsNeedingUpdate && mFooterNavBar != null) {
                            ViewGroup.LayoutParams params = mFooterNavBar.getLayoutParams();
                            mFooterNavBar.setLayoutParams(params);
                        }
                    }catch(Throwable t){
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    }
                });
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Applies every action to every item group of the menu through the EditionState. For example,
     * 3 actions and 2 groups make 6 updateMenuStates calls. The menu is redrawn only when some
     * index changed and the view has loaded. It returns false for empty lists, no changes or an
     * unloaded view, and true after a redraw or when the config has no item map.
     */
    public boolean refreshTargetMenu(IMenuView menuView, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> actionStates, IConfigMenu menuConfig) {
        if (menuView != null && menuConfig != null) {
            try {
                EditionState editionState = menuView.getEditionState();

                if (editionState != null && actions != null && actionStates != null) {
                    int actionSize = actions.size();

                    if (actionSize > 0 && actionStates.size() > 0) {
                        Map<String, List<IConfigItem>> map = menuConfig.getItemMap();
                        if (map != null) {
                            boolean changesWereMade = false;

                            for (Map.Entry<String, List<IConfigItem>> entry : map.entrySet()) {

                                List<IConfigItem> listElems = entry.getValue();

                                for (int i = 0; i < actionSize; i++)
                                {
                                    Action action = actions.get(i);
                                    PSConfigItemState.ITEM_STATE state = actionStates.get(i);

                                    List<Integer> changedIndexes = editionState.updateMenuStates(action, state, entry.getKey(), listElems);

                                    if (changedIndexes != null && changedIndexes.size() > 0) {
                                        changesWereMade = true;
                                    }
                                }
                            }

                            if (!changesWereMade || !menuView.isLoaded()) {
                                return false;
                            }
                            menuView.refreshMenu();
                        }
                        return true;
                    }
                }
            } catch (Throwable t) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        }
        return false;
    }

    public boolean refreshNavBar(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> actionStates, boolean isHeaderToolbar) {
        try
        {
            // A missing bar returns false without checking its config.
            if (isHeaderToolbar ? mHeaderNavBar != null : mFooterNavBar != null) {
                IConfigNavigationBar config = getConfigNavBar(isHeaderToolbar);

                boolean navBarIsNeedingUpdate = isNavBarUpdateNeeded(config, actions, actionStates, isHeaderToolbar);
                if (navBarIsNeedingUpdate) {
                    if (isHeaderToolbar) {
                        // A bar that needs an update is rebuilt from its config. The last argument
                        // tells setup whether a reader is present.
                        setupHeaderNavBar(config, false, isReaderReady());
                    } else {
                        setupFooterNavBar(config, false, isReaderReady());
                    }
                }
                return navBarIsNeedingUpdate;
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return false;
    }

    /**
     * Ready simply means that a reader fragment has been set.
     */
    protected boolean isReaderReady() {
        return mReaderFragment != null;
    }

    /**
     * Decides whether a bar must be rebuilt. A config without items gives true exactly when the
     * bar still holds a config, so a bar with content is cleared. With an EditionState, any action
     * that changes an index gives true, and an empty action list always gives true. Otherwise the
     * answer is true when any item in any area has exactly one state. For example, one item with a
     * single state forces a rebuild on every refresh.
     */
    public boolean isNavBarUpdateNeeded(final IConfigNavigationBar config, final ArrayList<Action> actions, final ArrayList<PSConfigItemState.ITEM_STATE> actionStates, final boolean isHeaderToolbar) {
        boolean navBarIsNeedingUpdate = false;
        try {
            PSConfigNavigationBarItems navitems = config != null && config.getItems() != null ? config.getItems() : null;

            if (navitems == null) {
                return isHeaderToolbar ? mHeaderNavBar.getNavBarConfig() != null : mFooterNavBar.getNavBarConfig() != null;
            } else {
                EditionState states = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
                int actionSize = actions != null ? actions.size() : 0;

                if (states != null) {
                    if (actionSize > 0) {
                        for (int i = 0; i < actionSize; i++) {
                            Action action = actions.get(i);
                            // actionStates is read at the same index as actions, so both lists
                            // must have the same length.
                            PSConfigItemState.ITEM_STATE state = actionStates.get(i);

                            Map<PSNavigationBarView.NavBar_Area, List<Integer>> changedIndexes = states.updateNavBarStates(action, state, navitems, isHeaderToolbar);
                            if (changedIndexes != null) {
                                for (PSNavigationBarView.NavBar_Area area : changedIndexes.keySet()) {
                                    List<Integer> areaIndexes = changedIndexes.get(area);

                                    if (areaIndexes != null && areaIndexes.size() > 0) {
                                        navBarIsNeedingUpdate = true;
                                    }
                                }
                            }
                        }
                    } else {
                        navBarIsNeedingUpdate = true;
                    }
                }

                if (!navBarIsNeedingUpdate) {
                    boolean needsTTS = false;

                    // check whether any item in left, middle or right has exactly one state
                    if (navitems.left != null) {
                        for (IConfigItem item : navitems.left) {
                            if (item.getStates() != null && item.getStates().size() == 1) {
                                needsTTS = true;
                                break;
                            }
                        }
                    }
                    if (!needsTTS && navitems.middle != null) {
                        for (IConfigItem item : navitems.middle) {
                            if (item.getStates() != null && item.getStates().size() == 1) {
                                needsTTS = true;
                                break;
                            }
                        }
                    }

                    if (!needsTTS && navitems.right != null) {
                        for (IConfigItem item : navitems.right) {
                            if (item.getStates() != null && item.getStates().size() == 1) {
                                needsTTS = true;
                                break;
                            }
                        }
                    }

                    if(needsTTS) {
                        navBarIsNeedingUpdate = true;
                    } else {
                        navBarIsNeedingUpdate = false;
                    }
                }
            }
        }
        catch(Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            return navBarIsNeedingUpdate;
        }

        return navBarIsNeedingUpdate;
    }

    /**
     * Chooses the header or footer config for refreshNavBar.
     */
    public IConfigNavigationBar getConfigNavBar(boolean isHeaderToolbar) {
        return isHeaderToolbar ? getConfigHeaderNavBar() : getConfigFooterNavBar();
    }

    //region Setups
    public void setupTutorial() {
        try
        {
            mTutorialView = findViewById(R.id.tutorialView);
            if (mTutorialView != null) {
                mTutorialView.mTutorialListener = new TutorialView.TutorialListener() {
                    @Override
                    public void shown() {
                        try
                        {
                            // move fab back to start position
                            resetFabPosition();

                            // update preference
                            SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", MODE_PRIVATE);

                            // apply() writes in the background, and shouldShowTutorial reads the
                            // same key.
                            sharedPreferences.edit().putBoolean("shownTutorial", true).apply();
                        }catch(Throwable t){
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                        }
                    }

                    @Override
                    public void hidden() {
                        try
                        {
                            mMenuFabBtn.enableDrag();
                        }catch(Throwable t){
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                        }
                    }
                };

                mTutorialView.postDelayed(() -> {
                    try
                    {
                        if (mMenuFabBtn != null) {
                            if (shouldShowTutorial()) {
                                mTutorialView.showTutorial();
                            }
                        }
                    }catch(Throwable t){
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    }
                }, 333);
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Places the tutorial at the button's initial position, moved up by the header height, then
     * resets the button and locks dragging while the tutorial is visible. For example, a start at
     * (900, 1500) with a 150 px header puts the tutorial at (900, 1350).
     */
    protected void resetFabPosition() {
        try {
            if (mTutorialView != null && mMenuFabBtn != null) {
                float[] coord = mMenuFabBtn.getInitialPosition();
                mTutorialView.updatePosition(coord[0], coord[1] - (mHeaderNavBar != null ? mHeaderNavBar.getHeight() : 0));

                mMenuFabBtn.resetPosition();
                mMenuFabBtn.disableDrag();
            }
        } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * alwaysShowTutorial wins. Otherwise showTutorial shows it only until "shownTutorial" is
     * stored. Without settings, or with both flags off, it returns false.
     */
    protected boolean shouldShowTutorial() {
        try {
            PSConfigGenericReaderSettings settings = getConfigSettings();

            if (settings != null) {
                if (settings.alwaysShowTutorial) {
                    return true;
                } else if (settings.showTutorial) {
                    return !getSharedPreferences("user_preferences", MODE_PRIVATE).getBoolean("shownTutorial", false);
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return false;
    }

    /**
     * Sets up the drawer and then the floating menu. A drawer with a config gets its item states
     * from the shared EditionState, which must run setupMenuStates before the helper reads
     * getMenuStates, and the header's toolbar becomes the support action bar that
     * onOptionsItemSelected relies on. A drawer without a config is marked loaded, closed and
     * locked, so onMenuAndNavLoaded is not held back. The floating button is hidden unless both
     * the floating menu config and its view exist.
     */
    public void setupMenu() {
        try
        {
            // region Setup Drawer
            mMenuDrawer = findViewById(R.id.menu_drawerLayout);
            if (mMenuDrawer != null) {
                IConfigMenu menu = getConfigMenu();
                if (menu != null) {
                    Toolbar toolbar = null;
                    if (mHeaderNavBar != null) {
                        toolbar = mHeaderNavBar.getToolbar();
                    }

                    final LoadingCallback listener = new LoadingCallback() {
                        @Override
                        public void loaded(boolean updated) {
                            try
                            {
                                mMenuDrawer.setLoaded(true);

                                onMenuLoaded();
                            }catch(Throwable t){
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                            }
                        }

                        @Override
                        public void failed(ContentException error) {
                            try
                            {
                                mMenuDrawer.closeDrawers();
                                // On a load failure the drawer is locked closed, so the user
                                // cannot open an empty menu.
                                mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                                onContentException(error);
                            }catch(Throwable t){
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                            }
                        }
                    };

                    EditionState edition = ReaderManagerInstance.getInstance().getConfigManager().getEditionState();
                    mMenuDrawer.setEditionState(edition);

                    edition.setupMenuStates(menu);
                    PSMenuHelper helper = getMenuDrawerHelper(menu, edition.getMenuStates());

                    mMenuDrawer.setup(this, toolbar, helper, listener);
                    setSupportActionBar(toolbar);
                } else {
                    mMenuDrawer.setLoaded(true);
                    mMenuDrawer.closeDrawers();
                    mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
            // endregion

            // region Setup FAB
            mMenuFabBtn = (PSMenuFAB) findViewById(R.id.menu_fab);
            if (getConfigFloatingMenu() != null) {
                if (getConfigFloatingMenu().getFab() != null) {
                    mMenuFabBtn.setup(getConfigFloatingMenu().getFab());
                }

                mMenuFabView = (PSFloatingMenu) findViewById(R.id.menu_fab_floatingMenu);
                if (mMenuFabView != null && getConfigFloatingMenu() != null) {
                    final LoadingCallback listener = new LoadingCallback() {
                        @Override
                        public void loaded(boolean updated) {
                            try
                            {
                                onFloatingMenuLoaded();
                            }catch(Throwable t){
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                            }
                        }

                        @Override
                        public void failed(ContentException error) {
                            try
                            {
                                onContentException(error);
                            }catch(Throwable t){
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                            }
                        }
                    };

                    mMenuFabView.setup(mMenuFabBtn, getConfigFloatingMenu(), mUiHandler, listener);

                    if (mMenuFabBtn != null) {
                        // Moving the button repositions the menu that is attached to it.
                        mMenuFabBtn.mListener = () -> {
                            try
                            {
                                if (mMenuFabView != null) {
                                    mMenuFabView.updatePosition();
                                }
                            }catch(Throwable t){
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                            }
                        };
                        mMenuFabBtn.setOnClickListener(view -> {
                            try {
                                // Taps are ignored while the tutorial is visible.
                                if (mTutorialView == null || mTutorialView.isHidden()) {
                                    mMenuFabView.shouldHideMenu();
                                }
                            } catch (Throwable t) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                            }
                        });

                        // Both calls are posted so they run after the views have been laid out and
                        // have a position.
                        mMenuFabBtn.post( () -> {
                            mMenuFabBtn.setInitialPosition();
                        });
                        mMenuFabView.post( () -> {
                            mMenuFabView.updatePosition();
                        });
                    }
                } else {
                    if (mMenuFabBtn != null) {
                        mMenuFabBtn.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mMenuFabBtn != null) {
                    mMenuFabBtn.setVisibility(View.GONE);
                }
            }
            // endregion
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Hook for subclasses to supply their own drawer helper.
     */
    protected PSMenuHelper getMenuDrawerHelper(IConfigMenu menu, Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> menuStates) {
        return new PSMenuHelper(menu, menuStates);
    }

    /**
     * Shows the nav-bar toggle only when the config defines one and its DEFAULT state is enabled;
     * otherwise the toggle is GONE. The image is loaded only if no URL was tagged, if it never
     * finished loading, or if the URL changed (compared case-insensitively). For a matching loaded
     * URL, deliverContent is called directly with null to re-apply visibility and tint. The icon
     * is sized from dp using the screen density; for example, 32 at a density of 2.625 gives 84
     * px.
     */
    public void setupNavBarToggle(final IConfigNavigationBar config) {
        try
        {
            if (mToolbarToggle == null) {
                mToolbarToggle = findViewById(R.id.toolbar_toggle);
            }

            if (mToolbarToggle != null) {
                if (config != null && config.getSettings() != null) {
                    if (config.getSettings().toolbarToggle != null) {
                        mHeaderNavBar.setToggleNavBarBtn(mToolbarToggle);

                        PSConfigItemState state = config.getSettings().toolbarToggle.getState(PSConfigItemState.ITEM_STATE.DEFAULT);

                        PSConfigItemState finalState = state;

                        if (state != null && state.isEnabled(ReaderManagerInstance.getInstance().getApplicationContext())) {
                            IContentManager.IContentListener<ByteContent> listener = new IContentManager.IContentListener<ByteContent>() {
                                @Override
                                public void deliverContent(ByteContent content) {
                                    try {
                                        // Marks the load as finished, so a later setup with the
                                        // same URL skips the download.
                                        mToolbarToggle.setTag(R.id.tag_imageLoaded, true);

                                        mToolbarToggle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                try {
                                                    // The toggle is made visible only once it has a
                                                    // measured width. The listener removes itself at
                                                    // that point, so it acts once per load.
                                                    if (mToolbarToggle.getMeasuredWidth() > 0) {
                                                        //defer visibility update
                                                        mToolbarToggle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                        if(mToolbarToggle.getVisibility() != View.VISIBLE) {
                                                            mToolbarToggle.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                } catch (Throwable t) {
                                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                                }
                                            }
                                        });

                                        ReaderManagerInstance.getInstance().getStylingManager().applyImageTint(mToolbarToggle, "reader_icon_primary", finalState.tintColor);
                                    } catch (Throwable t) {
                                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                    }
                                }

                                @Override
                                public void failed(ContentException error) {
                                    try {
                                        // On failure the tint is still applied, so an existing
                                        // image matches the theme.
                                        ReaderManagerInstance.getInstance().getStylingManager().applyImageTint(mToolbarToggle, "reader_icon_primary", finalState.tintColor);

                                        onContentException(error);
                                    } catch (Throwable t) {
                                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                                    }
                                }
                            };

                            Object imageUrlObj = mToolbarToggle.getTag(R.id.tag_imageUrl);
                            if (imageUrlObj == null) {
                                mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                                ReaderManagerInstance.getInstance().getImageManager().loadImage(
                                        mToolbarToggle, state.url, listener);
                            } else if (mToolbarToggle.getTag(R.id.tag_imageLoaded) == null) {
                                mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                                ReaderManagerInstance.getInstance().getImageManager().loadImage(
                                        mToolbarToggle, state.url, listener);
                            } else if (imageUrlObj instanceof String) {
                                String oldUrl = (String) imageUrlObj;

                                if (!state.url.equalsIgnoreCase(oldUrl)) {
                                    mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                                    ReaderManagerInstance.getInstance().getImageManager().loadImage(
                                            mToolbarToggle, state.url, listener);
                                } else {
                                    listener.deliverContent(null);
                                }
                            }

                            if(state.action != null) {
                                Action action = new Action(state.action);
                                mToolbarToggle.setOnClickListener(ReaderManagerInstance.getInstance().getActionManager().getOnActionClickedListener(action));
                            }

                            ViewGroup.LayoutParams params = mToolbarToggle.getLayoutParams();
                            if(params instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
                                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            }

                            // A size of zero or less keeps the layout's own dimensions.
                            if(state.size > 0) {
                                float multiplier = DeviceUtils.getScreenDensityScale(this);
                                params.height = (int) (state.size * multiplier);
                                params.width = (int) (state.size * multiplier);
                            }

                            mUiHandler.post(() -> {
                                try {
                                    if (mToolbarToggle != null) {
                                        mToolbarToggle.setLayoutParams(params);

                                        // When the bars start hidden, the toggle is turned 180
                                        // degrees to match the hidden state.
                                        if(!getConfigSettings().displayNavBarOnLaunch) {
                                            ObjectAnimator animator = ObjectAnimator.ofFloat(mToolbarToggle, View.ROTATION, 180);
                                            animator.setInterpolator(new AccelerateInterpolator());
                                            animator.start();
                                        }

                                        // Update tint based on underlying content after layout is complete
                                        mUiHandler.postDelayed(() -> {
                                            try {
                                                updateToolbarToggleTintForUnderlyingView();
                                            } catch (Throwable t) {
                                                Log.e(TAG, "Error in initial toolbar toggle tint update", t);
                                            }
                                        }, 100);
                                    }
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                            });
                        } else {
                            mToolbarToggle.setVisibility(View.GONE);
                        }
                    } else {
                        mToolbarToggle.setVisibility(View.GONE);
                    }
                } else {
                    mToolbarToggle.setVisibility(View.GONE);
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Picks a tint for the toggle from an assumed underlying colour: white normally, black in dark
     * mode. When the header is not visible, the bars are flagged hidden and a PDF page's canvas
     * reaches past the toggle's left edge, white is assumed. The tint is the contrasting colour,
     * so white gives black and black gives white.
     */
    public void updateToolbarToggleTintForUnderlyingView() {
        if (mToolbarToggle == null) {
            return;
        }

        try {
            // Get dark mode setting
            boolean isDarkMode = ReaderManagerInstance.getInstance().isDarkMode();

            // Default underlying colour: black in dark mode, white otherwise
            int underlyingColor = 0xFFFFFFFF;
            if (isDarkMode) {
                underlyingColor = 0xFF000000; // Black in dark mode
            }

            if (mHeaderNavBar.getVisibility() != View.VISIBLE) {
                // NavBar is hidden - content underneath is important
                Fragment currentFragment = getCurrentPageFragment();
                if (currentFragment instanceof PdfPageFragment) {
                    View contentView = ((PdfPageFragment) currentFragment).getContentView();
                    if (contentView instanceof PDFViewCtrl) {
                        PDFViewCtrl pdfViewCtrl = (PDFViewCtrl) contentView;
                        if (pdfViewCtrl.getCanvasWidth() > mToolbarToggle.getLeft()) {
                            if (!mNavBarsAreVisible) {
                                // NavBar is hidden - assume underlying content is light (white reader)
                                underlyingColor = 0xFFFFFFFF; // White
                            }
                        }
                    }
                }
            }

            // Calculate contrasting color based on underlying color brightness
            int finalTint = calculateContrastingColor(underlyingColor);

            ReaderManagerInstance.getInstance().getStylingManager().setViewTint(mToolbarToggle, finalTint);
            Log.d(TAG, "Updated toolbar toggle tint based on underlying view color: " +
                  String.format("#%06X", (0xFFFFFF & underlyingColor)) + " -> " +
                  String.format("#%06X", (0xFFFFFF & finalTint)));

        } catch(Throwable t) {
            Log.e(TAG, "Error updating toolbar toggle tint", t);
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Posts one delayed autoHideNavBars call, using the settings' autoHideNavBars as milliseconds,
     * when auto-hide is armed and the page browser is closed. -999 disables it. Disarming right
     * after posting keeps repeated calls from stacking hides; cancelAutoHideNavBars removes the
     * pending one.
     */
    @Override
    protected void checkForAutoHideNavBars() {
        try {
            if (!isPageBrowserVisible && mHideNavBarsAfterDuration) {
                if (getConfigSettings() != null) {
                    int duration = getConfigSettings().autoHideNavBars;
                    if (duration != -999) {
                        mAutoVisibilityHandler.postDelayed(this::autoHideNavBars, duration);
                        mHideNavBarsAfterDuration = false;
                    }
                }
            }
        } catch(Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Hides both bars at once. The argument is true in overlay mode or when the hidden bars should
     * give up their space. An open page browser is closed through hidePageBrowser, which uses
     * onBackPressed, so an open drawer, floating menu or tutorial is closed first instead.
     */
    protected void autoHideNavBars() {
        try {
            if(mHeaderNavBar != null) {
                hideNavBar(getConfigSettings().navbarOverlayMode || getConfigSettings().consumeNavBarSpaceWhenHidden);
            }

            if(mFooterNavBar != null) {
                hideFooterNavBar(getConfigSettings().navbarOverlayMode || getConfigSettings().consumeNavBarSpaceWhenHidden);
            }

            if (mReaderFragment != null && mReaderFragment.isPageBrowserVisible()) {
                hidePageBrowser("PageBrowser");
            }

            mNavBarsAreVisible = false;

        } catch(Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    protected void cancelAutoHideNavBars() {
        try {
            if (mAutoVisibilityHandler != null) {
                // A null token removes every pending callback and message on the handler, not only
                // the auto-hide runnable.
                mAutoVisibilityHandler.removeCallbacksAndMessages(null);
            }
        } catch(Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Errors here go to ReaderManager.reportError instead of onContentException.
     */
    public void showPageBrowser() {
        try {
            if(mReaderFragment != null) {
                mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
            }
        }catch(Throwable t){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Closes the browser by simulating a back press, so the same priority chain as onBackPressed
     * applies.
     */
    public void hidePageBrowser(final String customView) {
        try {
            onBackPressed();
        } catch(Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Paints the root container with the reader background colour from the config, converted from
     * RGB, under the "reader_primary" style key, before the superclass applies its own theme.
     */
    protected void updateTheme() {
        try {
            if (mRootContainer != null) {
                IStylingManager styleManager = ReaderManagerInstance.getInstance().getStylingManager();
                if (styleManager != null) {
                    int bgColor = ColourUtils.convertRgbToColour(ReaderManagerInstance.getInstance().getConfigManager().getReaderBackgroundColor());
                    styleManager.applyBackgroundColor(mRootContainer, "reader_primary", bgColor);
                }
            }
        } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

        super.updateTheme();
    }

    @Override
    public void setupViews() {
        try {
            mRootContainer = findViewById(R.id.root_container);
        } catch(Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }

        // The root container is looked up before super.setupViews(). Menu, tutorial and ads are
        // set up after it, and setupMenu uses mHeaderNavBar when it is set.
        super.setupViews();

        try {
            setupMenu();
            setupTutorial();
            setupAdvert();
        } catch(Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Sets up ads only when an advert is configured, the content options have the "normal" page
     * type, and both the ad unit and the ad type are non-empty. Each enabled container gets its
     * own AdView with the same unit and size and then loads its first ad. MobileAds.initialize
     * runs whenever an advert config exists, even if no view is created.
     */
    protected void setupAdvert() {

        try {
            if(getReaderAdvert() != null) {
                PSAdvert advert = getReaderAdvert();

                if (advert != null) {
                    MobileAds.initialize(this);
                    if (mInitialContentOptions != null && mInitialContentOptions.pageType.equals("normal")) {
                        mAdViewToolbar = findViewById(R.id.adViewToolbar);
                        mAdViewFooter = findViewById(R.id.adViewFooter);
                        String advertId = advert.adUnit;

                        if (!TextUtils.isEmpty(advertId)) {
                            String advertType = advert.getAdType();

                            if (!TextUtils.isEmpty(advertType)) {
                                AdSize adSize = getAdType(advertType);
                                if (mAdViewToolbar != null && advert.showTopBarAd) {
                                    mAdViewToolbar.setVisibility(View.VISIBLE);
                                    mAdViewTop = new AdView(this);
                                    mAdViewTop.setAdSize(adSize);
                                    mAdViewTop.setAdUnitId(advertId);
                                    ((RelativeLayout) mAdViewToolbar).addView(mAdViewTop);
                                    fetchAdd(mAdViewTop);
                                }
                                if (mAdViewFooter != null && advert.showBottomBarAd) {
                                    mAdViewFooter.setVisibility(View.VISIBLE);
                                    mAdViewBottom = new AdView(this);
                                    mAdViewBottom.setAdSize(adSize);
                                    mAdViewBottom.setAdUnitId(advertId);
                                    ((RelativeLayout) mAdViewFooter).addView(mAdViewBottom);
                                    fetchAdd(mAdViewBottom);
                                }
                            }
                        }
                    }
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Builds an AdRequest that carries the current page's share link as its content URL when there
     * is one, then posts loadAd to the view's queue. A null view is ignored, which covers banners
     * that were never created.
     */
    protected void fetchAdd(AdView adView) {
        try {
            if (adView != null) {

                Log.d("fetchAdd", "In fetchAdd AdRequest loading.. ");
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                String contentUrl = getContentUrl();
                if (!TextUtils.isEmpty(contentUrl)) {
                    adRequestBuilder.setContentUrl(contentUrl);
                }
                final AdRequest adRequest = adRequestBuilder.build();
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            adView.loadAd(adRequest);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Only ReaderPage instances have a share link. Any other page, or no page, gives null, so the
     * request is sent without a content URL.
     */
    protected String getContentUrl() {
        try {
            BaseReaderPage page = getCurrentPage();
            if (page instanceof ReaderPage) {
                ReaderPage readerPage = (ReaderPage) page;
                return ReaderManagerInstance.getInstance().getEndpointManager().getShareLink(readerPage.getEditionGuid(), readerPage.getPageNum()).toString();
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Hides only the containers whose banner is enabled; it does not check the ad unit.
     */
    protected void hideAdView() {
        try {
            PSAdvert advert = getReaderAdvert();
            if(advert != null) {
                if (advert.showTopBarAd) {
                    if (mAdViewToolbar != null) {
                        mAdViewToolbar.setVisibility(View.GONE);
                    }
                }
                if (advert.showBottomBarAd) {
                    if (mAdViewFooter != null) {
                        mAdViewFooter.setVisibility(View.GONE);
                    }
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Unlike hideAdView, this also requires a non-empty ad unit, so containers stay hidden when
     * none is configured.
     */
    protected void showAdView() {
        try {
            PSAdvert advert = getReaderAdvert();
            if(advert != null && !TextUtils.isEmpty(advert.adUnit)) {
                if (advert.showTopBarAd) {
                    if (mAdViewToolbar != null) {
                        mAdViewToolbar.setVisibility(View.VISIBLE);
                    }
                }
                if (advert.showBottomBarAd) {
                    if (mAdViewFooter != null) {
                        mAdViewFooter.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Only the header's label is updated here.
     */
    public void updatePageLabel(String pnum) {
        try
        {
            if (mHeaderNavBar != null) {
                mHeaderNavBar.updatePageLabel(pnum, false);
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * position is a page-group index, not a page number.
     */
    protected void handleSpinnerClick(int position) {
        try
        {
            if (mReaderFragment != null) {
                mReaderFragment.goToIndex(position);
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    protected void doPageJump(final int page) {
        try
        {
            // Accepts 0 < page <= getPageCount(). For example, with 20 pages, 1 to 20 are jumped
            // to. The page number is turned into a group index first.
            if (mReaderFragment != null && page > 0) {
                if (page <= mReaderFragment.getPageCount()) {
                    int pageIndex = mReaderFragment.getPageGroups().getIndexForPnum(page);
                    mReaderFragment.goToIndex(pageIndex);
                }
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Creates one label per page group from getPageNumberString. Both row methods inflate a new
     * view every time, without using convertView, and apply mPrimaryFont when it is set. The
     * current page index is then selected. For example, 12 groups give 12 entries.
     */
    protected void loadSpinnerAdapter(Spinner mSpinner, final PageGroups pageGroups) {
        try {
            final List<CharSequence> list = new ArrayList<>(pageGroups.size());

            int size = pageGroups.size();
            for (int i = 0; i < size; i++) {
                list.add(mReaderFragment.getPageNumberString(i));
            }

            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.view_pagenumber, list) {
                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View view = null;
                    try {
                        view = getLayoutInflater().inflate(R.layout.view_pagenumber, parent, false);

                        TextView textView = view.findViewById(R.id.text1);

                        if (mPrimaryFont != null) {
                            textView.setTypeface(mPrimaryFont);
                        }

                        textView.setText(String.valueOf(list.get(position)));
                    }catch(Throwable t){
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    }

                    return view;
                }

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View view = null;
                    try {
                        view = getLayoutInflater().inflate(R.layout.view_pagenumber, parent, false);

                        TextView textView = view.findViewById(R.id.text1);

                        if (mPrimaryFont != null) {
                            textView.setTypeface(mPrimaryFont);
                        }

                        textView.setText(String.valueOf(list.get(position)));
                    }catch(Throwable t){
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    }

                    return view;
                }
            };

            mSpinner.setAdapter(adapter);
            mSpinner.setSelection(mReaderFragment.getCurrentPageIndex());
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * The spinner's tag stores the orientation it was filled for. The adapter reloads only when
     * the spinner is untagged or the orientation differs. For example, a spinner tagged portrait
     * that is seen again in landscape reloads; seen again in portrait, it does not.
     */
    protected void updateSpinnerContent(Spinner spinner) {
        if (spinner != null) {
            try {
                Object tag = spinner.getTag();

                int currentOrientation = getResources().getConfiguration().orientation;

                if (tag == null || tag instanceof Integer && (int) tag != currentOrientation) {
                    spinner.setTag(currentOrientation);
                    loadSpinnerAdapter(spinner, mReaderFragment.getPageGroups());
                }
            }catch(Throwable t){
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        }
    }

    /**
     * Uses the reader's header config when a reader config exists, and otherwise the superclass's
     * config.
     */
    protected IConfigNavigationBar getConfigHeaderNavBar() {
        try {
            if (getConfig() != null && getConfig().getReader() != null) {
                return getConfig().getReader().getHeader();
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return super.getConfigHeaderNavBar();
    }

    /**
     * Null when there is no reader config. setupMenu then locks the drawer.
     */
    protected IConfigMenu getConfigMenu() {
        try {
            if (getConfig() != null && getConfig().getReader() != null) {
                return (IConfigMenu) getConfig().getReader().getMenu();
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Read from the config manager rather than getConfig(); null on error.
     */
    protected PSConfigFloatingMenu getConfigFloatingMenu() {
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getReaderFloatingMenu();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Null unless the config, its reader section and its settings all exist, so callers need to
     * check for null.
     */
    protected PSConfigGenericReaderSettings getConfigSettings() {
        try {
            if (getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                return getConfig().getReader().getSettings();
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * The advert block of the reader settings, or null when any level is missing.
     */
    protected PSAdvert getReaderAdvert() {
        try {
            if (getConfig() != null && getConfig().getReader() != null && getConfigSettings() != null && getConfigSettings().advert != null) {
                return getConfigSettings().advert;
            }
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return null;
    }

    /**
     * Any failure, including a missing reader config, is reported before falling back to the
     * superclass's footer config.
     */
    protected IConfigNavigationBar getConfigFooterNavBar() {
        try {
            return getConfig().getReader().getFooter();
        }catch(Throwable t){
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
        return super.getConfigFooterNavBar();
    }

    /**
     * Key under which onPause saves the edition and setupArguments restores it. Subclasses can
     * override it to keep their own copy.
     */
    protected String getRenewEditionFileName() {
        return "renewal_readercontainerfilename";
    }

    /**
     * Maps a configured name to an AdSize. The switch is case-sensitive, and an empty or unknown
     * name gives BANNER. For example, "LEADERBOARD" gives LEADERBOARD, but "leaderboard" gives
     * BANNER.
     */
    protected AdSize getAdType(String adType) {
        AdSize adSize = AdSize.BANNER;
        if (!TextUtils.isEmpty(adType)) {

            switch (adType) {
                case "BANNER":
                    adSize = AdSize.BANNER;
                    break;
                case "FULL_BANNER":
                    adSize = AdSize.FULL_BANNER;
                    break;
                case "LARGE_BANNER":
                    adSize = AdSize.LARGE_BANNER;
                    break;
                case "LEADERBOARD":
                    adSize = AdSize.LEADERBOARD;
                    break;
                case "MEDIUM_RECTANGLE":
                    adSize = AdSize.MEDIUM_RECTANGLE;
                    break;
                case "SMART_BANNER":
                    adSize = AdSize.SMART_BANNER;
                    break;
                case "SEARCH":
                    adSize = AdSize.SEARCH;
                    break;
                case "FLUID":
                    adSize = AdSize.FLUID;
                    break;
            }
        }
        return adSize;
    }
    //endregion

    //region Activity Launcher
    protected ActivityResultLauncher<Intent> mActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Launcher used for the search, archive, downloads and bookmarks screens.
                // Registering it in a field initializer means it exists before the activity
                // starts, as the Activity Result API requires. Results are only logged.
                @Override
                public void onActivityResult(final ActivityResult result) {
                    Log.d(TAG, "onActivityResult: ");
                }
            });

    /**
     * Opens FragmentHolderActivity with the fragment class name and title as extras, and merges
     * args into those extras when given. An open drawer is closed first. The launch uses the given
     * activity's startActivity rather than mActivityLauncher.
     */
    public void loadFragmentHolder(final Activity activity, final String fragmentClass, String fragmentTitle, Bundle args) {
        try
        {
            if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen()) {
                mMenuDrawer.closeDrawer();
            }

            Intent intent = new Intent(activity, FragmentHolderActivity.class);
            intent.putExtra("fragment_class", fragmentClass);
            intent.putExtra("fragment_title", fragmentTitle);
            if (args != null) {
                intent.putExtras(args);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
    //endregion

    //region Calculations
    protected boolean savePSConfig() {
        return true;
    }

    protected int calculateContrastingColor(int backgroundColor) {
        // Calculate perceived brightness using standard luminance formula
        // Formula: (0.299 × R + 0.587 × G + 0.114 × B)
        int red = (backgroundColor >> 16) & 0xFF;
        int green = (backgroundColor >> 8) & 0xFF;
        int blue = backgroundColor & 0xFF;

        // Alpha is masked off, so only RGB counts. For example, 0xFF808080 gives 128 in each
        // channel and a luminance of 128/255, about 0.502, which is above 0.5 and so gives black.
        // Pure black gives 0, which gives white.
        double luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255;

        // If luminance > 0.5, background is light, so use black text
        // If luminance <= 0.5, background is dark, so use white text
        return (luminance > 0.5) ? 0xFF000000 : 0xFFFFFFFF;
    }

    /**
     * No-op hooks that subclasses override when they need them.
     */
    public void onContentLoaded() {}
    public void onFirstLoad() {}
    public void onContentUpdated() {}

}
