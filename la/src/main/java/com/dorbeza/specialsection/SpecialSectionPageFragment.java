/*
 * Shows a special section screen with three panels held in a ViewFlipper: list at index 0, map at
 * 1 and favorites at 2. Bottom buttons switch between them, and the last chosen panel is saved in
 * shared preferences and restored on every resume. It also drives location. On resume it checks
 * permission, watches GPS status through LocationManager and rebuilds a Google API client whose
 * fused updates go to a shared singleton and the map fragment. Broadcasts about changed favorites
 * refresh the child fragments, and each panel shown is logged as an analytics page view, deferred
 * until attach if the fragment is not added yet.
 */
package com.dorbeza.specialsection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.cyvarix.next.la.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;

/**
 * Acts as its own Google API connection callback, failure listener and fused location listener, so
 * one instance receives connection events and location fixes.
 */
public final class SpecialSectionPageFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    /**
     * Read from the "k_front_page_item" argument in onCreate and left null if unparcelling fails.
     */
    protected FrontPageItem mFrontPageItem;
    /**
     * Self reference set first thing in onCreate, so any method reaching through it needs onCreate
     * to have run.
     */
    SpecialSectionPageFragment mFragment;
    /**
     * Each of these child fragment references is replaced with a new instance on every onResume.
     */
    SpecialSectionListFragment mSpecialSectionListFragment;
    SpecialSectionListFragment mSpecialSectionFavoriteFragment;
    SpecialSectionMapFragment mMapFragment;
    /**
     * Opens the "secure_preferences" file, which holds the last panel key and the favorites data
     * read by UIUtilities.
     */
    SharedPreferences mSharedPreferences;
    protected View mRootView;
    /**
     * Parent passed to onCreateView, kept so onConfigurationChanged can observe its layout.
     */
    private ViewGroup mContainer;
    View mNavigationContainer;
    /**
     * Children are indexed 0 list, 1 map, 2 favorites; it stays null until onResume looks it up.
     */
    ViewFlipper mViewFlipper;
    private ImageButton mListButton;
    private ImageButton mMapButton;
    private ImageButton mFavButton;
    private BroadcastReceiver mFavoriteBroadcastReceiver;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * At most one listener is registered at a time: initLocationManagment removes the old one
     * before adding a new one, and onPause removes it and clears the field.
     */
    private GpsStatus.Listener mGpsStatusListener;
    /**
     * 1000 * 60 = 60000 milliseconds.
     */
    private final int ONE_MINUTE = 1000 * 60;
    /**
     * True only after a request has been made on a connected client. It is cleared on pause and
     * when the client is rebuilt, and the panel setters re-request while it is true so that a
     * changed priority takes effect.
     */
    private boolean mRequestingLocationUpdates = false;
    private BroadcastReceiver mOffersCompleteReceiver = null;
    /**
     * Set when a page view is asked for before the fragment is added; onAttach consumes it and
     * replays the tracking call.
     */
    boolean trackSpecialSection = false;

    /**
     * Asks for a fix every 3 minutes (3 * 60000 = 180000 ms) but accepts one as often as once a
     * minute (60000 ms).
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(ONE_MINUTE * 3);
        mLocationRequest.setFastestInterval(ONE_MINUTE);
        // High accuracy only while the map panel (child 1) is shown. Before onResume has found the
        // flipper it is null, so the request gets balanced power.
        mLocationRequest.setPriority(mViewFlipper != null && mViewFlipper.getDisplayedChild() == 1 ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Runs only when the permission check passes. It swaps in a fresh GPS status listener and then
     * calls startGPSIfEnabled at once, so location starts without waiting for a status event.
     */
    private void initLocationManagment() {
        synchronized (this) {
            if (UIUtilities.checkLocationPermission(mFragment.getActivity(), mRootView)) {
                final LocationManager lm = (LocationManager) mFragment.getActivity().getSystemService(Context.LOCATION_SERVICE);

                if (lm != null) {
                    if (mGpsStatusListener != null) {
                        lm.removeGpsStatusListener(mGpsStatusListener);
                    }
                    // Only start and stop events rebuild the client. Other status events, such as
                    // fixes and satellite updates, are ignored.
                    mGpsStatusListener = new GpsStatus.Listener() {
                        @Override
                        public void onGpsStatusChanged(int event) {
                            switch (event) {
                                case GpsStatus.GPS_EVENT_STARTED:
                                case GpsStatus.GPS_EVENT_STOPPED:
                                    startGPSIfEnabled(lm);
                                    break;
                            }
                        }
                    };
                    lm.addGpsStatusListener(mGpsStatusListener);
                    startGPSIfEnabled(lm);
                }
            }
        }
    }

    /**
     * The front page item is stored under the same key that onCreate reads back.
     */
    public static SpecialSectionPageFragment newInstance(FrontPageItem frontPageItem) {
        SpecialSectionPageFragment fragment = new SpecialSectionPageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("k_front_page_item", frontPageItem);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The favorite receiver registered in onResume listens for this same action string, so
     * choosing this panel also makes it refresh the list and favorite data.
     */
    final void setFavSelected(ViewFlipper viewFlipper) {
        mFragment.getActivity().sendBroadcast(new Intent(mFragment.getActivity().getResources().getString(R.string.deep_link_fav_special_section_item_action)));
        // Calling requestLocationUpdates again with the same listener replaces the running
        // request, so re-requesting applies the lowered priority.
        if (mLocationRequest != null) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }
        mListButton.setImageResource(R.drawable.lower_tab_nav_list_unselected);
        mMapButton.setImageResource(R.drawable.lower_tab_nav_map_unselected);
        mFavButton.setImageResource(R.drawable.lower_tab_nav_save_selected);
        // Saving the key lets the next onResume reopen this panel.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("prefs_special_section_last_panel", "prefs_special_section_favorite");
        editor.apply();
        viewFlipper.setDisplayedChild(2);
        showNavigation();
    }

    /**
     * Apart from switching to child 0 with balanced priority, this logs a list view using the
     * configured ad unit id. That log happens only when the ads config and its unit id are present
     * and analytics is enabled.
     */
    final void setListSelected(ViewFlipper viewFlipper) {
        if (mLocationRequest != null) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }
        mListButton.setImageResource(R.drawable.lower_tab_nav_list_selected);
        mMapButton.setImageResource(R.drawable.lower_tab_nav_map_unselected);
        mFavButton.setImageResource(R.drawable.lower_tab_nav_star_unslected);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("prefs_special_section_last_panel", "prefs_special_section_list");
        editor.apply();
        viewFlipper.setDisplayedChild(0);
        showNavigation();
        // The casts need the application to implement IMainApp and its manager and config to be
        // these concrete types; otherwise they throw ClassCastException.
        IMainApp mainApp = (IMainApp) getContext().getApplicationContext();
        DefaultConfigManager configManager = (DefaultConfigManager) mainApp.getConfigManager();
        AppConfig appConfig = (AppConfig)configManager.getAppConfig();
        AdsConfig ads = appConfig.ads;
        if (ads != null && ads.adUnitId != null) {
            if (WapoAnalyticsSDK.Analytics.isEnabled())
            WapoAnalyticsSDK.Analytics.getAnalytics().trackRestaurantSectionFrontView(getContext(), true,"list",ads.adUnitId);
        }
    }

    /**
     * The map panel is the only one that raises the request to high accuracy, since it shows the
     * user's position marker.
     */
    final void setMapSelected(ViewFlipper viewFlipper) {
        if (mLocationRequest != null) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }
        mListButton.setImageResource(R.drawable.lower_tab_nav_list_unselected);
        mMapButton.setImageResource(R.drawable.lower_tab_nav_map_selected);
        mFavButton.setImageResource(R.drawable.lower_tab_nav_star_unslected);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("prefs_special_section_last_panel", "prefs_special_section_map");
        editor.apply();
        viewFlipper.setDisplayedChild(1);
        showNavigation();
    }

    /**
     * A null fix is ignored, so a missing last-known location from onConnected never clears one
     * already stored in the singleton.
     */
    private void setUserLocation(Location location) {
        if (location != null) {
            SpecialSectionLocationManager.getInstance().mUserLocation = location;
            if (mMapFragment != null) {
                mMapFragment.updateUserPositionMarker();
            }
        }
    }

    /**
     * Location counts as enabled when permission is held and any of the GPS, network or passive
     * providers is on. The result is published to the singleton whether or not a client is then
     * built.
     */
    private void startGPSIfEnabled(LocationManager lm) {
        boolean isGPSEnabled = UIUtilities.checkLocationPermission(mFragment.getActivity(), mRootView) &&
                (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                        lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER));
        SpecialSectionLocationManager.getInstance().mIsGPSEnabled = isGPSEnabled;

        if (isGPSEnabled) {
            if (mFragment.getActivity() == null) {
                return;
            }
            // Tears down the old client first, removing its updates if it is connected, so two
            // clients never deliver fixes to this listener.
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                }
                mGoogleApiClient.disconnect();
                // The new client has no request yet, so the flag is reset. onConnected will
                // request again.
                mRequestingLocationUpdates = false;
            }
            mGoogleApiClient = new GoogleApiClient.Builder(mFragment.getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            // connect() returns before onConnected arrives, so the request built on the next line
            // exists by the time startLocationUpdates uses it.
            mGoogleApiClient.connect();
            createLocationRequest();
        }
    }

    /**
     * Does nothing until the client is connected and permission is held. The listener is this
     * fragment, so fixes arrive in onLocationChanged.
     */
    private void startLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && UIUtilities.checkLocationPermission(mFragment.getActivity(), mRootView)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, (LocationListener) mFragment);
            mRequestingLocationUpdates = true;
        }
    }

    /**
     * Replays a page view that trackCurrentSpecialSectionFrontPageView deferred because the
     * fragment was not yet added.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (trackSpecialSection) {
            trackSpecialSection = false;
            trackCurrentSpecialSectionFrontPageView();
        }
    }

    /**
     * Registers a global layout listener that removes itself on the first layout pass after the
     * change and does nothing else.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (!SpecialSectionPageFragment.this.isAdded()) {
                    return;
                }
                // removeOnGlobalLayoutListener exists from API 16. Older versions only have the
                // earlier removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Starts updates, then seeds the position with the last known fix. That fix may be null, in
     * which case setUserLocation ignores it.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        if (UIUtilities.checkLocationPermission(mFragment.getActivity(), mRootView)) {
            startLocationUpdates();
            setUserLocation(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
        }
    }

    /**
     * Connection failures and suspensions take no action here.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    /**
     * mFragment is assigned before the preferences are opened through it, and the activity must
     * already be available at this point.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
        mSharedPreferences = mFragment.getActivity().getSharedPreferences("secure_preferences", Context.MODE_PRIVATE);
        Bundle args = getArguments();
        // If the arguments cannot be unparcelled, the fragment removes itself from the activity's
        // fragment manager and mFrontPageItem stays null.
        try {
            mFrontPageItem = args.getParcelable("k_front_page_item");
        }catch (BadParcelableException e){
            // drop the fragment when its arguments can't be unparcelled
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = container;
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_special_section_front_page, container, false);
        return mRootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onLocationChanged(Location location) {
        setUserLocation(location);
    }

    /**
     * Stops fused updates, unregisters the GPS status listener and both broadcast receivers.
     * onResume recreates all of them, so each resume starts from an unregistered state.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mRequestingLocationUpdates = false;
        }
        FragmentActivity pausedActivity = getActivity();
        if (mGpsStatusListener != null && pausedActivity != null) {
            LocationManager lm = (LocationManager) pausedActivity.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeGpsStatusListener(mGpsStatusListener);
            }
            mGpsStatusListener = null;
        }

        try {
            getActivity().unregisterReceiver(mFavoriteBroadcastReceiver);
            FragmentActivity activity = getActivity();
            if (mOffersCompleteReceiver != null && activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mOffersCompleteReceiver);
                mOffersCompleteReceiver = null;
            }
        } catch (IllegalArgumentException ignored) {
            Log.d("JG", "Failed to unregister receiver");
        }
    }

    /**
     * Only request code 13 is handled. Location setup is redone when the first result is granted
     * and the permission check now passes.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 13:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        UIUtilities.checkLocationPermission(mFragment.getActivity(), mRootView)) {
                    initLocationManagment();
                }
                return;
        }
    }

    /**
     * Steps run in this order: re-request updates if a connected client exists, register the
     * favorite receiver, rebuild the children, load the section data, wire the buttons and restore
     * the last panel. Location setup comes last.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!mRequestingLocationUpdates) {
            startLocationUpdates();
        }

        mFavoriteBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // A broadcast can arrive after the fragment is detached, so it returns early when
                // there is no activity or the fragment is not added.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                SpecialSection specialSection = ThirdPartyContentManager.getInstance(getActivity()).mSpecialSection;
                // Refreshes happen only when the section has at least one item.
                if (specialSection != null && specialSection.items != null && specialSection.items.size() > 0) {
                    // The list and favorite fragments are created together in onResume, so a
                    // non-null list fragment implies the favorite one exists.
                    if (mSpecialSectionListFragment != null) {
                        mSpecialSectionListFragment.notifyAdapterDataChanged();
                        // Rebuilds the favorites panel from all section items and the favorite
                        // state that syncSpecialSectionFavItems returns from shared preferences.
                        mSpecialSectionFavoriteFragment.notifyDataChanged(UIUtilities.getSavedItems(specialSection.items, UIUtilities.syncSpecialSectionFavItems(mFragment.getActivity(), mSharedPreferences, null, true)));
                    }
                    if (mMapFragment != null) {
                        SpecialSectionMapFragment.updateSavedState();
                    }
                }
            }
        };
        // Uses the same action string that setFavSelected broadcasts.
        getActivity().registerReceiver(mFavoriteBroadcastReceiver, new IntentFilter(getResources().getString(R.string.deep_link_fav_special_section_item_action)));
        if (isAdded() && getActivity() != null) {
            // The list and favorites panels are two SpecialSectionListFragment instances, told
            // apart by the item id and name passed in their FrontPageItem.
            SectionItem topListItem = new SectionItem();
            topListItem.mId = 1000005;
            topListItem.mName = TextUtil.capitalize("J GOLD LIST");
            mSpecialSectionListFragment = SpecialSectionListFragment.newInstance(new FrontPageItem(FrontPageItem.PageType.SPECIAL, topListItem));
            // replace() swaps out any child left from the previous resume, so only the newest
            // instance sits in each container.
            getChildFragmentManager().beginTransaction().replace(R.id.list_container, mSpecialSectionListFragment).commit();

            mMapFragment = new SpecialSectionMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.map_container, mMapFragment).commit();

            SectionItem mySavedListItem = new SectionItem();
            mySavedListItem.mId = 1000004;
            mySavedListItem.mName = TextUtil.capitalize("J GOLD FAVORITES");
            mSpecialSectionFavoriteFragment = SpecialSectionListFragment.newInstance(new FrontPageItem(FrontPageItem.PageType.SPECIAL, mySavedListItem));
            getChildFragmentManager().beginTransaction().replace(R.id.fav_container, mSpecialSectionFavoriteFragment).commit();

            if (isAdded()) {
                // The section content is configured from the path given by the
                // special_section_local_path_2017 string resource. The next lines assume this
                // leaves mSpecialSection and its item list non-null.
                ThirdPartyContentManager.getInstance(getActivity()).configureSpecialSection(mFragment.getContext(), mFragment.getString(R.string.special_section_local_path_2017));
                SpecialSection specialSection = ThirdPartyContentManager.getInstance(getActivity()).mSpecialSection;
                if (specialSection.items.size() > 0) {
                    mSpecialSectionListFragment.notifyDataChanged(specialSection.items);
                    // Map data goes through a static method rather than the mMapFragment instance.
                    SpecialSectionMapFragment.notifyDataChanged(specialSection.items);
                    mSpecialSectionFavoriteFragment.notifyDataChanged(UIUtilities.getSavedItems(specialSection.items, UIUtilities.syncSpecialSectionFavItems(mFragment.getActivity(), mSharedPreferences, null, true)));
                }
            }
            // Views are looked up only here, so the panel setters and button handlers need this
            // block to have run first.
            mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.view_flipper_mapped_items);
            mListButton = (ImageButton) mRootView.findViewById(R.id.button_special_section_list);
            mMapButton = (ImageButton) mRootView.findViewById(R.id.button_special_section_map);
            mFavButton = (ImageButton) mRootView.findViewById(R.id.button_special_section_fav);
            mNavigationContainer = mRootView.findViewById(R.id.special_section_bottom_navigation);

            mListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Every button sets fade in and out animations on the flipper, clears any
                    // running animation, switches panel and then logs the new page view.
                    mViewFlipper.setInAnimation(mFragment.getActivity(), android.R.anim.fade_in);
                    mViewFlipper.setOutAnimation(mFragment.getActivity(), android.R.anim.fade_out);
                    mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    mViewFlipper.clearAnimation();
                    // setListSelected logs a list view itself, and
                    // trackCurrentSpecialSectionFrontPageView logs one again for child 0.
                    setListSelected(mViewFlipper);
                    trackCurrentSpecialSectionFrontPageView();
                }
            });

            mMapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    mViewFlipper.setInAnimation(mFragment.getActivity(), android.R.anim.fade_in);
                    mViewFlipper.setOutAnimation(mFragment.getActivity(), android.R.anim.fade_out);
                    mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    mViewFlipper.clearAnimation();
                    setMapSelected(mViewFlipper);
                    trackCurrentSpecialSectionFrontPageView();
                }
            });

            mFavButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    mViewFlipper.setInAnimation(mFragment.getActivity(), android.R.anim.fade_in);
                    mViewFlipper.setOutAnimation(mFragment.getActivity(), android.R.anim.fade_out);
                    mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    mViewFlipper.clearAnimation();
                    setFavSelected(mViewFlipper);
                    trackCurrentSpecialSectionFrontPageView();
                }
            });

            // A missing or unknown key keeps the default of 0, so the list is shown. For example,
            // a stored "prefs_special_section_map" gives 1, and setMapSelected shows child 1 with
            // high accuracy.
            int panelToShow = 0;
            String panelToShowStrKey = mSharedPreferences.getString("prefs_special_section_last_panel", "");
            switch (panelToShowStrKey) {
                case "prefs_special_section_map":
                    panelToShow = 1;
                    break;
                case "prefs_special_section_favorite":
                    panelToShow = 2;
                    break;
                case "prefs_special_section_list":
                    panelToShow = 0;
                    break;
            }

            switch (panelToShow) {
                case 1:
                    setMapSelected(mViewFlipper);
                    break;
                case 2:
                    setFavSelected(mViewFlipper);
                    break;
                // The default branch falls into case 0, so any other value shows the list.
                default:
                case 0:
                    setListSelected(mViewFlipper);
                    break;
            }
        }
        // Runs after the panel is restored, so createLocationRequest, reached through
        // startGPSIfEnabled, sees the restored child and picks its priority to match.
        initLocationManagment();
    }

    /**
     * Slides the bottom navigation back to translation 0. Its listener only calls the superclass.
     */
    public final void showNavigation() {
        mNavigationContainer.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * When the fragment is not added, the flag is set and onAttach replays the call later.
     * Otherwise the displayed child picks the event: 2 is favorites, 1 is map, and 0, any other
     * value or a null flipper is list.
     */
    public final void trackCurrentSpecialSectionFrontPageView(){
        if(!isAdded()){
            trackSpecialSection = true;
            return;
        }
        int currentSS = mViewFlipper == null ? 0 : mViewFlipper.getDisplayedChild();
        // A null ad key is sent as an empty string in every branch.
        String adKey = UIUtilities.getAdKey(getActivity());
        switch (currentSS){
            case 2:
                if(WapoAnalyticsSDK.Analytics.isEnabled())
                WapoAnalyticsSDK.Analytics.getAnalytics().trackRestaurantFavoritePageView(getContext(), true, "favorites", adKey == null ? "":adKey);
                break;
            case 1:
                if(WapoAnalyticsSDK.Analytics.isEnabled())
                WapoAnalyticsSDK.Analytics.getAnalytics().trackRestaurantMapPageView(getContext(), true, "map", adKey == null ? "":adKey );
                break;
            case 0:
            default:
                if(WapoAnalyticsSDK.Analytics.isEnabled())
                WapoAnalyticsSDK.Analytics.getAnalytics().trackRestaurantSectionFrontView(getContext(), true, "list", adKey == null ? "":adKey );
                break;
        }


    }
}
