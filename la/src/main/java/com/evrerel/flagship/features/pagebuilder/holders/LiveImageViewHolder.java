/*
 * Displays one feature item either as a tabbed pager of live screenshot images with a "Next
 * Update" countdown, or as a plain story cell when the item has no screenshots. bind resets every
 * child view, then picks the fallback or the pager path. On the pager path it sizes the pager from
 * the screenshot dimensions, builds a new LiveImagesPagerAdapter, and wires the tabs, click
 * handling and a page listener. The adapter calls back here for network changes and screenshot
 * downloads; those callbacks post UI work through a handler created in bind and restart the
 * countdown for the selected tab. unbind cancels the adapter's image timers and the countdown, and
 * detaches the adapter.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.HomepageStoryView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LiveImageFeatureItem;
import com.evrerel.flagship.features.sections.model.ScreenShotInfo;
import com.evrerel.view.SlidingTabLayout;
import com.evrerel.view.SwipeDisabledViewPager;
import com.lorvalor.android.androidlive.countdowntimer.timer.CountDownTimerExt;
import com.lorvalor.android.androidlive.countdowntimer.view.CountDownTimerTextView;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.List;
import java.util.Timer;

/**
 * Responsible for showing animated images on Homepage
 */
public class LiveImageViewHolder extends SectionLayoutView.VH implements LiveImagesPagerAdapter.NetworkListener,
        LiveImagesPagerAdapter.ScreenshotImageDownloadListeners, SwipeDisabledViewPager.PagerOnClickListener {

    private final String TAG = LiveImageViewHolder.class.getSimpleName();
    /**
     * Replaced on every pager bind and set to null in unbind; the page listener checks it for null
     * before use.
     */
    LiveImagesPagerAdapter adapter;
    private Item item;
    private boolean isNightMode;
    private CountDownTimerTextView countDownTimerTextView;
    /**
     * Used both while counting and as the completion message, so the label reads the same once the
     * timer ends.
     */
    private final String COUNTDOWN_TIMER_MESSAGE = "Next Update: ";
    private int textColor;
    /**
     * Copied into the adapter after it is built; a width of 0 makes getPagerHeight return 0.
     */
    private int pagerWidth;
    private int pagerHeight;
    /**
     * Captured in bind so that later network callbacks can show or hide the offline message.
     */
    private TextView tv_common;
    /**
     * Created only on the pager path of bind; until then performUIWork drops every runnable it is
     * given.
     */
    private Handler uiHandler;
    /**
     * Never reset in bind, so the selected tab carries over when the holder is rebound, and the
     * post at the end of bind restores it.
     */
    int currentSelectedTab;
    private String linkText;
    private ScreenShotInfo screenShotInfo;
    /**
     * Key built from the headline and screenshot URLs; bind only logs when it matches and rebuilds
     * the adapter either way.
     */
    private String viewID;
    /**
     * Read once from the layout because the single-screenshot path replaces the pager background,
     * and the multi-tab path must put it back.
     */
    private Drawable pagerBackground;
    /**
     * Holds the layout's original pager height, recorded before bind overwrites the params, and
     * used whenever the computed height is 0.
     */
    private Integer layoutPagerHeight;
    /**
     * Kept so the next bind can remove it first; otherwise listeners would pile up on the reused
     * pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Reads the pager background while it is still the one the layout inflated.
     */
    public LiveImageViewHolder(View itemView) {
        super(itemView);
        Log.d(TAG, "LiveImageViewHolder");
        pagerBackground = itemView.findViewById(R.id.pager_live_election_maps).getBackground();
    }

    /**
     * Joins the optional headline and every image URL, each followed by "::"; for example,
     * headline "Results" with URLs a and b gives "Results::a::b::". It iterates
     * screenShotInfo.screenshots without a null check, so it must only run after bind has
     * confirmed the screenshots array is non-null and non-empty.
     */
    private String computeViewID(String headlineText) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(headlineText)) {
            builder.append(headlineText).append("::");
        }
        for (ScreenShotInfo.ScreenShots screenShots : screenShotInfo.screenshots) {
            if (screenShots != null && screenShots.imageURLS != null) {
                for (String imageURL : screenShots.imageURLS) {
                    builder.append(imageURL).append("::");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Scales the largest screenshot height by pagerWidth divided by the largest screenshot width,
     * so the tallest image fits the pager's width. For example, a pagerWidth of 1080 with
     * screenshots of 540x300 and 600x400 gives maxWidth 600, maxHeight 400 and f 1.8, which
     * returns 720. The widest and tallest values may come from different screenshots.
     */
    private int getPagerHeight() {
        int maxWidth = 0;
        int maxHeight = 0;
        if (this.pagerWidth > 0 && screenShotInfo != null && screenShotInfo.screenshots != null) {
            Log.d(TAG, "Pager Width " + this.pagerWidth);
            for (ScreenShotInfo.ScreenShots screenshot : screenShotInfo.screenshots) {
                if (screenshot != null && screenshot.imageURLS != null) {
                    if (screenshot.width > maxWidth) {
                        maxWidth = screenshot.width;
                    }
                    if (screenshot.height > maxHeight) {
                        maxHeight = screenshot.height;
                    }
                }
            }
        }
        // When pagerWidth is 0 or no screenshot has URLs, both maxima stay 0, 0f/0f is NaN, and
        // Math.round(NaN) returns 0, which bind treats as "keep the layout height".
        float f = ((float) this.pagerWidth) / ((float) maxWidth);
        int ret = Math.round(((float) maxHeight) * f);
        Log.d(TAG, "pagerHeight= " + String.valueOf(ret));
        return ret;
    }

    /**
     * Opens the link URL of the first feature item through the environment. It does nothing when
     * the URL is empty or there is no environment. It relies on item being a Feature whose first
     * entry is a FeatureItem, which bind checks before it attaches any click listener.
     */
    final void handleOnClick() {
        Feature feature = (Feature) item;
        List<BaseFeatureItem> baseFeatureItems = feature.getItems();
        FeatureItem featureItem = (FeatureItem) baseFeatureItems.get(0);
        Link link = featureItem.link;
        String url = link == null ? null : link.url;
        if (!TextUtils.isEmpty(url) && this.environment != null) {
            this.environment.onWebClicked(url);
        }
    }
    /**
     * Posts to the Looper of the thread that ran bind, so adapter callbacks arriving on other
     * threads touch views only there.
     */
    private void performUIWork(Runnable runnable){
        if(null != uiHandler){
            uiHandler.post(runnable);
        }
    }
    @Override
    public final void bind(Item item, int position) {

        Log.d(TAG, "bind");
        super.bind(item, position);

        // The holder is reused, so every optional child is hidden, and the pager and tabs are
        // detached, before this item decides what to show.
        View tv_label = itemView.findViewById(R.id.tv_label);
        tv_label.setVisibility(View.GONE);

        TextView textView = (TextView) itemView.findViewById(R.id.tv_headline);
        textView.setVisibility(View.GONE);

        ViewPager pager_live_images = (ViewPager) itemView.findViewById(R.id.pager_live_election_maps);
        pager_live_images.setAdapter(null);
        pager_live_images.setVisibility(View.GONE);

        SlidingTabLayout sliding_tabs = (SlidingTabLayout) itemView.findViewById(R.id.sliding_tabs);
        sliding_tabs.setViewPager(null);
        sliding_tabs.setVisibility(View.GONE);

        View fullResultsContainer = itemView.findViewById(R.id.layout_full_results);
        fullResultsContainer.setVisibility(View.GONE);

        View common_tv = itemView.findViewById(R.id.tv_common);
        tv_common = (TextView) common_tv;
        common_tv.setVisibility(View.GONE);

        TextView countDownTimer = (TextView) itemView.findViewById(R.id.tv_count_down_timer);
        countDownTimer.setVisibility(View.GONE);

        View textOnlyContainer = itemView.findViewById(R.id.container_text_only);
        textOnlyContainer.setVisibility(View.GONE);

        // Stops a countdown left running by the previous item bound to this view.
        if (countDownTimerTextView != null) {
            countDownTimerTextView.cancelTimer();
        }

        this.item = item;

        Feature feature = (Feature) item;
        List<BaseFeatureItem> baseFeatureItems = feature.getItems();
        // A cell with no leading FeatureItem is hidden entirely; handleOnClick depends on this
        // check.
        if (baseFeatureItems.isEmpty() || !(baseFeatureItems.get(0) instanceof FeatureItem)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        CellLabelView cellLabelView = (CellLabelView) itemView.findViewById(R.id.tv_label);
        if (this.item.label == null) {
            cellLabelView.setVisibility(View.GONE);
        } else {
            cellLabelView.setVisibility(View.VISIBLE);
            boolean nightMode = this.environment.isNightModeEnabled();
            cellLabelView.setLabel(this.item.label, ModelHelper.getItemAlignment(this.item), nightMode);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View aView) {
                handleOnClick();
            }
        });
        // This one colour is reused for the headline, the full-results link and the countdown
        // text.
        isNightMode = this.environment.isNightModeEnabled();
        textColor = ContextCompat.getColor(itemView.getContext(), isNightMode ? R.color.articles_text_color_night_mode : R.color.articles_text_color);
        FeatureItem featureItem = (FeatureItem) baseFeatureItems.get(0);
        // Both fields are reassigned only for live-image items. The fallback test below checks the
        // type first, so the pager path always uses values taken from this item.
        if (featureItem instanceof LiveImageFeatureItem) {
            LiveImageFeatureItem liveImageFeatureItem = (LiveImageFeatureItem) featureItem;
            screenShotInfo = liveImageFeatureItem.screenShotInfo;
            linkText = liveImageFeatureItem.linkText;
        }
        String headlineText = null;
        // Falls back to a standard story cell when the item is not a live-image item or has no
        // screenshots. The pager path, including the handler and adapter, is skipped.
        if (!(featureItem instanceof LiveImageFeatureItem) || screenShotInfo == null  || screenShotInfo.screenshots == null || screenShotInfo.screenshots.length <= 0) {
            Log.d(TAG, "displayFallbackView");
            AnimatedImageLoader imageLoader = environment == null ? null : environment.getImageLoader();
            HomepageStoryView view = new HomepageStoryView(itemView.getContext().getApplicationContext(),  null, R.style.Cell_HomepageStory);
            HomepageStory story = new HomepageStory(Alignment.LEFT, "homepage/story");
            story.setItem(featureItem);
            view.setFeatureItem(story, imageLoader, getItemId() );

            RelativeLayout container = (RelativeLayout)itemView.findViewById(R.id.container_text_only);
            container.setVisibility(View.VISIBLE);
            // Clears a story view added by an earlier fallback bind, so views do not stack up in
            // the reused container.
            container.removeAllViews();
            container.addView(view);
            return;
        }

        // A new handler is created on every pager bind, bound to the calling thread's Looper.
        uiHandler = new Handler();
        final LiveImageFeatureItem firstItem = (LiveImageFeatureItem)feature.getItems().get(0);
        final int screenshotCount  = screenShotInfo.screenshots.length;
        textView = (TextView) itemView.findViewById(R.id.tv_headline);

        // The headline is shown only for the "screenshot-and-headline" type with non-empty text.
        // Otherwise headlineText stays null for the adapter and computeViewID.
        if("screenshot-and-headline".equals(screenShotInfo.screenshot_type)) {
            headlineText = firstItem.headline == null ? null : firstItem.headline.text;
            if(!TextUtils.isEmpty(headlineText)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(headlineText);
                textView.setTextColor(textColor);
            }
        }else{
            textView.setVisibility(View.GONE);
        }
        final SwipeDisabledViewPager livePager = (SwipeDisabledViewPager) itemView.findViewById(R.id.pager_live_election_maps);
        livePager.setVisibility(View.VISIBLE);
        final SlidingTabLayout slidingTabs = (SlidingTabLayout) itemView.findViewById(R.id.sliding_tabs);
        slidingTabs.setVisibility(View.VISIBLE);
        slidingTabs.setNightMode(environment.isNightModeEnabled());
        // Uses availableWidth in the initial state and otherwise the cell width; with no cellInfo
        // the width is 0 and the pager keeps its layout height.
        pagerWidth = (this.inInitState) ? this.availableWidth : ((this.cellInfo != null) ? this.cellInfo.getWidth() : 0);
        pagerHeight = getPagerHeight();
        Log.d(TAG, String.format("Pager width and height %d, %d", pagerWidth, pagerHeight));

        ViewGroup.LayoutParams params = livePager.getLayoutParams();
        // Recorded only on the first bind, because the assignment below overwrites params.height.
        // Without this, a later zero height would fall back to a previously computed value instead
        // of the layout's.
        if (layoutPagerHeight == null) {
            layoutPagerHeight = params.height;
        }
        // For example, a computed height of 720 sets the pager to 720 px, while 0 restores the
        // height recorded from the layout.
        params.height = pagerHeight > 0 ? pagerHeight : layoutPagerHeight;
        livePager.setLayoutParams(params);

        fullResultsContainer = itemView.findViewById(R.id.layout_full_results);
        // The full-results row appears whenever linkText is non-null, even if it is empty, and
        // opens the same link as the cell.
        if(this.linkText == null){
            fullResultsContainer.setVisibility(View.GONE);
        }else{
            fullResultsContainer.setVisibility(View.VISIBLE);
            fullResultsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View aView) {
                    handleOnClick();
                }
            });
            TextView link = (TextView) fullResultsContainer.findViewById(R.id.tv_full_results);
            link.setText(linkText);
            link.setTextColor(textColor);
            // On API 17 and above the arrow is placed at the end edge so it follows layout
            // direction; older versions place it at the right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                link.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isNightMode ? R.drawable.liveblog_arrow_white : R.drawable.liveblog_arrow, 0);
            } else {
                link.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.getContext(), isNightMode ? R.drawable.liveblog_arrow_white : R.drawable.liveblog_arrow), null);
            }
        }

        // The countdown is made visible here but only starts when the adapter reports a download
        // for the selected tab.
        countDownTimerTextView = (CountDownTimerTextView) itemView.findViewById(R.id.tv_count_down_timer);
        countDownTimerTextView.setVisibility(View.VISIBLE);
        countDownTimerTextView.setTextColor(textColor);

        final String viewId = computeViewID(headlineText);
        if (viewId.equals(this.viewID)) {
            Log.d(TAG, "recycled view");
        } else {
            this.viewID = viewId;
        }

        Log.d(TAG, "setupAdapter");
        Context libRef = itemView.getContext();
        // A fresh adapter is created on every bind, with this holder as both its network and
        // download listener. Its size fields are set after construction, so they hold this bind's
        // values.
        adapter = new LiveImagesPagerAdapter(screenshotCount, screenShotInfo, headlineText, libRef, this, this, environment.getLoader());
        this.adapter.pagerWidth = this.pagerWidth;
        this.adapter.pagerHeight = this.pagerHeight;
        livePager.setAdapter(adapter);

        if(null != slidingTabs){
            // Tabs appear only for two or more screenshots. The selected text always uses the day
            // colour, the unselected text switches to the night colour in night mode, and a
            // transparent indicator means no indicator line is visible.
            if(screenshotCount > 1) {
                slidingTabs.setVisibility(View.VISIBLE);
                slidingTabs.mTabViewLayoutId = R.layout.live_image_holder_tab_title;
                slidingTabs.mTabViewTextViewId = R.id.live_image_holder_tab_title;
                final int selectedTextColor = ContextCompat.getColor(itemView.getContext().getApplicationContext(), R.color.articles_text_color);
                final int unSelectedTextColor = isNightMode ? ContextCompat.getColor(itemView.getContext().getApplicationContext(), R.color.articles_text_color_night_mode) : selectedTextColor;

                final int indicatorColor = Color.TRANSPARENT;
                slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public final int getIndicatorColor(int position) {
                        return indicatorColor;
                    }
                });
                slidingTabs.setTabTextColorizer(new SlidingTabLayout.TabTextColorizer() {
                    @Override
                    public final int getSelectedTextColor() {
                        return selectedTextColor;
                    }

                    @Override
                    public final int getUnSelectedTextColor() {
                        return unSelectedTextColor;
                    }
                });
                // Restores the layout background, because a previous single-screenshot bind may
                // have replaced it on this shared pager.
                slidingTabs.setViewPager(livePager);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    livePager.setBackground(pagerBackground);
                } else {
                    livePager.setBackgroundDrawable(pagerBackground);
                }
            }else{
                slidingTabs.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    livePager.setBackground(ContextCompat.getDrawable(libRef,R.drawable.rectangle_closed ));
                } else {
                    livePager.setBackgroundDrawable(ContextCompat.getDrawable(libRef,R.drawable.rectangle_closed ));
                }
            }
        }
        // Taps on the pager open the same link as taps on the cell.
        livePager.setOnclickListener(this);

        if (pageChangeListener != null) {
            livePager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Records the page both here and in the adapter, so download callbacks and the restore
            // after rebinding use the same position.
            @Override
            public final void onPageSelected(int currentSelectedPosition) {
                if (LiveImageViewHolder.this.adapter == null) {
                    return;
                }
                currentSelectedTab = currentSelectedPosition;
                LiveImageViewHolder.this.adapter.currentSelectedPosition = currentSelectedPosition;
                LiveImageViewHolder.this.adapter.getLiveImageTrackingName();
                environment.getTracker();

            }
        };
        livePager.addOnPageChangeListener(pageChangeListener);
        // Deferred until the pager has processed its new adapter. Tab 0 is already the default,
        // and a saved position beyond this item's screenshot count is ignored.
        livePager.post(new Runnable() {
            @Override
            public final void run() {
                if (livePager != null && currentSelectedTab > 0 && currentSelectedTab < screenshotCount) {
                    livePager.setCurrentItem(currentSelectedTab);
                }
            }
        });
    }

    @Override
    public final void onClick() {
        handleOnClick();
    }

    /**
     * INVISIBLE keeps the message's space in the layout, so the cell does not shift height when
     * connectivity returns.
     */
    @Override
    public final void onNetworkAvailable() {
        performUIWork(new Runnable() {
            @Override
            public final void run() {
                if (tv_common != null) {
                    tv_common.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Shows the offline message in the night or day blurb colour. It does nothing if the text view
     * was never captured.
     */
    @Override
    public final void onNetworkNotAvailable() {
            performUIWork(new Runnable() {
                @Override
                public final void run() {
                    if (tv_common == null) return;
                    Context context = tv_common.getContext().getApplicationContext();
                    if (context == null) return;
                    tv_common.setVisibility(View.VISIBLE);
                    int textId = isNightMode ? R.color.sf_module_blurb_white : R.color.sf_module_blurb;
                    tv_common.setTextColor(ContextCompat.getColor(context, textId));
                    tv_common.setText(context.getResources().getString(R.string.network_is_disabled_message_live_blog));
                }
            });
    }


    /**
     * Only a download for the currently selected tab restarts the timer, so loads on other pages
     * do not reset the visible countdown. The old timer is cancelled before a new repeating one is
     * created, so only one runs at a time.
     */
    @Override
    public final void onStartScreenshotImageDownload(final int selectedTabPosition) {
        if (currentSelectedTab == selectedTabPosition && this.countDownTimerTextView != null) {
            CountDownTimerTextView countDownTimerTextView = this.countDownTimerTextView;

            countDownTimerTextView.cancelTimer();
            countDownTimerTextView.message = COUNTDOWN_TIMER_MESSAGE;

            countDownTimerTextView.onCompleteMessage = COUNTDOWN_TIMER_MESSAGE;

            countDownTimerTextView.isRepeat = true;

            countDownTimerTextView.countDownTimer = new CountDownTimerExt(countDownTimerTextView);
            countDownTimerTextView.countDownTimer.start();
        }
    }

    /**
     * Cancels every background refresh timer the adapter holds and drops the adapter. After that
     * the page listener ignores selections, and the next bind builds a new adapter.
     */
    @Override
    public final void unbind() {
        Log.d(TAG, "unbind");
        super.unbind();

        if (this.adapter != null) {
            Log.d(TAG, "free adapter");
            LiveImagesPagerAdapter adapter = this.adapter;
            // Stop the background refresh timers of the adapter's images
            Log.d(LiveImagesPagerAdapter.TAG, "cancelBackgroundTimerForImages");
            for (Timer timer : adapter.imageMapSchedulers.values()) {
                if (timer != null) {
                    timer.cancel();
                }
            }
            adapter.imageMapSchedulers.clear();
            this.adapter = null;
        }
        if (countDownTimerTextView != null) {
            countDownTimerTextView.cancelTimer();
        }
    }
}
