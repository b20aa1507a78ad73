/*
 * Opens a story in ArticleHost through ArticlesFragment and checks the RecyclerView body, an
 * ArticleContentView: the view holder each block gets, the texts and spans drawn, links and photo
 * taps reaching the host, gallery expansion, and inline ads alongside the footer ad. The host
 * reads the static ArticleHost.adInjector and ArticleHost.articles, so each test sets them before
 * building a host, and tearDown calls ArticleHost.reset to restore them. setUp opens one story
 * with an inline ad at item 6 and waits for one of its sentences; open lets a test rewrite the
 * story's items before they are bound.
 */
package com.evrerel.flagship.features.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.LaTesting;
import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.GalleryChildItem;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.InlineAdItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.AdViewHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleContentView;
import com.evrerel.flagship.features.articles.recycler.FooterAd;
import com.evrerel.view.EmbeddedGalleryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * Job 1: the article body blocks, from the stand-in server's story that holds every block the app
 * draws; the screen is tall enough that every block is laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h9000dp")
public class ArticleBodyTest {

    /** An inline ad as the app's injector makes one: a view bound to its slot. */
    static final class TestAd extends TextView implements AdView {
        TestAd(android.content.Context context) {
            super(context);
        }

        /**
         * Returns this, so the injected view and the ad are one TextView.
         */
        @Override
        public View getView() {
            return this;
        }

        @Override
        public void bind(AdViewInfo info) {
            // Binding writes the slot type into the text, and everyBlockGetsItsHolderAndText looks
            // for that text to prove an ad was bound.
            setText("Advertisement " + info.getType());
        }

        @Override
        public void unbind() {
            // Clears the text so a recycled view shows no earlier ad.
            setText(null);
        }
    }

    ArticleHost host;

    /** Injects an inline test ad at each of the given item positions. */
    private static AdInjector adsAt(int... itemPositions) {
        // Ignores the article and maps each given item position to an inline AdViewInfo; a
        // repeated position overwrites its key, and no positions gives an empty map and no ads.
        return new AdInjector() {
            @Override
            public SparseArray<AdViewInfo> getAdPositions(com.evrerel.flagship.features.articles.models.ArticleModel article) {
                SparseArray<AdViewInfo> positions = new SparseArray<>();
                for (int position : itemPositions) {
                    positions.put(position, () -> AdViewInfo.AdType.INLINE);
                }
                return positions;
            }

            @Override
            public AdView getAdView(ViewGroup parent) {
                // Each call makes a fresh TestAd in the parent's context.
                return new TestAd(parent.getContext());
            }
        };
    }

    /** Opens the story at slug in a new host, with the host's current articles and ads. */
    private static ArticleHost hostFor(String slug) {
        // setup runs the activity through create, start and resume; commitNow attaches the
        // fragment, with its single URL at position 0, before this method returns.
        ArticleHost opened = Robolectric.buildActivity(ArticleHost.class).setup().get();
        opened.getSupportFragmentManager().beginTransaction()
                .add(opened.containerId, ArticlesFragment.create(Collections.singletonList(LaTesting.storyUrl(slug)), 0))
                .commitNow();
        return opened;
    }

