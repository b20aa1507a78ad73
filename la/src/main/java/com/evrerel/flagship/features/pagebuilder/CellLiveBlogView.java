/*
 * Fills a live blog promo. A holder sets the blog item, the service address, the label and the
 * headline, and each attach starts a background download of the feed. The download's result is
 * posted back to the main thread. The rows are rebuilt from scratch for every answer that is kept.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.android.commons.util.Utils;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.flagship.features.sections.model.LiveBlogFeatureItem;
import com.google.gson.Gson;
import com.lorvalor.android.androidlive.cache.AndroidLiveCache;
import com.lorvalor.android.sections.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * A live blog promo: its label, its headline and the newest entries of the blog, read from the
 * blog's prime-time feed when the view is attached; a tap on one is reported with the entry's URL. Its
 * height is its entries': the grid gives it the height it measures.
 */
public class CellLiveBlogView extends LinearLayout implements DynamicContainer {
    private static final String TAG = CellLiveBlogView.class.getSimpleName();
    /**
     * Caps both the count asked of the feed and the rows shown, even if the feed returns more.
     */
    public static final int MAX_ENTRIES = 3;

    /**
     * Feature names that change what the promo shows.
     */
    public enum LIVE_BLOG_FEATURE_NAMES {
        NORMAL("prime-time/promo"),
        LABEL_OFF("prime-time/promo/label-off"),
        NORMAL_AND_SECONDARY("prime-time/promo/normal-and-secondary"),
        BLACK_BACKGROUND("prime-time/promo/black-background"),
        NO_ARROW("prime-time/promo/no-arrow"),
        NO_HEADLINE("prime-time/promo/no-headline");

        public final String featureName;

        LIVE_BLOG_FEATURE_NAMES(String featureName) {
            this.featureName = featureName;
        }
    }

    public interface LiveBlogItemClickListener {
        void onLiveBlogItemClick(String url);
    }

    /**
     * Read by feedUrl when the view attaches, so they must be set before attachment; a change
     * while attached shows only on the next attach.
     */
    public LiveBlogFeatureItem blogItem;
    public String proxyUrl;
    public boolean showHeadline = true;
    public boolean showLabel = true;
    public CellLabelView cellLabelView;
    private TextView headlineView;
    private LinearLayout entriesView;
    private LiveBlogItemClickListener listener;
    /**
     * Posts download results to the main thread, as the views may only be changed there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts loads, so an answer that arrives after a newer load or a detach is dropped.
     */
    private int generation;

    public CellLiveBlogView(Context context) {
        super(context);
    }

    public CellLiveBlogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cellLabelView = (CellLabelView) findViewById(R.id.label);
        headlineView = (TextView) findViewById(R.id.live_blog_headline);
        entriesView = (LinearLayout) findViewById(R.id.live_blog_entries);
    }

    public void setBlogItemClickListener(LiveBlogItemClickListener listener) {
        this.listener = listener;
    }

    public void setupHeadline(Headline headline) {
        // Shown only when allowed and the headline has text. The colour follows the night mode
        // flag read at this call, so a mode change needs another call.
        boolean visible = showHeadline && headline != null && !TextUtils.isEmpty(headline.text);
        headlineView.setVisibility(visible ? VISIBLE : GONE);
        headlineView.setText(visible ? Html.fromHtml(headline.text) : null);
        headlineView.setTextColor(ContextCompat.getColor(getContext(),
                AndroidLiveCache.IS_NIGHT_MODE ? R.color.sf_module_headline_night : R.color.sf_module_headline));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadEntries();
    }

    @Override
    protected void onDetachedFromWindow() {
        generation++;
        super.onDetachedFromWindow();
    }

    /**
     * The blog's feed, asked for its newest MAX_ENTRIES entries. A prime-time URL that is not
     * absolute is a path under the live blog service (proxyUrl).
     */
    private String feedUrl() {
        // No item or no prime-time URL means nothing to load; the caller then shows no entries.
        if (blogItem == null || TextUtils.isEmpty(blogItem.primeTimeUrl)) {
            return null;
        }
        String url = blogItem.primeTimeUrl;
        // A relative path needs proxyUrl: with proxyUrl P and path "/x" the result is P +
        // "/x?count=3". A URL already holding "?a=1" gets "&count=3" instead.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (TextUtils.isEmpty(proxyUrl)) {
                return null;
            }
            url = proxyUrl + url;
        }
        return url + (url.contains("?") ? "&" : "?") + "count=" + MAX_ENTRIES;
    }

    private void loadEntries() {
        final String url = feedUrl();
        // Rows are cleared before the URL check, so a view reused for a blog without a feed does
        // not keep the old blog's entries.
        entriesView.removeAllViews();
        if (url == null) {
            return;
        }
        // The load number is taken on the main thread and compared there again, so only the newest
        // load's answer is shown.
        final int load = ++generation;
        // The download runs off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LiveBlogFeed feed = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == generation) {
                            showEntries(feed);
                        }
                    }
                });
            }
        }, "LiveBlog").start();
    }

    /**
     * Returns the parsed feed, or null on a non-200 answer or on any exception, which is logged.
     * The nested finally blocks close the stream and disconnect however the body ends. Gson fills
     * LiveBlogFeed by field name.
     */
    private static LiveBlogFeed fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return new Gson().fromJson(Utils.inputStreamToString(in), LiveBlogFeed.class);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "Unable to load live blog " + url, e);
            return null;
        }
    }

    private void showEntries(LiveBlogFeed feed) {
        entriesView.removeAllViews();
        if (feed == null || feed.entries == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int color = ContextCompat.getColor(getContext(),
                AndroidLiveCache.IS_NIGHT_MODE ? R.color.sf_module_blurb_night : R.color.sf_module_blurb);
        for (int i = 0; i < feed.entries.size() && i < MAX_ENTRIES; i++) {
            final LiveBlogEntry entry = feed.entries.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.live_blog_entry, entriesView, false);
            // DateUtils takes published as milliseconds since the epoch. A value of 0 or less
            // shows the headline alone; otherwise the row reads like "5 minutes ago  Headline".
            CharSequence time = entry.published > 0 ? DateUtils.getRelativeTimeSpanString(entry.published) : null;
            row.setText(TextUtils.isEmpty(time) ? entry.headline : time + "  " + entry.headline);
            row.setTextColor(color);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set later still gets taps; entries
                    // without a URL do nothing.
                    if (listener != null && entry.url != null) {
                        listener.onLiveBlogItemClick(entry.url);
                    }
                }
            });
            entriesView.addView(row);
        }
    }

    /**
     * The live blog service's answer: the blog's entries, newest first.
     */
    static final class LiveBlogFeed {
        List<LiveBlogEntry> entries;
    }

    /**
     * url is relative to the blog's URL.
     */
    static final class LiveBlogEntry {
        String headline;
        long published;
        String url;
    }
}
