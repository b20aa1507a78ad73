/*
 * Checks the photo gallery. The Host activity loads galleries from the test server through
 * GalleryService, supplies the image loader and records the gallery callbacks. open() adds a
 * GalleryFragment for a gallery URL and an optional photo URL to start at. Helpers locate a page
 * by its laid-out offset, read a photo's zoom from its image matrix and send a synthetic double
 * tap. The tests cover headline and credit text, the initial page, the dot indicator, zoom reset,
 * caption toggling and both error displays. tearDown resets the shared test support after each
 * test.
 */
package com.evrerel.flagship.features.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.view.TouchImageView;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/** Job 4: the photo gallery pager with zoomable photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryFragmentTest {

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /** Hosts the gallery as the LA gallery screen does; galleries come from the server. */
    public static class Host extends AppCompatActivity implements GalleryServiceProvider, ImageLoaderProvider,
            GalleryBaseFragment.GalleryFragmentCallbacks {
        final List<Integer> photosShown = new ArrayList<>();
        final List<ArticleModel> loaded = new ArrayList<>();
        final int containerId = View.generateViewId();
        /**
         * The loader is created in onCreate, so getImageLoader returns null until the activity has
         * been created.
         */
        AnimatedImageLoader loader;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_La);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(containerId);
            setContentView(content);
            loader = LaTesting.imageLoader(this);
        }

        @Override
        public GalleryService getGalleryService() {
            // A gallery is fetched with the same call as an article, so each gallery here is a
            // served ArticleModel.
            return LaTesting::loadArticle;
        }

        @Override
        public AnimatedImageLoader getImageLoader() {
            return loader;
        }

        @Override
        public void onPhotoChanged(int index, ArticleModel model) {
            // Every page change is recorded in order, so the tests can wait for a given index to
            // appear.
            photosShown.add(index);
        }

        @Override
        public void onGalleryLoaded(ArticleModel model) {
            loaded.add(model);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * selected is the image URL of the photo to open at. null opens the first photo.
     */
    private Host open(String url, String selected) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, GalleryFragment.create(url, selected)).commitNow();
        return host;
    }

    private static View root(Host host) {
        return host.getWindow().getDecorView();
    }

    private static ViewPager pager(Host host) {
        return LaTesting.find(root(host), ViewPager.class);
    }

    /** The page view the pager shows at position. */
    private static View page(Host host, int position) {
        ViewPager pager = pager(host);
        // ViewPager children are not kept in page order, so a page's position is worked out from
        // its left edge divided by the pager width, skipping decor views. For example, a left of
        // 960 in a 480-wide pager gives position 2. If that page is not laid out, the result is
        // null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!params.isDecor && Math.round(child.getLeft() / (float) pager.getWidth()) == position) {
                return child;
            }
        }
        return null;
    }

    private static float scaleOf(TouchImageView image) {
        float[] values = new float[9];
        // getValues fills the nine matrix entries row by row, and MSCALE_X is the horizontal
        // scale, which equals the zoom for a uniform scale.
        new Matrix(image.getImageMatrix()).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static void doubleTap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Two down/up pairs at the centre are sent, with the second down 150 ms after the first,
        // inside the platform's default 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aServedStoryShowsItsPhotoWithHeadlineAndCredit() throws Exception {
        Host host = open(LaTesting.storyUrl("coast-cleanup-record"), null);
        LaTesting.waitFor(() -> {
            TouchImageView image = LaTesting.find(root(host), TouchImageView.class);
            return image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
        }, root(host));
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Volunteers haul a record load from the coast"));
        assertTrue(texts.toString(), texts.contains("Staff"));
        // onGalleryLoaded fires once per loaded gallery.
        assertEquals(1, host.loaded.size());
    }

    @Test
    public void opensAtTheChosenPhotoAndSwipingMovesTheDots() throws Exception {
        Host host = open(LaTesting.server() + "/la/gallery/opening-night",
                LaTesting.server() + "/images/g-2.jpg?w=800&h=600");
        LaTesting.waitFor(() -> !host.loaded.isEmpty());
        // The selected image URL picks the second photo, so the pager opens at index 1, not 0.
        assertEquals(1, pager(host).getCurrentItem());
        pager(host).setCurrentItem(2);
        LaTesting.waitFor(() -> host.photosShown.contains(2));
        TextViewDots dots = new TextViewDots(LaTesting.find(root(host), android.widget.TextView.class, R.id.dots));
        // The indicator has one dot per photo, so four dots mean a four-photo gallery, with the
        // third one lit after the move to index 2.
        assertEquals(4, dots.count());
        assertEquals(2, dots.lit());
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Athletes parade in, team by team"), root(host));
    }

    @Test
    public void doubleTapZoomsAndLeavingThePageResetsIt() throws Exception {
        Host host = open(LaTesting.server() + "/la/gallery/opening-night", null);
        LaTesting.waitFor(() -> {
            View first = page(host, 0);
            TouchImageView image = first == null ? null : LaTesting.find(first, TouchImageView.class);
            return image != null && image.getDrawable() != null && image.getWidth() > 0;
        }, root(host));
        TouchImageView image = LaTesting.find(page(host, 0), TouchImageView.class);
        // The fitted scale is read before zooming. One double tap should double it, and leaving
        // the page should bring it back.
        float fitted = scaleOf(image);
        doubleTap(image);
        LaTesting.waitFor(() -> true);
        // The scale is compared within a small tolerance because matrix values are floats.
        assertEquals(fitted * 2, scaleOf(image), 0.001f);
        // Swiping on resets the zoom of the page left behind.
        pager(host).setCurrentItem(1);
        LaTesting.waitFor(() -> host.photosShown.contains(1));
        assertEquals(fitted, scaleOf(image), 0.001f);
    }

    @Test
    public void aTapHidesAndShowsTheCaptionsAndDots() throws Exception {
        Host host = open(LaTesting.server() + "/la/gallery/opening-night", null);
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("The torch reaches the stadium"), root(host));
        View dots = root(host).findViewById(R.id.dots);
        // A click on the page toggles the overlay: the dots become INVISIBLE and the caption
        // leaves the text, then a second click restores both.
        page(host, 0).performClick();
        assertEquals(View.INVISIBLE, dots.getVisibility());
        assertTrue(!LaTesting.texts(root(host)).contains("The torch reaches the stadium"));
        page(host, 0).performClick();
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertTrue(LaTesting.texts(root(host)).contains("The torch reaches the stadium"));
        // Both credits, photographer first.
        assertTrue(LaTesting.texts(root(host)).contains("Lee Chan/Staff"));
    }

    @Test
    public void aPhotoTheHostRefusesShowsThePageErrorMessage() throws Exception {
        Host host = open(LaTesting.server() + "/la/gallery/stadium-through-the-years",
                LaTesting.server() + "/images/stadium-2.jpg?w=0&h=0");
        // This photo URL is one the gallery is expected to fail on, so the page should show its
        // error message instead of the photo.
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("This gallery is not available right now."), root(host));
    }

    @Test
    public void aGalleryThatFailsToLoadShowsTheErrorCurtain() throws Exception {
        Host host = open(LaTesting.server() + "/la/gallery/broken", null);
        // A gallery load that errors should raise the error curtain and hide the pager entirely.
        LaTesting.waitFor(() -> root(host).findViewById(R.id.gallery_error_curtain).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pager(host).getVisibility());
    }

    @Test
    public void aGalleryWithoutAnAddressShowsTheErrorCurtain() throws Exception {
        Host host = open(null, null);
        // With no URL there is nothing to wait for, so the condition holds at once before the
        // curtain is checked.
        LaTesting.waitFor(() -> true);
        assertEquals(View.VISIBLE, root(host).findViewById(R.id.gallery_error_curtain).getVisibility());
        assertEquals(View.GONE, pager(host).getVisibility());
    }

    /** The gallery's dot indicator: one dot a photo, the current one painted white. */
    static final class TextViewDots {
        final CharSequence text;

        TextViewDots(android.widget.TextView view) {
            assertNotNull(view);
            text = view.getText();
        }

        int count() {
            // Each dot is one character, so the text length is the dot count.
            return text.length();
        }

        int lit() {
            // Exactly one dot is coloured. Its span's start offset is that dot's index, for
            // example 2 for the third photo.
            ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            return ((Spanned) text).getSpanStart(spans[0]);
        }
    }
}
