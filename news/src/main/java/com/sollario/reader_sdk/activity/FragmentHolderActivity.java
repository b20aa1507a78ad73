/*
 * Hosts one fragment, named by class in the launching intent, under a configurable header bar, and
 * closes itself when a close-view action arrives. setupArguments reads the intent, takes a header
 * config from the courier manager or builds an empty one, then adds an optional back button, an
 * optional title and default white header settings. setupViews takes the progress bar from the
 * header bar, and reportProgress drives it for fragments that implement ActivityInterface. onStart
 * builds the fragment by reflection once and adds it to the layout. The action observer is added
 * in setupComponents, enabled in doPostOnResume, disabled in onPause and removed in onDestroy.
 */
package com.sollario.reader_sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.listener.ActivityInterface;
import com.sollario.reader_sdk.component.listener.FragmentInterface;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigAction;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.UUID;

public class FragmentHolderActivity extends CustomToolbarActivity implements IActionListener, FragmentInterface {
    private static final String TAG = "PS_FragmentHolderActivity";

    /**
     * Intent extra key for a header config. It is not read here, since the header config comes
     * from the courier manager.
     */
    public static final String HOLDER_HEADER_CONFIG = "holder_header_config";
    public static final String HOLDER_FOOTER_CONFIG = "holder_footer_config";
    /**
     * Intent extra key for a boolean; when true, setupArguments puts a back button first on the
     * left of the header.
     */
    public static final String ADD_BACK_BTN = "add_back_btn";

    /**
     * Fully qualified class name from the "fragment_class" extra. When it is empty or null,
     * onStart loads nothing.
     */
    protected String mFragmentClass;

    /**
     * Filled by setupArguments and never null once that has run, because an empty
     * PSConfigNavigationBar is built if the intent has none.
     */
    protected IConfigNavigationBar mHeaderConfig;
    protected IConfigNavigationBar mFooterConfig;

    protected ViewGroup mContainer;
    /**
     * Null until loadByReflection makes a Fragment. It then stays set, which is what keeps onStart
     * from loading a second copy.
     */
    protected Fragment mDisplayedFragment;
    /**
     * Taken from the header bar in setupViews. It stays null when there is no header bar, and
     * reportProgress then does nothing.
     */
    protected ProgressBar mProgressBar;


