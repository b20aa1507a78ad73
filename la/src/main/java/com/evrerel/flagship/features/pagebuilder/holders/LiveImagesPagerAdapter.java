/*
 * Pages through tabs of screenshot images, one vertical column of images per page, and keeps each
 * attached image refreshed on a timer. instantiateItem builds one LiveImageView per URL. Attaching
 * that view to the window starts a java.util.Timer keyed by headline, tab text and URL, which
 * fetches the image through the ILoader at once and then every minute. Detaching the view or
 * destroying its page cancels the timers for that URL. The key-to-timer map is the shared state,
 * and removals from it and the response handler both lock on the adapter; tracking names per tab
 * are built lazily and cached.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.flagship.features.sections.model.ScreenShotInfo;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.wapocontent.ILoader;
import com.lorvalor.android.wapocontent.ImageResponse;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class LiveImagesPagerAdapter extends PagerAdapter {
    public static final String TAG = "LiveImagesPagerAdapter";
    /**
     * Maps each computeKey result to the Timer refreshing that image, so one image key has at most
     * one timer; left null when no tab has any image URL.
     */
    HashMap<String, Timer> imageMapSchedulers;
    /**
     * Copied into each new download task when it is scheduled, so later changes do not reach
     * timers already running.
     */
    int pagerWidth;
    int pagerHeight;
    NetworkListener networkListener;
    /**
     * Tab whose tracking name getLiveImageTrackingName returns; it is 0 until set.
     */
    int currentSelectedPosition;
    /**
     * Page count taken from the caller rather than from the screenshots array; it is also the
     * upper bound of the key search in cancelBackgroundTimerForImage.
     */
    private int count;
    private ScreenShotInfo screenShotInfo;
    private String headline;
    /**
     * Held weakly so the adapter does not keep the context alive; instantiateItem builds nothing
     * once it is cleared.
     */
    private WeakReference<Context> contextRef;
    private SparseArrayCompat<String> tabImageNames;
    private ScreenshotImageDownloadListeners screenshotImageDownloadListeners;
    private final ILoader loader;

    public LiveImagesPagerAdapter(int count, ScreenShotInfo screenShotInfo, String headline,
            Context context, NetworkListener networkListener, ScreenshotImageDownloadListeners screenshotImageDownloadListeners,
            ILoader loader) {
        Log.d(TAG, "LiveImagesPagerAdapter");
        this.count = count;
        this.screenShotInfo = screenShotInfo;
        // Normalised to an empty string so computeKey and getLiveImageTrackingName can test and
        // append it without null checks.
        this.headline = headline == null? "" : headline;
        this.contextRef = new WeakReference<>(context);
        this.networkListener = networkListener;
        this.screenshotImageDownloadListeners = screenshotImageDownloadListeners;
        this.loader = loader;
        // Must run after screenShotInfo is set, since both maps are sized from it.
        instantiateHashMaps();
    }

    /**
     * Builds the timer key as headline::tabText::url, leaving out the headline part when it is
     * empty and the tab part when the position has no screenshot. For example, headline
     * "Election", tab text "Map" and URL u give "Election::Map::u", and with no headline the key
     * is "Map::u". Including the tab text keeps the same URL in two tabs on separate timers.
     */
    private String computeKey(int position, final String imageUrl) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!headline.equals("")) {
            stringBuilder.append(headline);
            stringBuilder.append("::");
        }

        if (screenShotInfo != null && screenShotInfo.screenshots != null
                && (position < screenShotInfo.screenshots.length)
                && screenShotInfo.screenshots[position] != null) {

            stringBuilder.append(screenShotInfo.screenshots[position].text);
            stringBuilder.append("::");
        }

        if(imageUrl != null) {
            stringBuilder.append(imageUrl);
        }
        return stringBuilder.toString();
    }

    /**
     * Counts image URLs across all tabs to size the timer map, skipping null tabs and tabs without
     * a URL array; two tabs with three and one URLs give a capacity of 4.
     */
    private void instantiateHashMaps() {
        int numberOfImages = 0;
        if (screenShotInfo != null && screenShotInfo.screenshots != null) {
            for (ScreenShotInfo.ScreenShots screenshot : screenShotInfo.screenshots) {
                if (screenshot != null && screenshot.imageURLS != null) {
                    numberOfImages += screenshot.imageURLS.length;
                }
            }
            // One cache slot per tab, created whenever the screenshots array exists, even if it
            // holds no URLs.
            tabImageNames = new SparseArrayCompat<>(screenShotInfo.screenshots.length);
        }

        if (numberOfImages > 0) {
            imageMapSchedulers = new HashMap<>(numberOfImages);
        }

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the LinearLayout returned by instantiateItem, so removing it takes its
        // image views with it.
        container.removeView((View) object);
        Log.d(TAG, "cancelBackgroundTimerForImage  " + position);
        // Cancels the timers for every URL of this tab, alongside the cancellation the image views
        // make when they detach.
        if (screenShotInfo.screenshots[position] != null && screenShotInfo.screenshots[position].imageURLS != null) {
            for (String imageUrl : screenShotInfo.screenshots[position].imageURLS) {
                cancelBackgroundTimerForImage(imageUrl);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as the key object, so an identity check
        // is enough.
        return view == object;
    }

    /**
     * Cancels and removes every timer whose key holds this URL, rebuilding the key for each
     * position from 0 to count minus 1 because the caller knows only the URL. A URL shown in
     * several tabs therefore loses all its timers at once, and a null URL does nothing.
     */
    void cancelBackgroundTimerForImage(String url) {
        if (url == null) {
            return;
        }

        Log.d(TAG, "cancelBackgroundTimerForImage  " + url);

        // Uses the same monitor as the download callback, so a response cannot apply its bitmap
        // while timers are being removed.
        synchronized (this) {
            for (int i = 0; i < count; i++) {
                String key = computeKey(i, url);
                if (imageMapSchedulers.containsKey(key)) {
                    imageMapSchedulers.get(key).cancel();
                    imageMapSchedulers.remove(key);
                }
            }
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns null and adds nothing to the container when the context is gone, the position is
        // past count, or the tab has no screenshot or URL array.
        if (contextRef != null && contextRef.get() != null && position < count && screenShotInfo.screenshots[position] != null && screenShotInfo.screenshots[position].imageURLS != null) {
            Log.d(TAG, "instantiateItem " + position);
            int screenShotCount = screenShotInfo.screenshots[position].imageURLS.length;
            ScreenShotInfo.ScreenShots screenShot = screenShotInfo.screenshots[position];
            LinearLayout linearLayout = new LinearLayout(contextRef.get().getApplicationContext());
            ViewGroup.LayoutParams linearLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLP);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // The listener hears of the tab before any image view exists, so before any timer for
            // this page starts.
            if (screenshotImageDownloadListeners != null) {
                screenshotImageDownloadListeners.onStartScreenshotImageDownload(position);
            }
            int smallMargin = 3;
            int largeMargin = 8;
            Resources res = contextRef.get().getResources();
            int px;
            if (res != null) {
                // One dp in whole pixels, truncated: density 2.0 gives 2 and margins of 6 and 16,
                // density 1.5 gives 1 and margins of 3 and 8. Without resources the margins stay 3
                // and 8 raw pixels.
                px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
                smallMargin = 3 * px;
                largeMargin = 8 * px;
            }

            for (int i = 0; i < screenShotCount; i++) {
                final String imageUrl = screenShot.imageURLS[i];
                final String key = computeKey(position, imageUrl);
                // Nothing is downloaded here; the view starts its own timer when attached, using
                // the same key that cancelBackgroundTimerForImage rebuilds.
                final LiveImageView imageView = new LiveImageView(this, contextRef.get().getApplicationContext(), imageUrl, key);

                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first image gets the small top gap and later ones the large gap between
                // images, while only the last gets a bottom gap; a single image gets small gaps on
                // both sides.
                int topMargin = (i == 0) ? smallMargin : largeMargin;
                int bottomMargin = (i == screenShotCount - 1) ? smallMargin : 0;
                imageViewParams.topMargin = topMargin;
                imageViewParams.bottomMargin = bottomMargin;
                imageView.setLayoutParams(imageViewParams);
                imageView.setTag(R.id.article_object_tag, screenShot);
                imageView.setAdjustViewBounds(true);
                // The plain tag must stay the image URL, because the download callback compares it
                // with the response URL before setting the bitmap.
                imageView.setTag(imageUrl);
                linearLayout.addView(imageView);
            }
            container.addView(linearLayout);
            return linearLayout;

        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Positions past count and tabs without a screenshot entry get an empty title.
        if (position < count && screenShotInfo.screenshots[position] != null) {
            return screenShotInfo.screenshots[position].text;
        } else {
            return "";
        }

    }

    /**
     * Builds the current tab's tracking name once, as the headline followed by "::" and the file
     * part (path plus query) of each URL that parses; malformed URLs are skipped. Headline
     * "Election" and one URL with path /maps/a.png give "Election::/maps/a.png". Returns null,
     * caching nothing, when there is no cache or the tab has no URL array.
     */
    public final String getLiveImageTrackingName() {

        if (tabImageNames == null) {
            return null;
        }
        String liveImageName = tabImageNames.get(currentSelectedPosition);
        if (liveImageName == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(headline);
            ScreenShotInfo.ScreenShots currentTab = screenShotInfo.screenshots[currentSelectedPosition];
            if (currentTab != null && currentTab.imageURLS != null) {
                for (String imageUrl : currentTab.imageURLS) {
                    try {
                        URL url = new URL(imageUrl);
                        builder.append("::");
                        builder.append(url.getFile());
                    } catch (MalformedURLException ignore) {
                    }
                }
                liveImageName = builder.toString();
                tabImageNames.put(currentSelectedPosition, liveImageName);
            }
        }
        return liveImageName;
    }

    public interface NetworkListener {

        void onNetworkAvailable();

        void onNetworkNotAvailable();
    }

    public interface ScreenshotImageDownloadListeners {

        void onStartScreenshotImageDownload(int position);

    }

    /**
     * Image view that ties a refresh timer to its own window attachment, reaching the adapter
     * through a weak reference so the view does not keep it alive.
     */
    public static final class LiveImageView extends AppCompatImageView {
        private final String key;
        private final String imageURL;
        private WeakReference<LiveImagesPagerAdapter> adapterRef;

        public LiveImageView(LiveImagesPagerAdapter adapter, Context context, final String imageURL, final String key) {
            super(context);
            this.adapterRef = new WeakReference<>(adapter);
            this.imageURL = imageURL;
            this.key = key;
        }

        @Override
        protected void onAttachedToWindow() {
            Log.d(TAG, "LiveImageView$onAttachedToWindow " + imageURL);
            if (adapterRef != null && adapterRef.get() != null) {
                LiveImagesPagerAdapter adapter = adapterRef.get();
                // A view that is attached again resumes refreshing, and
                // startBackgroundTimerForImages ignores a key that already has a timer.
                adapter.startBackgroundTimerForImages(this, imageURL, key);
            }
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            if (adapterRef != null && adapterRef.get() != null) {
                // Cancels by URL, so timers for this URL in other tabs stop as well.
                adapterRef.get().cancelBackgroundTimerForImage(imageURL);
                Log.d(TAG, "LiveImageView cancelCalled");
            }

            setOnClickListener(null);
            super.onDetachedFromWindow();
        }
    }

    /**
     * Repeating task run on its Timer's background thread: each run checks connectivity through
     * the view's application context, fetches the image when connected and reports the result to
     * the network listener. It holds the view and adapter weakly so a pending timer keeps neither
     * alive.
     */
    static final class ImageDownloadTimerTask extends TimerTask {
        WeakReference<ImageView> imageViewRef;
        WeakReference<LiveImagesPagerAdapter> adapterRef;
        private String url;
        private String key;
        private NetworkListener networkListener;
        private int pagerWidth;
        private int pagerHeight;

        public ImageDownloadTimerTask(final ImageView imageView, final String url, final String key,
                                      final NetworkListener networkListener, final LiveImagesPagerAdapter adapter, final int pagerWidth, final int pagerHeight) {
            this.imageViewRef = new WeakReference<>(imageView);
            this.url = url;
            this.key = key;
            this.networkListener = networkListener;
            this.adapterRef = new WeakReference<>(adapter);
            this.pagerWidth = pagerWidth;
            this.pagerHeight = pagerHeight;
        }

        /**
         * Clears both references and the listener first, so a run still in progress or a response
         * arriving later finds no view or adapter and does nothing.
         */
        @Override
        public boolean cancel() {
            if (imageViewRef != null) {
                imageViewRef.clear();
            }
            if (adapterRef != null) {
                adapterRef.clear();
            }
            networkListener = null;
            return super.cancel();
        }

        @Override
        public void run() {

            // Returns at once after cancel has cleared the view, or when the URL is empty.
            if (imageViewRef == null || imageViewRef.get() == null || TextUtils.isEmpty(url)) {
                return;
            }

            // Both listener calls happen on the timer thread, and availability is reported once
            // the request is started, not when it completes.
            if (ReachabilityUtil.isConnectedOrConnecting(imageViewRef.get().getContext().getApplicationContext())) {
                fetchImage(url, key);
                if (networkListener != null) {
                    networkListener.onNetworkAvailable();
                }
            } else {
                if (networkListener != null) {
                    networkListener.onNetworkNotAvailable();
                }
            }
        }

        /**
         * Requests the image at the pager size and applies the response only while the adapter
         * exists and the view's tag still equals the response URL, so a view now showing another
         * URL is left alone. Errors are only logged; the next timer run tries again.
         */
        public void fetchImage(final String url, final String key) {

            LiveImagesPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                Log.d(TAG, "fetchImage url " + url);
                adapter.loader.getImage(
                        new LiveImageRequestData(url, pagerWidth, pagerHeight, key))
                        .subscribe(new Action1<ImageResponse>() {
                            @Override
                            public void call(ImageResponse imageResponse) {
                                if (adapterRef != null && adapterRef.get() != null) {
                                    LiveImagesPagerAdapter adapter = adapterRef.get();

                                    Bitmap bmp = (Bitmap) imageResponse.data;
                                    WeakReference<ImageView> imageViewRef = ImageDownloadTimerTask.this.imageViewRef;
                                    final String url = imageResponse.url;
                                    synchronized (adapter) {
                                        if (imageViewRef != null && imageViewRef.get() != null) {
                                            Object imageViewUrl = imageViewRef.get().getTag();

                                            if (url.equals(imageViewUrl)) {
                                                ImageView imageView = imageViewRef.get();
                                                int imgLoc[] = {0, 0};
                                                imageView.getLocationOnScreen(imgLoc);
                                                // a view at (0, 0) is treated as no longer on screen
                                                if (imgLoc[0] == 0 && imgLoc[1] == 0) {
                                                    Log.d(TAG, "image not on screen calling cancel url " + url);
                                                    // Refreshing stops for an off-screen view, but the
                                                    // bitmap from this response is still set below.
                                                    adapter.cancelBackgroundTimerForImage(url);
                                                }
                                                // A null bitmap leaves the current image in place.
                                                if (bmp != null) {
                                                    imageView.setImageBitmap(bmp);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "ERROR fetchImage url " + url);
                            }
                        });
            }

        }
    }

    /**
     * Schedules one repeating download per key, running at once and then every 60000 ms, each
     * Timer on its own thread; a key already in the map keeps its running timer.
     */
    final void startBackgroundTimerForImages(final ImageView imageView, final String url, final String key) {
        Timer timer;
        Log.d(TAG, "startBackgroundTimerForImages " + url);
        if (!imageMapSchedulers.containsKey(key)) {
            timer = new Timer();
            timer.schedule(new ImageDownloadTimerTask(imageView, url, key, networkListener, this, pagerWidth, pagerHeight), 0, 60 * 1000);
            imageMapSchedulers.put(key, timer);
        }
    }
}
