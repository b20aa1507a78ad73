/*
 * Shows one section front and keeps it in step with the host's page manager. onViewCreated
 * connects a SectionLayoutView to the services the host activity offers (image loading, ads, popup
 * tracking, a shared view pool) and sends taps back to the host. onResume opens a subscription
 * that passes each non-null page to showPage, and onPause drops it, so pages are only listened to
 * between those two calls. A pull-to-refresh asks the manager for an update and relies on that
 * same subscription to display it. ImageLoaderAdapter turns callback-based image loads into
 * observables for the carousel.
 */
package com.evrerel.flagship.features.sections;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.evrerel.flagship.features.pagebuilder.AdViewFactoryProvider;
import com.evrerel.flagship.features.pagebuilder.ItemIdGenerator;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.pagebuilder.popup.PopupTracker;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.PageBuilderExtKt;
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory;
import com.lorvalor.android.sections.R;
import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;
import com.lorvalor.android.wapocontent.ILoader;
import com.lorvalor.android.wapocontent.ImageRequestData;
import com.lorvalor.android.wapocontent.ImageResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One section front: the page named by ARG_URL, laid out by a SectionLayoutView and kept up to
 * date while shown; pulling down reloads it. Taps go to the host's SectionActivity. The host must
 * be a PreferenceProvider (the page source).
 */
public class SingleSectionFrontFragment extends BaseSectionFragment {
    private static final String TAG = SingleSectionFrontFragment.class.getSimpleName();

    private SectionLayoutView sectionView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The live-page subscription; it is set in onResume and cleared in onPause.
     */
    private Subscription pageSubscription;
    /**
     * The last page shown, or null until one arrives; showPage uses the null to spot the first
     * page, and article taps hand it on.
     */
    private PageBuilderAPIResponse response;

