package com.evrerel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.evrerel.android.commons.util.Utils;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.mapper.ArticleMapper;
import com.evrerel.flagship.json.mapper.UrlResolver;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.news.stubs.server.StubServer;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * What the LA tests share: the stand-in server, the app's own JSON parsing of what it serves, an
 * image loader, and waiting for work that runs off the main thread.
 */
public final class LaTesting {
    private LaTesting() {
    }

    public static String server() {
        return StubServer.start();
    }

    /** The body of a GET; throws on any status but 200. */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException(url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                return Utils.inputStreamToString(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The web address the server gives an article. */
    public static String storyUrl(String slug) {
        return server() + "/la/story/" + slug;
    }

    /** An article as the app reads it: the server's JSON through NativeContent and the mappers. */
    public static ArticleModel article(String url) throws Exception {
        NativeContent content = NativeContent.parse(get(server() + "/la/article?url=" + URLEncoder.encode(url, "UTF-8")));
        return ArticleMapper.getArticle(content, new UrlResolver() {
            @Override
            public String resolveUrl(String imageUrl) {
                return imageUrl;
            }
        });
    }

    /** The first view of the given class under root, depth first; null if none. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the given id and class under root; null if none. */
    public static <T extends View> T find(View root, Class<T> type, int id) {
        View view = root.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The first visible text view under root whose text, trimmed, is the given one; null if none. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view lies in its window with a size and shows something: an image view its drawable, a text view its word. */
    public static boolean shows(View view) {
        int[] at = new int[2];
        if (view != null) view.getLocationInWindow(at);
        return view != null && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= view.getRootView().getWidth() && at[1] + view.getHeight() <= view.getRootView().getHeight()
                && (view instanceof ImageView ? ((ImageView) view).getDrawable() != null
                : !(view instanceof TextView) || ((TextView) view).getText().length() > 0);
    }

    /** Taps view as a finger would: the view itself if it listens for clicks, else its nearest ancestor that does. */
    public static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.hasOnClickListeners()) {
            throw new AssertionError("Nothing takes a tap on " + view);
        }
        target.performClick();
    }

    /** The article at url, loaded off the main thread. */
    public static Observable<ArticleModel> loadArticle(final String url) {
        return Observable.fromCallable(new Callable<ArticleModel>() {
            @Override
            public ArticleModel call() throws Exception {
                return article(url);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The request queues of the image loaders made in this test; LaTestSupport.reset stops them. */
    public static final List<RequestQueue> imageQueues = new ArrayList<>();

    public static AnimatedImageLoader imageLoader(Context context) {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        imageQueues.add(queue);
        return new AnimatedImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }
        });
    }

    /** The texts of the visible text views (and the app's flowable text views) under root, in layout order, trimmed. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof com.evrerel.view.FlowableTextView && ((com.evrerel.view.FlowableTextView) view).getText() != null) {
            out.add(((com.evrerel.view.FlowableTextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Condition condition) throws Exception {
        waitFor(condition, null);
    }

    /** As waitFor(condition), with what the failure reports: the texts under root. */
    public static void waitFor(Condition condition, View root) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting" + (root == null ? "" : "; on screen: " + texts(root)));
            }
            Thread.sleep(20);
        }
    }
}