    @Override
    public void reportProgress(final int progress, final boolean complete) {
        // Once the bar is GONE, which happens after a complete report, every later report is
        // dropped here. The bar only shows again if something sets it VISIBLE.
        if(mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            // post runs the update on the view's UI thread, so fragments may call this method from
            // a worker thread.
            mProgressBar.post(() -> {
                try {
                    mProgressBar.setProgress(progress);
                    if (complete && mProgressBar.getVisibility() != View.GONE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            });
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        try {
            mContainer = findViewById(R.id.layout_fragmentHolder_container);

            if(mHeaderNavBar != null) {
                mProgressBar = mHeaderNavBar.getProgressBar();
                // A max of 100 makes progress a percentage. For example, reportProgress(40, false)
                // fills the bar 40 percent.
                mProgressBar.setMax(100);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected IConfigNavigationBar getConfigHeaderNavBar() {
        return mHeaderConfig;
    }

    @Override
    protected IConfigNavigationBar getConfigFooterNavBar() {
        return mFooterConfig;
    }

    @Override
    public void setupHeaderNavBar(final IConfigNavigationBar config, final boolean hideWhileUpdating, final boolean loadNavBar) {
        // The caller's hideWhileUpdating and loadNavBar do not reach this call. The five-argument
        // overload always gets false, true, false after hideWhileUpdating.
        setupHeaderNavBar(config, hideWhileUpdating, false, true, false);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_fragmentholder;
    }

    @Override
    protected void setupFooter() {
        super.setupFooter();
        try {
            // Only looks the footer view up if the base setupFooter has not already set it.
            if (mFooterNavBar == null) {
                mFooterNavBar = (PSNavigationBarView) findViewById(R.id.footerNavigationBar);
            }

            if (mFooterNavBar != null) {
                mFooterNavBar.setLoaded(true);
                // The footer is marked loaded and then hidden, so this holder shows no footer bar
                // by default.
                hideFooterNavBar(true);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupArguments() {
        super.setupArguments();
        try {
            boolean addBackBtn = false;
            String titleText = null;
            Intent intent = getIntent();
            // extras may be null when the intent was started with no extras. Each key is then left
            // at its default: no fragment class, no title, no back button.
            Bundle extras = intent.getExtras();

            //Get simple arguments
            if (extras != null) {
                if (extras.containsKey("fragment_class")) {
                    mFragmentClass = extras.getString("fragment_class");
                }

                if (extras.containsKey("fragment_title")) {
                    titleText = extras.getString("fragment_title");
                }

                if (extras.containsKey(ADD_BACK_BTN)) {
                    addBackBtn = extras.getBoolean(ADD_BACK_BTN);
                }
            }

            //Take from bundle
            Object config = ReaderManagerInstance.getInstance().getCourierManager().obtainObjectFromIntent(intent);
            if (config instanceof IConfigNavigationBar) {
                mHeaderConfig = (IConfigNavigationBar) config;
            }

            //Initialise if not set above
            if (mHeaderConfig == null) {
                mHeaderConfig = new PSConfigNavigationBar();
            }


            //Add back btn if needed
            if (addBackBtn) {
                // The back button is an image item named "swipe_back" that takes the full bar
                // height. Its default state carries the CLOSE_VIEW action, which handleAction
                // answers by going back.
                PSConfigItem item = new PSConfigItem();
                item.setType("image");
                // A random GUID keeps this item distinct from any item already in the incoming
                // config.
                item.setGuid(UUID.randomUUID().toString());

                PSConfigItemState itemState = new PSConfigItemState();
                itemState.enabled = true;
                itemState.url = "swipe_back";
                itemState.isSquare = true;
                itemState.heightPercentage = 100;

                PSConfigAction action = new PSConfigAction();
                action.name = Action.ActionName.CLOSE_VIEW.getConfigName();
                itemState.action = action;
                item.setDefaultState(itemState);

                // Index 0 puts the back button first on the left, even if the incoming config
                // already has left items.
                mHeaderConfig.addItem(mHeaderConfig.getItems().getLeft(), item, 0);
            }

            //Add title text if needed
            if(!TextUtils.isEmpty(titleText)) {
                PSConfigItem item = new PSConfigItem();
                item.setType("text");
                item.setGuid(UUID.randomUUID().toString());

                PSConfigItemState itemState = new PSConfigItemState();
                itemState.enabled = true;
                itemState.label = titleText;
                itemState.heightPercentage = 100;

                item.setDefaultState(itemState);

                // Appended with no index after the back button, so the left side reads back
                // button, then title. For example, with both set and no prior items the left list
                // is [back, title].
                mHeaderConfig.addItem(mHeaderConfig.getItems().getLeft(), item);
            }

            //Add default settings if needed
            if(mHeaderConfig.getSettings() == null) {
                PSConfigNavigationBarSettings settings = new PSConfigNavigationBarSettings();
                settings.exists = true;
                settings.isHeader = true;
                settings.backgroundColor = Color.WHITE;
                mHeaderConfig.setSettings(settings);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        try {
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected Bundle getFragmentExtras() {
        return getIntent().getExtras();
    }

    /**
     * Class.forName plus newInstance needs a public no-argument constructor. Any failure, such as
     * an unknown class, is reported and mDisplayedFragment stays unchanged.
     */
    protected void loadByReflection(String loadThisFragment, Bundle extras) {
        try {
            Class<?> fragmentClass = Class.forName(loadThisFragment);
            Object instance = fragmentClass.newInstance();

            // A class that is not a Fragment is silently ignored. mDisplayedFragment stays null,
            // and loadFragment then adds nothing.
            if (instance instanceof Fragment) {
                mDisplayedFragment = (Fragment) instance;
                // The fragment receives the activity's intent extras, fragment_class and
                // fragment_title included, as its arguments.
                mDisplayedFragment.setArguments(extras);

                //Send progress updates (if fragment supports it)
                if(mDisplayedFragment instanceof ActivityInterface) {
                    ((ActivityInterface) mDisplayedFragment).setFragmentInterface(this);
                }
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * replace removes whatever fragment is in layout_fragmentHolder before adding, while add
     * stacks the fragment on top. Nothing happens if no fragment was built.
     */
    protected void loadFragment(boolean replace) {
        try {
            if (mDisplayedFragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (replace) {
                    fragmentManager.beginTransaction().replace(R.id.layout_fragmentHolder, mDisplayedFragment).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.layout_fragmentHolder, mDisplayedFragment).commit();
                }
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs on every return to the foreground, and the null check keeps the
            // fragment from being created and added more than once.
            if (!TextUtils.isEmpty(mFragmentClass) && mDisplayedFragment == null) {
                loadByReflection(mFragmentClass, getFragmentExtras());
                loadFragment(false);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void doPostOnResume(final boolean isInitialized) {
        super.doPostOnResume(isInitialized);
        try {
            // Paired with disableObserver in onPause, so this activity takes part in actions only
            // between resume and pause.
            ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the addObserver from setupComponents, so the action manager no longer holds
            // this activity once it is destroyed.
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public boolean handleAction(final Action action) {
        try {
            Log.d(TAG, "Action: " + action.getName());

            // Only CLOSE_VIEW is handled, and true marks it as consumed. Any other action name, or
            // an exception, returns false.
            switch (action.getName()) {
                case CLOSE_VIEW:
                    onBackPressed();
                    return true;
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return false;
    }

}
