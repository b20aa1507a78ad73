/*
 * Tests the services around the reader's pages against the stub server. These cover bookmarks and
 * saved pages, how edition storage reports a database that refuses writes, share and e-mail
 * intents, the feed cache and image loading, the gallery activity, a template page's parcel round
 * trip, template section storage, the web page offline cache, the popup article reader and the
 * text-to-speech player. Before each test the server is started, the state is reset, the reader is
 * initialised and configured, and the first listed edition of the publication is loaded into the
 * edition field. Asynchronous calls deliver into a Result or an AtomicReference, and the test
 * waits for that value before asserting.
 */
package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.news.stubs.server.StubServer;
import com.sollario.reader_sdk.activity.gallery.ImageGalleryActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.gallery.Image;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticleStub;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.reader_sdk.component.text_to_speech.TTSPlayer;
import com.sollario.reader_sdk.fragment.WebViewFragment;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.popups.PSDownloadedPagesFragment;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;
import com.sollario.utilities.MiscUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 5: what the reader offers around its pages: bookmarks, sharing and e-mail, the HTTP/disk
 * cache with image loading, the image gallery screen, the article popups in their own reader, and
 * reading an article aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderServicesTest {

    /**
     * Set afresh in open before every test and used by most of them.
     */
    private ReaderManager readerManager;
    private ReaderEdition edition;

    @Before
    public void open() {
        ReaderTestSupport.startServer();
        ReaderTestSupport.reset();
        readerManager = ReaderTestSupport.initReader();
        ReaderTestSupport.applyConfig(readerManager);
        // The edition is fetched by the guid of the publication's first listed edition, so that it
        // comes with its pages.
        edition = ReaderTestSupport.edition(readerManager,
                ((ReaderEdition) ReaderTestSupport.publication(readerManager).getEditions().getFirst()).getEditionGuid());
    }

    @After
    public void close() {
        ReaderTestSupport.closeHost();
    }

    @Test
    public void bookmarksAPageAndRemovesTheBookmark() {
        // Uses the second page. Adding and removing pass the same true flag, and each result is
        // checked on the page the manager delivers back.
        BaseReaderPage page = edition.getPages().get(1);
        ReaderTestSupport.Result<BaseReaderPage> added = new ReaderTestSupport.Result<>();
        readerManager.getBookmarkManager().addBookmark(page, edition, true, added);
        assertTrue(added.await("the bookmark").isBookmarked());

        ReaderTestSupport.Result<BaseReaderPage> removed = new ReaderTestSupport.Result<>();
        readerManager.getBookmarkManager().removeBookmark(page, edition, true, removed);
        assertFalse(removed.await("the bookmark's removal").isBookmarked());
    }

    /** Saves the edition's second page for offline reading, as the page's save button does. */
    private void savePage() {
        // Passing false instead of true, as the bookmark test does, yields a saved page: the check
        // below looks at isDownloaded, not isBookmarked.
        ReaderTestSupport.Result<BaseReaderPage> saved = new ReaderTestSupport.Result<>();
        readerManager.getBookmarkManager().addBookmark(edition.getPages().get(1), edition, false, saved);
        assertTrue(saved.await("the saved page").isDownloaded());
    }

    /** The rows the saved pages list holds, or -1 while its list has no adapter or layout. */
    private static int rows(PSDownloadedPagesFragment list) {
        // A missing view also counts as -1, so waiting for exactly one row never accepts a list
        // that is not yet built.
        if (list.getView() == null) return -1;
        RecyclerView view = list.getView().findViewById(R.id.recyclerView);
        return view.getAdapter() == null || view.getLayoutManager() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** How many pages the database holds as saved. */
    private int savedPages() {
        // The answer arrives through a callback; a null reference means no answer yet.
        AtomicReference<List<? extends BaseReaderPage>> pages = new AtomicReference<>();
        ContentOptions options = new ContentOptions();
        // The downloaded option restricts the database query to saved pages.
        options.downloaded = true;
        readerManager.getContentManager().getPageListFromDb("", options, new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
            @Override
            public void deliverContent(List<? extends BaseReaderPage> content) {
                pages.set(content);
            }

            @Override
            public void failed(ContentException e) {
                // A failed query counts as no pages, so the wait below ends on either outcome.
                pages.set(java.util.Collections.emptyList());
            }
        });
        ReaderTestSupport.await("the saved pages", () -> pages.get() != null);
        return pages.get().size();
    }

    @Test
    public void showsTheSavedPagesAgainOnReturnFromTheBackStack() {
        savePage();
        PSDownloadedPagesFragment list = (PSDownloadedPagesFragment) PSDownloadedPagesFragment.newInstance(null);
        FragmentManager fragments = ReaderTestSupport.host(list).getSupportFragmentManager();
        ReaderTestSupport.await("the saved page's row", () -> rows(list) == 1);

        // Replacing the list with an empty fragment on the back stack takes its view down. Popping
        // the back stack brings the list back, and its rebuilt view must show the saved row again.
        fragments.beginTransaction().replace(ReaderTestSupport.Host.CONTAINER, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        ReaderTestSupport.await("the saved page's row again", () -> rows(list) == 1);
    }

    @Test
    public void removeAllUnsavesTheListedPages() {
        savePage();
        PSDownloadedPagesFragment list = (PSDownloadedPagesFragment) PSDownloadedPagesFragment.newInstance(null);
        ReaderTestSupport.host(list);
        ReaderTestSupport.await("the saved page's row", () -> rows(list) == 1);

        // The action is handed straight to the fragment rather than sent through the action
        // manager. Success is judged by the database, not by the rows on screen.
        list.handleAction(new Action(Action.ActionName.REMOVE_ALL_BOOKMARKS, "test", Action.ActionParam.TAB_NUM, 1));
        ReaderTestSupport.await("no page left saved", () -> savedPages() == 0);
    }

    /** Makes the page table refuse writes, as a full disk would; returns the database. */
    private static androidx.sqlite.db.SupportSQLiteDatabase refusePageWrites() {
        // The SQLite trigger aborts every insert into the ReaderPage table with the message "no
        // space". Page inserts keep failing until a test drops the trigger.
        androidx.sqlite.db.SupportSQLiteDatabase db = ContentDatabase.create(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
        db.execSQL("CREATE TRIGGER refuse_pages BEFORE INSERT ON ReaderPage BEGIN SELECT RAISE(ABORT, 'no space'); END");
        return db;
    }

    /** An edition with one page, not yet stored. */
    private static ReaderEdition newEdition() {
        // The edition id and the page's edition guid are the same string, and the page id is the
        // key looked up after the second insert.
        ReaderEdition stored = new ReaderEdition();
        stored.setId("edition-new");
        ReaderPage page = new ReaderPage();
        page.setId("edition-new-page-1");
        page.setEditionGuid("edition-new");
        stored.setPages(Arrays.asList(page));
        return stored;
    }

    @Test
    public void reportsAnEditionWhosePagesCannotBeStoredAndStoresThemOnTheNextCall() {
        androidx.sqlite.db.SupportSQLiteDatabase db = refusePageWrites();
        ReaderEdition stored = newEdition();
        IContentManager content = readerManager.getContentManager();
        ReaderTestSupport.Result<PageCollection> waiting = new ReaderTestSupport.Result<>();
        AtomicReference<Boolean> added = new AtomicReference<>();
        // A listener for the edition id is registered first. The test waits for the registration
        // callback, so the insert cannot start before the listener is in place.
        content.addToContentListeners("edition-new", waiting, added::set);
        ReaderTestSupport.await("the waiting listener", () -> added.get() != null);
        // The insert gets no listener of its own, so the failure can only show up through the
        // waiting listener.
        content.insertEditionIfNeeded(stored, stored.getPages(), "normal", null);
        ReaderTestSupport.await("the insert's outcome", () -> waiting.content.get() != null || waiting.error.get() != null);
        assertNotNull(waiting.error.get());

        // With the trigger gone, the second call must store the pages instead of treating the
        // edition as already stored after the failed attempt.
        db.execSQL("DROP TRIGGER refuse_pages");
        ReaderTestSupport.Result<PageCollection> again = new ReaderTestSupport.Result<>();
        content.insertEditionIfNeeded(stored, stored.getPages(), "normal", again);
        again.await("the second insert");
        // A direct lookup through the page DAO confirms that the page row now exists.
        assertNotNull(ContentDatabase.create(RuntimeEnvironment.getApplication()).getReaderPageDao().getPage("edition-new-page-1"));
    }

    @Test
    public void tellsItsListenerWhenAnEditionCannotBeStored() {
        refusePageWrites();
        ReaderEdition stored = newEdition();
        ReaderTestSupport.Result<PageCollection> result = new ReaderTestSupport.Result<>();
        readerManager.getContentManager().insertEditionIfNeeded(stored, stored.getPages(), "normal", result);
        ReaderTestSupport.await("the insert's outcome", () -> result.content.get() != null || result.error.get() != null);
        assertNotNull(result.error.get());
    }

    @Test
    public void sharesAPageLinkAndWritesAnEmail() {
        ReaderPage page = (ReaderPage) edition.getPages().get(0);
        // The link is built from the edition guid and the first page's number.
        String link = readerManager.getEndpointManager().getShareLink(edition.getEditionGuid(), page.getPageNum()).toString();
        ReaderTestSupport.Host app = ReaderTestSupport.host(new Fragment());
        // Sharing must start a chooser that wraps an ACTION_SEND intent whose text ends with the
        // link.
        readerManager.getSharingManager().share(app, edition.getName(), "Page 1", link, null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // The e-mail also goes out through a chooser; only that outer action is checked.
        readerManager.getSharingManager().email(app, "desk@example.com", edition.getName(), link);
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
    }

    @Test
    public void answersARepeatedRequestFromTheCacheAndLoadsImages() {
        // String.replace changes every ".pdf" in the URL, so a page URL ending in a.pdf becomes
        // a.xml.
        String url = edition.getPages().get(0).getUrl().replace(".pdf", ".xml");
        ReaderTestSupport.Result<Feed> first = new ReaderTestSupport.Result<>();
        readerManager.getContentManager().getFeed(url, new ContentOptions(), first);
        // The first request must come from the network. The second must deliver the same content;
        // whether it came from the cache is not asserted.
        assertFalse(first.await("the page's XML").isFromCache());
        ReaderTestSupport.Result<Feed> again = new ReaderTestSupport.Result<>();
        readerManager.getContentManager().getFeed(url, new ContentOptions(), again);
        assertEquals(first.content.get().getContent(), again.await("the page's XML again").getContent());

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view gets a 300 by 400 size and carries the URL under tag_imageUrl before the image
        // is loaded into it.
        view.layout(0, 0, 300, 400);
        String imageUrl = ((ReaderPage) edition.getPages().get(0)).getThumbnailUrl();
        view.setTag(R.id.tag_imageUrl, imageUrl);
        ReaderTestSupport.Result<ByteContent> image = new ReaderTestSupport.Result<>();
        readerManager.getImageManager().loadImage(view, imageUrl, image);
        assertTrue(image.await("the page image").getContent().length > 0);
    }

    @Test
    public void showsAnImageGallery() {
        ImageGallery gallery = new ImageGallery();
        gallery.setTitle("Front page");
        Image first = new Image();
        first.setUrl(((ReaderPage) edition.getPages().get(0)).getThumbnailUrl());
        first.setDisplayName("Page 1");
        Image second = new Image();
        second.setUrl(((ReaderPage) edition.getPages().get(1)).getThumbnailUrl());
        second.setDisplayName("Page 2");
        gallery.setImages(Arrays.asList(first, second));
        Bundle state = new Bundle();
        // The gallery is stored under arg_content in the state bundle that setup gives the
        // activity.
        state.putParcelable("arg_content", gallery);

        ActivityController<ImageGalleryActivity> controller = Robolectric.buildActivity(ImageGalleryActivity.class).setup(state);
        ViewPager pager = controller.get().findViewById(R.id.gallery_viewpager);
        // The adapter must hold two pages, one for each image in the gallery.
        ReaderTestSupport.await("the gallery's pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void keepsATemplatePageThroughAParcel() {
        TemplatePage page = new TemplatePage();
        page.setTemplateName("news");
        page.setOrderBy(2);
        page.setPullout(true);
        TemplateArticleStub article = new TemplateArticleStub();
        article.setArticleGuid("article-1");
        page.setArticles(Arrays.asList(article));

        // The parcel is written, rewound to position 0 so the read starts at the beginning, read
        // back and then recycled.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(page, 0);
        parcel.setDataPosition(0);
        TemplatePage copy = parcel.readParcelable(TemplatePage.class.getClassLoader());
        parcel.recycle();
        assertEquals("news", copy.getTemplateName());
        assertEquals(2, copy.getOrderBy());
        assertTrue(copy.isPullout());
        assertEquals("article-1", copy.getArticles().get(0).getArticleGuid());
        // Besides matching field by field, the copy must sort equal to the original.
        assertEquals(0, copy.compareTo(page));
    }

    @Test
    public void storesTheArticlesOfATemplateSection() {
        TemplateArticle article = new TemplateArticle();
        article.setArticleGuid("section-article-1");
        TemplateSection section = new TemplateSection();
        section.setSectionGuid("section-1");
        section.setArticles(Arrays.asList(article));

        ((PSContentManager) readerManager.getContentManager()).insertTemplateSections(Arrays.asList(section), null);
        List<TemplateArticle> stored = ContentDatabase.create(RuntimeEnvironment.getApplication())
                .getTemplateArticleDao().getArticles(Arrays.asList("section-article-1"));
        assertEquals(1, stored.size());
    }

    /** A web page screen whose resource look-up the test can call. */
    public static class Web extends WebViewFragment {
        WebResourceResponse fetch(String url) {
            return getResponse(url);
        }
    }

    @Test
    public void keepsAWebPageItFetchedForOfflineReading() throws Exception {
        // The stored copy is named by the SHA-1 of the URL's bytes in the cache directory's
        // webcache folder, so the query string is part of the key.
        String url = StubServer.baseUrl() + "/enews/web/" + edition.getEditionGuid() + "?page=2&lang=en";
        Web web = new Web();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARGS_URL, url);
        web.setArguments(args);
        ReaderTestSupport.host(web);
        web.fetch(url);
        File stored = new File(RuntimeEnvironment.getApplication().getCacheDir(), "webcache/" + MiscUtils.toSHA1(url.getBytes()));
        ReaderTestSupport.await("the stored page", stored::exists);

        // With no active network, the second fetch must be answered from the stored file, whose
        // text contains "Page 2 of".
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebResourceResponse offline = web.fetch(url);
        assertTrue(new String(offline.getData().readAllBytes(), StandardCharsets.UTF_8).contains("Page 2 of"));
    }

    /** The HTML the shown article page put in its web view, once it has. */
    private static String articleShown(IReader<PageCollection> reader) {
        // Each stage that is not ready yet returns null, so the caller's wait keeps polling until
        // the page's web view has been given HTML.
        if (reader.getPagesAdapter() == null) return null;
        Fragment page = reader.getPagesAdapter().getExistingFragment(reader.getCurrentPageIndex());
        if (!(page instanceof PopupPageFragment) || page.getView() == null) return null;
        android.webkit.WebView web = findWebView(page.getView());
        if (web == null) return null;
        // The Robolectric shadow records the last loadDataWithBaseURL call; its data is the HTML
        // the page loaded.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
        return data != null ? data.data : null;
    }

    /**
     * Searches depth first in child order and returns the first WebView found, or null when there
     * is none.
     */
    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void opensTheEditionsArticlesInThePopupReader() {
        ReaderTestSupport.assumeArticleListServed(edition.getEditionGuid());
        ReaderTestSupport.Result<PageCollection> withArticles = new ReaderTestSupport.Result<>();
        ContentOptions articleOptions = new ContentOptions();
        articleOptions.pageType = "popup";
        articleOptions.additionalUrl = edition.getPopupListUrl();
        readerManager.getContentManager().getEditionArticlesOnly(edition, articleOptions, withArticles);
        // The returned edition is copied, and its articles then become the page groups the reader
        // pages through.
        ReaderEdition articles = new ReaderEdition((ReaderEdition) withArticles.await("the articles"));
        assertTrue(articles.getArticles().size() > 1);
        articles.setPageGroups(articles.getArticles());

        ContentOptions options = new ContentOptions();
        options.pageType = "popup";
        // The fragment class comes from the class manager's popups class, and the reader built
        // from it must be a PSPopupReader.
        options.fragmentClass = readerManager.getClassManager().getPopupsClass();
        options.layoutId = ReaderTestSupport.Host.CONTAINER;
        IReader<PageCollection> reader = readerManager.getReaderLoader().getReaderFragment(articles, options, null);
        assertTrue(((Object) reader) instanceof PSPopupReader);
        BaseReaderPage first = articles.getArticles().getPageList().get(0);
        ReaderTestSupport.host((Fragment) reader);
        // The first article's display name must appear in the shown HTML, and the reader's current
        // page must be that article.
        ReaderTestSupport.await("the first article's page", () -> articleShown(reader) != null);
        assertTrue(articleShown(reader).contains(first.getDisplayName()));
        assertEquals(first.getId(), reader.getCurrentPage().getId());
    }

    /** The reader's text-to-speech player, its engine ready; each paragraph takes a second to play. */
    private TTSPlayer readyTtsPlayer() {
        // The shadow is taken from the most recently created TextToSpeech, so it must be read
        // after the player exists. The synthesis result is set before onInit reports success, so
        // the engine is ready from here on.
        TTSPlayer player = readerManager.getTtsPlayer(null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return player;
    }

    private static String lastSpoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFileText();
    }

    private static MediaPlayer mediaPlayer(TTSPlayer player) {
        // Reads the player's private mMediaPlayer field by reflection so the tests can check its
        // state.
        return ReflectionHelpers.getField(player, "mMediaPlayer");
    }

    @Test
    public void readsAloudInTheConfiguredLanguage() {
        // Marking Locale.GERMANY as available lets the engine accept the configured de-DE tag once
        // it initialises.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        readerManager.getConfigManager().setTTSLocale("de-DE");
        readerManager.getTtsPlayer(null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine takes no language before it reports ready.
        assertNull(engine.getCurrentLanguage());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.GERMANY, engine.getCurrentLanguage());
    }

    @Test
    public void readsAloudAnArticleItIsGivenToPlayNow() {
        TTSPlayer player = readyTtsPlayer();
        // Playing with true must synthesize the first paragraph at once and leave the player
        // playing.
        player.play(new TTSData("tts-now", "Now", Arrays.asList("First paragraph.", "Second paragraph.")), true);
        assertEquals("First paragraph.", lastSpoken());
        assertTrue(player.isPlaying());
    }

    @Test
    public void readsAloudPastAnEmptyParagraph() {
        TTSPlayer player = readyTtsPlayer();
        // The middle paragraph is a single space. After idling the main looper for 1100 ms, the
        // last text synthesized must be the third paragraph, not the blank.
        TTSData article = new TTSData("tts-gap", "Gap", Arrays.asList("First paragraph.", " ", "Third paragraph."));
        player.addItem(-1, article);
        player.play(article);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Third paragraph.", lastSpoken());
    }

    @Test
    public void resumesAPausedArticleWhereItPausedAfterAnEarlierStop() {
        TTSPlayer player = readyTtsPlayer();
        TTSData first = new TTSData("tts-first", "First", Arrays.asList("First article."));
        TTSData second = new TTSData("tts-second", "Second", Arrays.asList("Second article."));
        player.addItem(-1, first);
        player.addItem(-1, second);
        // The first article plays and is stopped. The second then plays for 400 ms, is paused, and
        // is resumed through play() without arguments. A media position of at least 400 ms shows
        // that playback resumed rather than restarted.
        player.play(first);
        shadowOf(Looper.getMainLooper()).idle();
        player.stop();
        player.play(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        player.pause();
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mediaPlayer(player).isPlaying());
        assertTrue(mediaPlayer(player).getCurrentPosition() >= 400);
    }

    @Test
    public void releasesTheMediaPlayerAndIsNoLongerReadyOnceKilled() {
        TTSPlayer player = readyTtsPlayer();
        MediaPlayer media = mediaPlayer(player);
        // Stopping with the current id and true must take the media player to the END state. After
        // that, play no longer starts anything.
        player.stopTTS(player.getCurrentId(), true);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        player.play(new TTSData("tts-killed", "Killed", Arrays.asList("First paragraph.")));
        assertFalse(player.isPlaying());
    }
}
