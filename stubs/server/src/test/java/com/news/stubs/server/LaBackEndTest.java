package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaBackEndTest extends ServerTestBase {
    private static final String FORM = "Content-Type";
    private static final String FORM_TYPE = "application/x-www-form-urlencoded";

    @Test
    public void sectionFrontsAndSearchAreBuiltFromStoredArticles() throws Exception {
        JsonNode page = get("/la/sections/sports/");
        JsonNode stories = page.path("regions").path("main-content").path("items").get(0).path("items");
        assertEquals(2, stories.size());
        assertEquals("Comets rally past the Sharks", stories.get(0).path("items").get(0).path("headline").path("text").asText());
        assertEquals(base + "/la/story/comets-beat-sharks", stories.get(0).path("items").get(0).path("link").path("url").asText());

        String url = stories.get(0).path("items").get(0).path("link").path("url").asText();
        assertEquals("la-a3", get("/la/article?url=" + url).path("id").asText());

        JsonNode search = get("/la/search/?q=comets&per_page=1&page=2&key=sample-search-key&website_id=la-site");
        assertEquals(2, search.path("metadata").path("total_hits").asInt());
        assertEquals("/story/hawks-win-in-overtime", search.path("data").get(0).path("websites").path("la-site").path("website_url").asText());
        json("GET", "/la/search/?q=comets&key=wrong&website_id=la-site", null, 401);

        // The scoreboard adds up the scoring plays.
        assertEquals(3, get("/la/sports/baseball/1001").path("header").path("home").path("score").asInt());
    }

    @Test
    public void theOlympicsFrontAndStoryAreComputedFromResultsAndGalleries() throws Exception {
        JsonNode page = get("/la/sections/olympics/");
        JsonNode top = page.path("regions").path("top-content").path("items");
        // Only breaking stories inside the section's window: the older one marked breaking is left out.
        JsonNode breaking = top.get(0).path("items");
        assertEquals(1, breaking.size());
        assertEquals(base + "/la/story/swim-heats-moved", breaking.get(0).path("link").path("url").asText());
        // Ranked by golds, silvers, bronzes; equal counts share a rank.
        JsonNode table = top.get(2).path("items").get(0).path("medals").path("data");
        assertEquals("China", table.get(1).path("label").asText());
        assertEquals("Australia", table.get(2).path("label").asText());
        assertEquals(5, table.get(4).path("rank").asInt());
        assertEquals(5, table.get(5).path("rank").asInt());
        // Story, medals by day, ad, story: no ad after the last story.
        JsonNode chain = page.path("regions").path("main-content").path("items").get(0).path("items");
        assertEquals(4, chain.size());
        assertEquals("ad/flex-app", chain.get(2).path("item_type").asText());

        JsonNode story = get("/la/article?slug=games-open-record-crowd");
        // Its tracking object: the sections it stands in, and the characters of its paragraphs without markup.
        assertEquals("[\"Olympics\"]", story.path("omniture").path("keywords").toString());
        assertEquals("olympics", story.path("omniture").path("directory").asText());
        assertEquals(100, story.path("omniture").path("numberOfChars").asInt());
        JsonNode gallery = null;
        for (JsonNode item : story.path("items")) {
            if (item.path("type").asText().equals("gallery")) gallery = item;
        }
        String url = gallery.path("contenturl").asText();
        JsonNode opened = get("/la/article?url=" + url);
        assertEquals("gallery", opened.path("type").asText());
        assertEquals(gallery.path("images"), opened.path("images"));
        json("GET", "/la/article?url=" + base + "/la/gallery/no-such-gallery", null, 404);
        // A stored page through the article route: its title, then its paragraphs.
        JsonNode faq = get("/la/article?url=" + base + "/la/pages/faq");
        assertEquals("Frequently asked questions", faq.path("items").get(0).path("content").asText());
        assertEquals("sanitized_html", faq.path("items").get(1).path("type").asText());
    }

    @Test
    public void subscriptionsAreNoneUntilOneIsCreated() throws Exception {
        json("POST", "/la/paywall/consumer/authenticate", "email=reader@la.example&password=nope&date_time=1&partner_token=t", 401,
                FORM, FORM_TYPE);
        JsonNode login = json("POST", "/la/paywall/consumer/authenticate",
                "email=reader@la.example&password=free-reader&date_time=1&partner_token=t", 200, FORM, FORM_TYPE);
        String encrypted = login.path("encryptedMasterId").asText();
        assertEquals(-1, get("/la/subscriptions/" + encrypted).path("expirationDate").asLong());
        assertEquals(-1, get("/la/subscriptions/la-mid-0003").path("expirationDate").asLong());

        String form = "ssor_id=la-mid-0002&email=reader@la.example&receiptStore=Google&market_code=LA&receiptData=r&receiptProductId=";
        json("POST", "/la/subscriptions/", form + "free_access", 400, FORM, FORM_TYPE);
        json("POST", "/la/subscriptions/", form + "la_digital_monthly", 201, FORM, FORM_TYPE);
        JsonNode sub = get("/la/subscriptions/" + encrypted);
        assertEquals("la_digital_monthly", sub.path("subscriptionCodes").get(0).asText());
        assertEquals("la-mid-0002", sub.path("ssorId").asText());
    }
}