    /**
     * Keeps the url under ARG_URL and the title under ARG_NAME in the arguments bundle, which the
     * system restores when it recreates the fragment.
     */
    public static SingleSectionFrontFragment create(String url, String title) {
        SingleSectionFrontFragment fragment = new SingleSectionFrontFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_NAME, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach because pageManager() casts the activity to PreferenceProvider without a
        // check; otherwise the crash would come later, on resume or refresh.
        if (!(context instanceof PreferenceProvider)) {
            throw new IllegalStateException(context.getClass().getName() + " must implement "
                    + PreferenceProvider.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_section_front, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.section_refresh);
        sectionView = (SectionLayoutView) view.findViewById(R.id.section_layout_view);
        Context host = getActivity();
        // Each service comes from the host only if it implements the matching interface; image
        // loader, popup tracker and view pool stay unset otherwise, while ads fall back to a
        // default factory.
        if (host instanceof ImageLoaderProvider) {
            sectionView.imageLoader = ((ImageLoaderProvider) host).getImageLoader();
        }
        // The live-image carousel reloads its pictures through an ILoader: the host's own if it is
        // one, else the host's image loader.
        if (host instanceof ILoader) {
            sectionView.loader = (ILoader) host;
        } else if (sectionView.imageLoader != null) {
            sectionView.loader = new ImageLoaderAdapter(sectionView.imageLoader);
        }
        sectionView.adViewFactory = host instanceof AdViewFactoryProvider
                ? ((AdViewFactoryProvider) host).getAdViewFactory() : new SectionLayoutView.DefaultAdViewFactory();
        if (host instanceof PopupTracker) {
            sectionView.setPopupTracker((PopupTracker) host);
        }
        if (host instanceof ViewPoolActivity) {
            sectionView.setRecycledViewPool(((ViewPoolActivity) host).getViewPool());
        }
        sectionView.liveBlogSvcUrl = getString(R.string.live_blog_service_url);
        sectionView.setOnArticleClickedListener(new SectionLayoutView.OnArticleClickedListener() {
            @Override
            public void onArticleClicked(String url, LinkType linkType, String fallbackUrl, LinkType fallbackType, String headline) {
                // Taps are dropped when the host is not a SectionActivity.
                SectionActivity activity = sectionActivity();
                if (activity != null) {
                    // Hands over the page last shown (the response field) along with this
                    // section's name and url.
                    activity.openArticle(url, linkType, fallbackUrl, fallbackType, response, headline,
                            getSectionName(), getSectionUrl());
                }
            }
        });
        sectionView.setOnBreakingNewsClickedListener(new SectionLayoutView.OnBreakingNewsClickedListener() {
            @Override
            public void onBreakingNewsClicked(String url) {
                SectionActivity activity = sectionActivity();
                if (activity != null) {
                    activity.openBreakingNews(url);
                }
            }
        });
        sectionView.setOnLiveVideoClickedListener(new SectionLayoutView.OnLiveVideoClickedListener() {
            @Override
            public void onLiveVideoClicked(String url) {
                SectionActivity activity = sectionActivity();
                if (activity != null) {
                    activity.openLiveVideo(url);
                }
            }
        });
        sectionView.setOnLiveBlogClickListener(new SectionLayoutView.OnLiveBlogClickListener() {
            @Override
            public void onLiveBlogClicked(String url) {
                // Live blog and label taps both go through openWeb, which ignores an empty url.
                openWeb(url);
            }
        });
        sectionView.setLabelClickListener(new SectionLayoutView.OnLabelClickListener() {
            @Override
            public void onLabelClicked(String url) {
                openWeb(url);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Takes one page manager and asks it to update this section's page with the flag
                // true; only failure is handled here, since a successful update reaches the
                // subscription opened in onResume, which shows it and stops the spinner.
                pageManager().flatMap(new Func1<PageManager, Observable<PageBuilderAPIResponse>>() {
                    @Override
                    public Observable<PageBuilderAPIResponse> call(PageManager manager) {
                        return manager.updatePage(getSectionUrl(), true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PageBuilderAPIResponse>() {
                    @Override
                    public void call(PageBuilderAPIResponse ignored) {
                        // The listening subscription shows the updated page.
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.w(TAG, "Unable to refresh " + getSectionUrl(), e);
                        // On failure no page reaches the listening subscription, so the spinner
                        // has to be stopped here.
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume, so the layout follows the host's current screen size and night
        // mode.
        if (getActivity() instanceof SectionActivity) {
            sectionView.updateScreenSize(((SectionActivity) getActivity()).getScreenSize());
        }
        if (getActivity() instanceof NightModeProvider) {
            sectionView.setNightModeEnabled(((NightModeProvider) getActivity()).getNightModeManager()
                    .getImmediateNightModeStatus());
        }
        // A new subscription on each resume; every page emitted until onPause is handled on the
        // main thread.
        pageSubscription = pageManager().flatMap(new Func1<PageManager, Observable<PageBuilderAPIResponse>>() {
            @Override
            public Observable<PageBuilderAPIResponse> call(PageManager manager) {
                return manager.listenToPage(getSectionUrl());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PageBuilderAPIResponse>() {
            @Override
            public void call(PageBuilderAPIResponse page) {
                // Any emission, null included, ends a pull-to-refresh; a null page is skipped and
                // the previous page stays on screen.
                refreshLayout.setRefreshing(false);
                if (page != null) {
                    showPage(page);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                refreshLayout.setRefreshing(false);
                Log.w(TAG, "Unable to load " + getSectionUrl(), e);
            }
        });
    }

    @Override
    public void onPause() {
        // Stops updates from reaching the view once the fragment is paused; the null check lets a
        // repeated pause pass.
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
            pageSubscription = null;
        }
        super.onPause();
    }

    @Override
    public void scrollToTop() {
        if (sectionView != null) {
            // sectionView is null before onViewCreated, when there is nothing to scroll.
            sectionView.recycler.scrollToPosition(0);
        }
    }

    /**
     * The ad path of the page shown, from its tracking data; null before it has loaded.
     */
    public String getAdPath() {
        // Null when no page has loaded or the page carries no tracking data.
        return response == null || response.tracking == null ? null : response.tracking.getCommercialNode();
    }

    private void showPage(PageBuilderAPIResponse page) {
        // Read before response is replaced, so it is true only for the first page this fragment
        // instance shows.
        boolean first = response == null;
        response = page;
        // A fresh ItemIdGenerator for each page, set before showPopups, which looks up popup ids
        // through it.
        sectionView.itemIdGenerator = new ItemIdGenerator(page);
        sectionView.modelData.onNext(page);
        showPopups(page);
        // Every page shown, refreshes included, is reported as downloaded.
        SectionTrackerFactory.get(getActivity()).trackPageDownloaded(page.tracking);
        OnSectionChangedListener listener = sectionListener();
        if (listener != null) {
            listener.onPageResponseSuccess(getSectionName(), getAdPath());
            // The title goes out only with the first page, and only when this fragment is not
            // inside a SectionFrontsFragment.
            if (first && !(getParentFragment() instanceof SectionFrontsFragment)) {
                listener.onTitleChanged(getSectionUrl(), getSectionName(), getAdPath());
            }
        }
    }

    /**
     * Puts the page's popups that the user has not closed above the page.
     */
    private void showPopups(PageBuilderAPIResponse page) {
        ViewGroup container = sectionView.getPopupContainer();
        // Cleared first so popups from an earlier page, or from the same page delivered again,
        // don't pile up; a page with no regions leaves the area empty.
        container.removeAllViews();
        if (page.regionsContainer == null) {
            return;
        }
        List<Feature> popups = new ArrayList<>();
        // findPopup fills popups from a copy of the page's region list.
        PageBuilderExtKt.findPopup(new ArrayList<Item>(page.regionsContainer.getRegions()), popups);
        for (Feature popup : popups) {
            // Skips popups the tracker reports as shown for this page, looked up by their item id;
            // each view added keeps its Feature as its tag.
            if (!sectionView.getPopupTracker().isPopupShown(page, sectionView.itemIdGenerator.getItemId(popup))) {
                View popupView = sectionView.adapter.makePopupView(popup);
                popupView.setTag(popup);
                container.addView(popupView);
            }
        }
    }

    private void openWeb(String url) {
        SectionActivity activity = sectionActivity();
        // Null and empty urls are ignored, as are taps when the host is not a SectionActivity.
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.openWeb(url);
        }
    }

    private SectionActivity sectionActivity() {
        return getActivity() instanceof SectionActivity ? (SectionActivity) getActivity() : null;
    }

    private OnSectionChangedListener sectionListener() {
        // The parent SectionFrontsFragment's listener wins when it is set; otherwise the activity
        // is used if it is a listener, else null is returned.
        Fragment parent = getParentFragment();
        if (parent instanceof SectionFrontsFragment && ((SectionFrontsFragment) parent)._sectionListener != null) {
            return ((SectionFrontsFragment) parent)._sectionListener;
        }
        return getActivity() instanceof OnSectionChangedListener ? (OnSectionChangedListener) getActivity() : null;
    }

    @SuppressWarnings("unchecked")
    private Observable<PageManager> pageManager() {
        // take(1) limits each caller to the first page manager emitted, so the flatMap chains
        // built on it use only that one manager.
        return ((Observable<PageManager>) ((PreferenceProvider) getActivity()).getPageManager()).take(1);
    }

    /**
     * Loads images for the live-image carousel with an AnimatedImageLoader: each request gives one
     * ImageResponse with the loaded bitmap (or movie), delivered on the main thread; a failed load
     * ends the observable with the error.
     */
    static final class ImageLoaderAdapter implements ILoader {
        private final AnimatedImageLoader imageLoader;

        ImageLoaderAdapter(AnimatedImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public Observable<ImageResponse> getImage(final ImageRequestData request) {
            // The load starts on subscription, on the main thread as subscribeOn asks; a success
            // emits one response and then completes.
            return Observable.create(new Observable.OnSubscribe<ImageResponse>() {
                @Override
                public void call(final Subscriber<? super ImageResponse> subscriber) {
                    imageLoader.get(request.getUrl(), new AnimatedImageLoader.AnimatedImageListener() {
                        @Override
                        public void onResponse(AnimatedImageLoader.AnimatedImageContainer container, boolean isImmediate) {
                            // A callback without data is skipped, so only a response carrying data
                            // is emitted, and nothing is sent once the subscriber has
                            // unsubscribed.
                            if (container.data == null || subscriber.isUnsubscribed()) {
                                return;
                            }
                            ImageResponse response = new ImageResponse();
                            response.url = request.getUrl();
                            response.data = container.data;
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(error);
                            }
                        }
                    });
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
    }
}
