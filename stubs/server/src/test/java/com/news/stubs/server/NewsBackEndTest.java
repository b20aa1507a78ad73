package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewsBackEndTest extends ServerTestBase {
    private static final String API = "_consumer-api=1&key=sample-consumer-key";
    private static final String FORM = "Content-Type";
    private static final String FORM_TYPE = "application/x-www-form-urlencoded";

    @Test
    public void configurationPointsAtTheServerAndSectionPagesAndSearchAreBuiltFromStories() throws Exception {
        JsonNode config = get("/news/configuration");
        assertEquals(base + "/news/cms/", config.path("consumerApi").path("baseEndpoint").asText());
        assertEquals("sections/local", config.path("consumerApi").path("sections").get(1).path("listModulesPath").asText());

        JsonNode module = get("/news/cms/sections/local?" + API + "&id=local-top&pageSize=2").path("listModules").get(0);
        assertEquals(4, module.path("itemCount").asInt());
        assertEquals(2, module.path("results").size());
        assertTrue(module.path("hasNextPage").asBoolean());
        assertEquals("st-101", module.path("results").get(0).path("id").asText());
        assertEquals("PromoModule", module.path("results").get(0).path("view").asText());

        JsonNode picked = get("/news/cms/collections/stories?" + API + "&id=st-301,st-999,st-202&pageSize=5").path("listModules").get(0);
        assertEquals("st-301", picked.path("results").get(0).path("id").asText());
        assertEquals(2, picked.path("results").size());

        JsonNode search = get("/news/cms/search?" + API + "&include=results&p=1&q=budget");
        assertEquals(2, search.path("itemCount").asInt());
        assertEquals(0, get("/news/cms/search?" + API + "&include=results&p=2&q=budget").path("results").size());

        JsonNode story = get("/news/cms/story/city-council-approves-budget?" + API);
        assertEquals("RichTextStoryPage", story.path("view").asText());
        assertFalse(story.has("_modules"));
    }

    @Test
    public void cmsRefusesAWrongKeyAndUnknownPages() throws Exception {
        json("GET", "/news/cms/sections/local?_consumer-api=1&key=wrong&pageSize=2", null, 401);
        json("GET", "/news/cms/sections/nowhere?" + API + "&pageSize=2", null, 404);
        json("GET", "/news/cms/sections/local?" + API + "&pageSize=0", null, 400);
    }

    @Test
    public void entitlementsComeOnlyFromAStoredOrLinkedSubscription() throws Exception {
        String login = "client_id=news-android&audience=a&grant_type=password&username=registered@news.example&password=";
        JsonNode refused = json("POST", "/news/ssor/oauth/token", login + "wrong", 403, FORM, FORM_TYPE);
        assertEquals("invalid_grant", refused.path("error").asText());
        String token = json("POST", "/news/ssor/oauth/token", login + "no-subscription", 200, FORM, FORM_TYPE)
                .path("access_token").asText();
        String cookie = "c_idt=" + token;
        assertEquals(0, get("/news/ssor/entitlements", "Cookie", cookie).path("data").size());

        String receipt = "{\"data\":{\"type\":\"link-receipt\",\"attributes\":{\"productId\":\"%s\",\"purchaseToken\":\"t-1\"}}}";
        json("POST", "/news/ssor/receipts/link", String.format(receipt, "not_an_offer"), 422, "Cookie", cookie);
        json("POST", "/news/ssor/receipts/link", String.format(receipt, "news_digital_monthly"), 200, "Cookie", cookie);
        JsonNode subs = get("/news/ssor/entitlements", "Cookie", cookie).path("data");
        assertEquals("DIGITAL", subs.get(0).path("attributes").path("subscriptionLevels").get(0).asText());

        // An expired subscription gives no entitlement; no sign-in gives none at all.
        assertEquals(0, get("/news/ssor/entitlements", "Cookie", "c_mId=mid-lapsed-0003").path("data").size());
        json("GET", "/news/ssor/entitlements", null, 401);
    }

    @Test
    public void newsletterSubscriptionsAreStoredPerUser() throws Exception {
        String token = json("POST", "/news/ssor/oauth/token",
                "client_id=news-android&grant_type=password&username=subscriber@news.example&password=reading-daily", 200,
                FORM, FORM_TYPE).path("access_token").asText();
        String[] cookies = {"Cookie", "c_mId=mid-subscriber-0001", "Cookie", "c_idt=" + token};
        json("POST", "/news/newsletters/subscriptions", "{\"data\":{\"type\":\"newsletter\",\"id\":\"nl-sports\"}}", 201, cookies);
        JsonNode list = get("/news/newsletters/subscriptions", cookies).path("data");
        assertEquals(2, list.size());
        assertEquals("nl-sports", list.get(1).path("attributes").path("newsletterId").asText());
        json("DELETE", "/news/newsletters/subscriptions/nl-sports", null, 200, cookies);
        json("DELETE", "/news/newsletters/subscriptions/nl-sports", null, 404, cookies);
        json("GET", "/news/newsletters/subscriptions", null, 401, "Cookie", "c_mId=null", "Cookie", "c_idt=null");
    }

    @Test
    public void recommendationsLeaveOutWhatTheUserRead() throws Exception {
        String token = json("POST", "/news/ssor/oauth/token",
                "client_id=news-android&grant_type=password&username=registered@news.example&password=no-subscription", 200,
                FORM, FORM_TYPE).path("access_token").asText();
        String cookies = "c_sId=s-1; c_idt=" + token + "; c_mId=mid-registered-0002";
        json("POST", "/news/profile/actions",
                "{\"data\":[{\"type\":\"user-action\",\"attributes\":{\"actionType\":\"READ\",\"contentId\":\"st-201\"}}]}", 204,
                "Cookie", cookies);
        JsonNode recs = get("/news/recommender/recommendations", "Cookie", cookies).path("data");
        for (JsonNode r : recs) assertFalse(r.path("id").asText().equals("st-201"));
        assertEquals("sec-business", recs.get(0).path("attributes").path("sectionId").asText());
        json("POST", "/news/profile/actions", "{\"data\":[{\"type\":\"user-action\",\"attributes\":{\"actionType\":\"LIKED\",\"contentId\":\"x\"}}]}",
                400, "Cookie", cookies);
    }
}
