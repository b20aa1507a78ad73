/*
 * Checks that the article pager renders the story the test server serves and keeps working when
 * one load fails. Each test builds an ArticleHost activity with Robolectric and adds an
 * ArticlesFragment made from a list of story URLs and a start index. It then waits for the
 * rendered text before asserting on it, because the pages load asynchronously. The failure test
 * swaps ArticleHost's static article loader, so tearDown resets that shared state after every
 * test. The last test parses the served JSON directly and round-trips the result through Java
 * serialization.
 */
package com.evrerel.flagship.features.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrerel.LaTesting;
import com.evrerel.flagship.json.NativeContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/** Job 1: the article pager shows what the server serves for a story, and copes when it fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticlesFragmentTest {

    @After
    public void tearDown() {
        // ArticleHost keeps static state, including the articles loader that the failure test
        // replaces, so it is reset here or the next test would inherit the broken loader.
        ArticleHost.reset();
    }

    @Test
    public void showsTheServedArticleAsTheFirstPage() throws Exception {
        // Start index 0 makes this URL the visible page, and the second URL gives the pager a
        // neighbouring page.
        final String url = LaTesting.storyUrl("election-measure-tight-race");
        final ArticleHost host = Robolectric.buildActivity(ArticleHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, ArticlesFragment.create(
                        Arrays.asList(url, LaTesting.storyUrl("coast-cleanup-record")), 0))
                .commitNow();

        // The body text arrives only after the asynchronous load, so the test waits for it before
        // checking the headline and byline, which share the same page.
        LaTesting.waitFor(() -> LaTesting.texts(host.getWindow().getDecorView())
                .contains("Early returns on election night showed the housing measure ahead by two points."),
                host.getWindow().getDecorView());
        List<String> texts = LaTesting.texts(host.getWindow().getDecorView());
        assertTrue(texts.contains("Election measure heads for a tight finish"));
        assertTrue(texts.contains("By Rosa Diaz"));
        // host.shown fills separately from the views, so the test waits again before reading the
        // id of the first article shown.
        LaTesting.waitFor(() -> !host.shown.isEmpty());
        assertEquals("la-a1", host.shown.get(0).getId());
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndTheNextArticleStillLoads() throws Exception {
        final String broken = LaTesting.storyUrl("no-such-story");
        // Only the broken URL errors. Every other URL goes through the normal served loader, so
        // the failure stays on page 0.
        ArticleHost.articles = url -> url.equals(broken)
                ? Observable.error(new IllegalStateException("404")) : LaTesting.loadArticle(url);
        final ArticleHost host = Robolectric.buildActivity(ArticleHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, ArticlesFragment.create(
                        Arrays.asList(broken, LaTesting.storyUrl("coast-cleanup-record")), 0))
                .commitNow();

        // The second story's headline showing up proves the neighbouring page still loaded after
        // page 0 failed. Only then is the error text checked.
        LaTesting.waitFor(() -> LaTesting.texts(host.getWindow().getDecorView())
                .contains("Volunteers haul a record load from the coast"), host.getWindow().getDecorView());
        assertTrue(LaTesting.texts(host.getWindow().getDecorView()).contains("This story could not be loaded."));
    }

    @Test
    public void aServedArticleWithImagesAndAuthorsCanBeSerialized() throws Exception {
        // The story URL is URL-encoded because it travels as a query parameter of the server's
        // article endpoint.
        NativeContent content = NativeContent.parse(LaTesting.get(LaTesting.server() + "/la/article?url="
                + URLEncoder.encode(LaTesting.storyUrl("election-measure-tight-race"), "UTF-8")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException if any object reachable from content, such
        // as its images or authors, is not Serializable.
        new ObjectOutputStream(bytes).writeObject(content);

        NativeContent copy = (NativeContent) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(content.getImages()[0].getImageURL(), copy.getImages()[0].getImageURL());
        assertEquals(1, copy.authors.length);
        assertEquals(content.getItems().length, copy.getItems().length);
    }
}
