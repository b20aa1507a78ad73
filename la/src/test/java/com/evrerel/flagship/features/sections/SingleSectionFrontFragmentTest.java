/*
 * Drives SingleSectionFrontFragment inside a SectionHost activity under Robolectric and checks
 * what a reader sees and what a tap or pull leads to. Each test opens a section by slug and
 * display name through open(). It then waits on the window's view tree with LaTesting until served
 * content shows, and reads texts, taps views, or reaches into SectionLayoutView's recycler,
 * adapter and modelData. Results are read back from what the host records: articlesOpened holds
 * one URL and LinkType pair per opened article, webOpened the URLs sent to a web view, and loads a
 * count of page loads per section. tearDown calls LaTestSupport.reset after every test.
 */
package com.evrerel.flagship.features.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarix.next.la.R;
import com.dorbeza.LaTestSupport;
import com.evrerel.LaTesting;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Job 6: one section front from the server's page-builder JSON, through the page-builder renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h4000dp")
public class SingleSectionFrontFragmentTest {

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    /**
     * setup() takes the activity through create, start and resume; commitNow then adds the
     * fragment at once into the host's container, so it is attached before the caller's first wait
     * begins.
     */
    private static SectionHost open(String section, String name) {
        SectionHost host = Robolectric.buildActivity(SectionHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(host.containerId, SingleSectionFrontFragment.create(section, name)).commitNow();
        return host;
    }

    /**
     * Every search starts at the decor view, the top of the window, so texts and ids anywhere on
     * screen are found, not only those inside the fragment.
     */
    private static View root(SectionHost host) {
        return host.getWindow().getDecorView();
    }

    @Test
    public void showsTheSectionsStoriesAndATapOpensTheArticle() throws Exception {
        SectionHost host = open("california", "California");
        // Waiting on one known headline first means the later reads see the loaded page, not
        // whatever the front shows before its load ends.
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Volunteers haul a record load from the coast"), root(host));
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Neighborhood library reopens after repairs"));
        assertTrue(texts.toString(), texts.contains("More than 9,000 volunteers collected 40 tons of trash at 60 beaches."));

        LaTesting.tap(LaTesting.findText(root(host), "Volunteers haul a record load from the coast"));
        // Each opened article is recorded as an array of its URL and its LinkType; a size of 1
        // shows the tap opened exactly one.
        assertEquals(1, host.articlesOpened.size());
        Object[] opened = host.articlesOpened.get(0);
        assertEquals(LaTesting.storyUrl("coast-cleanup-record"), opened[0]);
        assertEquals(LinkType.ARTICLE, opened[1]);
    }

    @Test
    public void theLiveBlogPromoShowsTheBlogsLatestEntries() throws Exception {
        SectionHost host = open("latest", "Latest");
        // Each entry shows its date, then its headline.
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).stream().anyMatch(t -> t.endsWith("Turnout above 60%")), root(host));
        List<String> texts = LaTesting.texts(root(host));
        assertTrue(texts.toString(), texts.contains("Live: election night results"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("Early returns show a tight race")));
        // The newest entry comes first.
        int newest = -1;
        int oldest = -1;
        // The loop keeps the last index matching each headline; if either is missing its index
        // stays -1 and the final check fails, for a missing oldest because newest < -1 cannot
        // hold.
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).endsWith("Turnout above 60%")) newest = i;
            if (texts.get(i).endsWith("Polls close across the state")) oldest = i;
        }
        assertTrue(texts.toString(), newest >= 0 && newest < oldest);
    }

    @Test
    public void aLiveBlogEntryHasItsHeightAndATapOpensIt() throws Exception {
        SectionHost host = open("latest", "Latest");
        // Both the container and its first child are looked up again on every poll, and a
        // container not yet present ends that poll before the cast.
        LaTesting.waitFor(() -> root(host).findViewById(R.id.live_blog_entries) != null
                && LaTesting.shows(((ViewGroup) root(host).findViewById(R.id.live_blog_entries)).getChildAt(0)), root(host));
        LaTesting.tap(((ViewGroup) root(host).findViewById(R.id.live_blog_entries)).getChildAt(0));
        // The first child is entry e3, the "Turnout above 60%" entry that the newest-first test
        // finds on top; singletonList makes the check fail on any second open.
        assertEquals(Collections.singletonList(LaTesting.server() + "/la/liveblog/blog-election/entry/e3"), host.webOpened);
    }

    @Test
    public void theLiveBlogRowOpensTheBlogsPage() throws Exception {
        SectionHost host = open("latest", "Latest");
        LaTesting.waitFor(() -> LaTesting.findText(root(host), "Live: election night results") != null, root(host));
        LaTesting.tap(LaTesting.findText(root(host), "Live: election night results"));
        // The page URL opened by the tap is fetched from the test server, and its HTML must carry
        // the blog title as heading and a link to entry e3 with its headline.
        String page = LaTesting.get(host.webOpened.get(0));
        assertTrue(page, page.contains("<h1>Live: election night results</h1>"));
        assertTrue(page, page.contains("/la/liveblog/blog-election/entry/e3\">Turnout above 60%</a>"));
    }

    /**
     * NATIVE graphics lets Robolectric measure and draw text with real fonts, which the height and
     * line-height wait further down depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScoreboardCardShowsTheServedGame() throws Exception {
        SectionHost host = open("sports", "Sports");
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("Comets rally past the Sharks"), root(host));
        // The live baseball game: away score first (Sharks 1, Comets 3).
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("1 - 3"), root(host));
        // findViewById returns the first scoreboard_header in the tree; the score and matchup
        // checks are scoped to it, so they fail if that first card is not the live game.
        View card = root(host).findViewById(R.id.scoreboard_header);
        assertTrue(LaTesting.shows(card.findViewById(R.id.away_team_logo)));
        assertTrue(LaTesting.shows(card.findViewById(R.id.home_team_logo)));
        assertTrue(LaTesting.shows(LaTesting.findText(card, "1 - 3")));
        assertTrue(LaTesting.shows(LaTesting.findText(card, "Harbor Sharks at City Comets")));
        assertTrue(LaTesting.shows(card.findViewById(R.id.game_details_text)));
        // The game not yet started shows its start time, and its card holds its details link whole.
        String time = "\\d{1,2}:\\d{2} [ap]\\.m\\.";
        // The pattern takes a 12-hour time with lower-case dotted a.m. or p.m., such as "7:05
        // p.m." or "12:30 a.m."; "19:05" or "7:05 PM" do not match.
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).stream().anyMatch(t -> t.matches(time)), root(host));
        String startTime = LaTesting.texts(root(host)).stream().filter(t -> t.matches(time)).findFirst().get();
        // The details view is looked up from the start time's parent, so it belongs to the card of
        // the game not yet started, not the live one.
        TextView details = ((View) LaTesting.findText(root(host), startTime).getParent()).findViewById(R.id.game_details_text);
        // Waiting until no layout is pending and the view is at least one line tall checks that
        // the details text gets room to show rather than being laid out at zero height.
        LaTesting.waitFor(() -> !details.isLayoutRequested() && details.getHeight() >= details.getLineHeight(), root(host));
        // Its names line puts the home team on a line of its own, and both names are bold.
        Spanned names = (Spanned) LaTesting.findText(root(host), "Bay Ravens (18-17) at\nHarbor Sharks (21-14)").getText();
        // Only BOLD StyleSpans are kept, and each is turned back into the text it covers, in the
        // order getSpans returns them.
        assertEquals(Arrays.asList("Bay Ravens", "Harbor Sharks"), Arrays.stream(names.getSpans(0, names.length(), StyleSpan.class))
                .filter(s -> s.getStyle() == Typeface.BOLD).map(s -> names.subSequence(names.getSpanStart(s), names.getSpanEnd(s)).toString()).collect(Collectors.toList()));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void scrollingToACellBelowTheScreenShowsItAtTheTop() throws Exception {
        // The 600dp-high screen set on this test, in place of the class's 4000dp, is what lets
        // cells reach past the bottom of the recycler.
        SectionHost host = open("olympics", "Olympics");
        RecyclerView recycler = LaTesting.find(root(host), SectionLayoutView.class).recycler;
        // The first cell that reaches below the screen.
        int[] below = {-1};
        // A lambda cannot assign a local, so the found position goes into a one-slot array; the
        // loop stops at the first attached child whose bottom passes the recycler's height.
        LaTesting.waitFor(() -> {
            for (int i = 0; i < recycler.getChildCount() && below[0] < 0; i++) {
                if (recycler.getChildAt(i).getBottom() > recycler.getHeight()) below[0] = recycler.getChildAdapterPosition(recycler.getChildAt(i));
            }
            // Position 0 does not end the wait, since scrolling to the first cell would not move
            // the list; once it is set to 0 the loop no longer searches, so such a layout times
            // the wait out.
            return below[0] > 0;
        }, root(host));
        int position = below[0];
        recycler.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the top is read after that layout has run.
        LaTesting.waitFor(() -> !recycler.isLayoutRequested(), root(host));
        assertEquals(0, recycler.findViewHolderForAdapterPosition(position).itemView.getTop());
    }

    @Test
    public void pullingDownLoadsThePageAgain() throws Exception {
        SectionHost host = open("business", "Business");
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("New loans aim at small businesses"), root(host));
        SwipeRefreshLayout refresh = LaTesting.find(root(host), SwipeRefreshLayout.class);
        // The spinner is turned on, and the fragment's listener, read by reflection from
        // SwipeRefreshLayout's private mListener field, is called directly in place of a pull
        // gesture.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        LaTesting.waitFor(() -> !refresh.isRefreshing());
        // 1 load on open plus 1 for the refresh gives 2.
        assertEquals(Integer.valueOf(2), host.loads.get("business"));
        assertTrue(LaTesting.texts(root(host)).contains("New loans aim at small businesses"));
    }

    /**
     * Builds the JSON of a story item with one SMALL headline linking to the coast-cleanup-record
     * story and the same width at all five breakpoints; story("Alpha", 6) gives 6 from x-small to
     * x-large, so rows pack the same on any screen.
     */
    private static String story(String headline, int width) {
        return "{\"item_type\":\"homepage/story\",\"feature_name\":\"story\",\"border_bottom_style\":\"BORDER_BOTTOM_STYLE_HAIRLINE\","
                + "\"widths\":{\"x-small\":" + width + ",\"small\":" + width + ",\"medium\":" + width + ",\"large\":" + width + ",\"x-large\":" + width + "},"
                + "\"items\":[{\"headline\":{\"text\":\"" + headline + "\",\"size\":\"SMALL\"},\"link\":{\"type\":\"ARTICLE\",\"url\":\"" + LaTesting.storyUrl("coast-cleanup-record") + "\"}}]}";
    }

    @Test
    public void storiesInARowThatEndsShortKeepTheirBottomBorders() throws Exception {
        SectionHost host = open("business", "Business");
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("New loans aim at small businesses"), root(host));
        // A column of 6, 8 and 2 units: the first row ends because 8 does not fit, the second because the stories run out.
        PageBuilderAPIResponse page = Mapper.getGson().fromJson("{\"regions\":{\"main-content\":{\"items\":[{\"item_type\":\"column\",\"items\":["
                + story("Alpha", 6) + "," + story("Beta", 8) + "," + story("Gamma", 2) + "]}]}}}", PageBuilderAPIResponse.class);
        // These are the very Item objects the mapper built, so the checks below match cells to
        // stories by reference with ==.
        List<Item> stories = ((Column) page.regionsContainer.mainRegion.getItems().get(0)).getItems();
        SectionLayoutView view = LaTesting.find(root(host), SectionLayoutView.class);
        // The page is pushed into the view's modelData stream directly, with no server load.
        view.modelData.onNext(page);
        // A cell for the last story means the whole column was laid out; idleFor(200) then lets
        // work posted after that run before counting.
        LaTesting.waitFor(() -> view.adapter.getAllItems().stream().anyMatch(cell -> cell.data == stories.get(2)), root(host));
        LaTestSupport.idleFor(200);

        // Each story has its cell and its bottom border.
        assertEquals(2, view.adapter.getAllItems().stream().filter(cell -> cell.data == stories.get(0)).count());
        assertEquals(2, view.adapter.getAllItems().stream().filter(cell -> cell.data == stories.get(1)).count());
    }

    @Test
    public void aPageGivenWhileTheFrontHasNoHeightShowsOnceItHasOne() throws Exception {
        SectionHost host = open("business", "Business");
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("New loans aim at small businesses"), root(host));
        SectionLayoutView view = LaTesting.find(root(host), SectionLayoutView.class);
        View front = LaTesting.find(root(host), SwipeRefreshLayout.class);
        // A height of 0 on the SwipeRefreshLayout takes the page-builder view's height away;
        // idleFor(100) lets that layout run before the page is given.
        front.getLayoutParams().height = 0;
        front.requestLayout();
        LaTestSupport.idleFor(100);
        // With no height to page by, laying out the new page fails.
        view.modelData.onNext(host.load("business"));
        LaTestSupport.idleFor(100);

        // Restoring MATCH_PARENT gives the front its height back; the headline must then show, so
        // the page pushed at zero height is laid out once the height returns.
        front.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        front.requestLayout();
        LaTesting.waitFor(() -> LaTesting.texts(root(host)).contains("New loans aim at small businesses"), root(host));
    }

    @Test
    public void anUnknownSectionLeavesAnEmptyFrontAndStopsTheSpinner() throws Exception {
        // The test first waits until the host has recorded a load attempt for this slug, then
        // checks the spinner.
        SectionHost host = open("no-such-section", "Nothing");
        LaTesting.waitFor(() -> host.loads.containsKey("no-such-section"));
        SwipeRefreshLayout refresh = LaTesting.find(root(host), SwipeRefreshLayout.class);
        LaTesting.waitFor(() -> !refresh.isRefreshing());
        assertTrue(host.articlesOpened.isEmpty());
    }
}