    @Before
    public void setUp() throws Exception {
        // Set before hostFor, because the host's getAdInjector returns whatever the static field
        // holds when it is asked.
        ArticleHost.adInjector = adsAt(6);
        host = hostFor("games-open-record-crowd");
        // Waits until a sentence of the story is among the decor view's texts, which means the
        // article loaded and its blocks were bound.
        LaTesting.waitFor(() -> LaTesting.texts(host.getWindow().getDecorView())
                .contains("The games run for two weeks."), host.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        ArticleHost.reset();
    }

    private RecyclerView body() {
        return LaTesting.find(host.getWindow().getDecorView(), ArticleContentView.class);
    }

    private List<String> holders() {
        RecyclerView body = body();
        List<String> names = new ArrayList<>();
        // Lists only the attached children, by the simple class name of each holder, in layout
        // order.
        for (int i = 0; i < body.getChildCount(); i++) {
            names.add(body.getChildViewHolder(body.getChildAt(i)).getClass().getSimpleName());
        }
        return names;
    }

    /** Opens the story at slug in a new host with the given ads, its items changed as given; returns its root. */
    private View open(String slug, AdInjector ads, Action1<List<ArticleModelItem>> change) throws Exception {
        ArticleHost.adInjector = ads;
        // Wraps the normal loader so that change edits the item list in place before the article
        // is emitted, and the fragment binds the edited items.
        ArticleHost.articles = url -> LaTesting.loadArticle(url).map(article -> {
            change.call(article.getItems());
            return article;
        });
        View root = hostFor(slug).getWindow().getDecorView();
        // Checks the view before its child count because the body may not exist yet; more than
        // three children means it has bound past its first blocks.
        LaTesting.waitFor(() -> LaTesting.find(root, ArticleContentView.class) != null
                && LaTesting.find(root, ArticleContentView.class).getChildCount() > 3, root);
        return root;
    }

    @Test
    public void textAfterAFloatedImageAtTheEndIsShown() throws Exception {
        // The image floats and one short paragraph follows it, the last in the story.
        String shown = String.join("\n", LaTesting.texts(open("election-measure-tight-race", null, items -> {
            ((MediaItem) items.get(3)).setFloatPosition(1);
            // subList's end is exclusive, so this removes the items at indices 5 and 6.
            items.subList(5, 7).clear();
        })));
        String text = "Early returns on election night showed the housing measure ahead by two points.";
        assertTrue(text + " missing from " + shown, shown.contains(text));
    }

    @Test
    public void adsBelowAnOpenedGalleryShowTheirOwnAd() throws Exception {
        // Two ads of one kind, one block apart, below a gallery of six photos: opening it moves the
        // first ad to where the second was.
        View root = open("games-open-record-crowd", adsAt(14, 16), items -> {
            for (ArticleModelItem item : items) {
                if (item instanceof GalleryParentItem) {
                    // Copies the list, then pads it to six photos by cloning photo 1's URL and
                    // size; get(1) needs the gallery to hold at least two photos already.
                    List<GalleryChildItem> images = new ArrayList<>(((GalleryParentItem) item).getImages());
                    while (images.size() < 6) {
                        GalleryChildItem image = new GalleryChildItem();
                        image.setSurfaceUrl(images.get(1).getSurfaceUrl());
                        image.setImageWidth(images.get(1).getImageWidth());
                        image.setImageHeight(images.get(1).getImageHeight());
                        images.add(image);
                    }
                    ((GalleryParentItem) item).setImages(images);
                }
            }
        });
        ArticleContentView body = LaTesting.find(root, ArticleContentView.class);
        // Shrinking the body to 300 pixels leaves most blocks off screen, so scrolling binds,
        // recycles and rebinds holders.
        body.getLayoutParams().height = 300;
        body.requestLayout();
        LaTesting.waitFor(() -> body.getHeight() == 300);
        // Down past both ads and back to the top, so their views are bound and then let go.
        for (int step = 0; step < 200; step++) body.scrollBy(0, 50);
        for (int step = 0; step < 200; step++) body.scrollBy(0, -50);
        while (LaTesting.find(body, EmbeddedGalleryView.class) == null) body.scrollBy(0, 50);
        LaTesting.find(body, EmbeddedGalleryView.class).performClick();
        // The open control leaving the body marks the gallery as expanded.
        LaTesting.waitFor(() -> LaTesting.find(body, EmbeddedGalleryView.class) == null);
        // A one-element array, so the anonymous FooterAd can write the flag; it starts true.
        boolean[] footerShown = {true};
        // Only setViewVisibility is recorded; the refresh and release calls do nothing.
        body.addOnScrollListener(new ArticleContentView.ArticleViewItemsScrollStatusChangeListener(body, body.adapter, new FooterAd() {
            @Override
            public void refresh(String adKey) {
            }

            @Override
            public void refresh(String adKey, String cid) {
            }

            @Override
            public void release() {
            }

            @Override
            public void setViewVisibility(boolean visible) {
                footerShown[0] = visible;
            }
        }));
        LinearLayoutManager layout = (LinearLayoutManager) body.getLayoutManager();
        int adsSeen = 0;
        for (int step = 0; step < 200; step++) {
            body.scrollBy(0, 50);
            for (int i = 0; i < body.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = body.getChildViewHolder(body.getChildAt(i));
                if (holder instanceof AdViewHolder) {
                    adsSeen++;
                    // For every attached ad holder, the adapter item at its layout position has to
                    // be the very object the holder is bound to, so no holder keeps an ad item
                    // from before the gallery shifted positions.
                    assertSame(body.adapter.items.get(holder.getLayoutPosition()), ((ArticleContentHolder) holder).getItem());
                }
            }
            boolean adOnScreen = false;
            // Both ends of the visible range are inclusive; any InlineAdItem in it sets
            // adOnScreen.
            for (int i = layout.findFirstVisibleItemPosition(); i <= layout.findLastVisibleItemPosition(); i++) {
                adOnScreen |= body.adapter.items.get(i) instanceof InlineAdItem;
            }
            // The footer ad makes way only while an inline ad is on screen.
            assertEquals(!adOnScreen, footerShown[0]);
        }
        // Without at least one ad holder, the checks in the loop would prove nothing.
        assertTrue(adsSeen > 0);
    }

    @Test
    public void everyBlockGetsItsHolderAndText() {
        List<String> holders = holders();
        for (String holder : new String[]{"KickerViewHolder", "HeaderHolder", "DeckViewHolder", "ByLineHolder",
                "DateViewHolder", "TextHolder", "PullQuoteHolder", "MediaFullWidthHolder", "GalleryTitleHolder",
                "GalleryItemHolder", "GalleryButtonHolder", "TweetHolder", "InstagramHolder", "PlayableMediaHolder",
                "InlinePlayableMediaHolder",
                "OlympicsMedalsItemViewHolder", "AuthorInfoHolder", "AdViewHolder"}) {
            // Each name has to appear at least once; duplicates and extra holders are allowed.
            assertTrue(holder + " missing from " + holders, holders.contains(holder));
        }
        // List contains matches whole strings, so the medal rows and the video caption with its
        // line break have to equal these strings exactly.
        List<String> texts = LaTesting.texts(host.getWindow().getDecorView());
        for (String text : new String[]{"Olympics", "Games open with a record crowd",
                "Ninety thousand fans filled the stadium.", "By Ana Ruiz", "It felt like the whole city came.",
                "What a night in the stadium", "@lasports", "United States", "China",
                "Ana Ruiz covers sports for the paper.", "Advertisement 1",
                "The last leg of the torch relay\n(LA video)"}) {
            assertTrue(text + " missing from " + texts, texts.contains(text));
        }
        // The unknown "hologram" block is dropped, not drawn.
        assertFalse(texts.contains("An item type the app does not know."));
    }

    @Test
    public void paragraphKeepsItsStylesAndItsLinkOpensThroughTheHost() {
        TextView paragraph = LaTesting.findText(host.getWindow().getDecorView(),
                "The opening ceremony ran three hours; the swimming heats moved up a day.");
        // The message lists every text on screen, to show why the paragraph was not found.
        assertNotNull(LaTesting.texts(host.getWindow().getDecorView()).toString(), paragraph);
        Spanned text = (Spanned) paragraph.getText();
        // Exactly one style span and one clickable span have to survive into the TextView's text.
        assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Clicking the span routes through the host's onLinkClick, which records the URL.
        links[0].onClick(paragraph);
        // Equality with a one-element list also proves the click opened nothing else.
        assertEquals(Collections.singletonList(LaTesting.storyUrl("swim-heats-moved")), host.linksOpened);
    }

    @Test
    public void galleryOpensItsHiddenPhotosAndAPhotoTapReachesTheHost() throws Exception {
        int before = Collections.frequency(holders(), "GalleryItemHolder");
        EmbeddedGalleryView open = LaTesting.find(body(), EmbeddedGalleryView.class);
        open.performClick();
        LaTesting.waitFor(() -> !holders().contains("GalleryButtonHolder"));
        // All four photos of the gallery now show.
        int after = Collections.frequency(holders(), "GalleryItemHolder");
        assertTrue(before + " -> " + after, after > before);
        // Four photos show after opening, more than the count taken before the click.
        assertEquals(4, after);

        RecyclerView body = body();
        for (int i = 0; i < body.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = body.getChildViewHolder(body.getChildAt(i));
            // Only the first gallery holder bound to a GalleryChildItem is clicked, and the loop
            // stops there, so the host records one photo.
            if (holder.getClass().getSimpleName().equals("GalleryItemHolder")
                    && ((com.evrerel.flagship.features.articles.recycler.holders.GalleryItemHolder) holder)
                    .getMediaItem() instanceof GalleryChildItem) {
                holder.itemView.performClick();
                break;
            }
        }
        assertEquals(1, host.mediaOpened.size());
        // The tapped photo's surface URL lies under the server's /images/g- path.
        assertTrue(host.mediaOpened.get(0).getSurfaceUrl().startsWith(LaTesting.server() + "/images/g-"));
    }

    @Test
    public void theStoryDrawsAndATouchOpensItsGallery() throws Exception {
        // Drawing and touches order the body's blocks by the item each holder was bound to.
        View root = host.getWindow().getDecorView();
        // Draws the whole window into a bitmap of the root's size, so the body goes through a full
        // draw pass before the touch.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        View open = LaTesting.find(body(), EmbeddedGalleryView.class);
        int[] at = new int[2];
        // Window coordinates of the control; the touch below is aimed at its center.
        open.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends a down, then an up, at the same point through the root, so the tap passes
            // through normal touch dispatch instead of performClick.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + open.getWidth() / 2f, at[1] + open.getHeight() / 2f, 0));
        }
        // The gallery button holder disappearing shows that the tap opened the gallery.
        LaTesting.waitFor(() -> !holders().contains("GalleryButtonHolder"), root);
    }

    @Test
    public void medalTableLinkOpensTheFullTable() {
        TextView link = LaTesting.findText(host.getWindow().getDecorView(), "Full medal table");
        assertNotNull(LaTesting.texts(host.getWindow().getDecorView()).toString(), link);
        // The tap has to reach the host as a single link to the full medal table page.
        LaTesting.tap(link);
        assertEquals(Collections.singletonList(LaTesting.server() + "/la/pages/medals"), host.linksOpened);
    }
}
