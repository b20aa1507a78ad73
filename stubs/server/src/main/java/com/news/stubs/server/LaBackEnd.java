/*
 * Part of the stand-in server for the apps' back ends: stands in for the LA app's back ends under /la/ (app
 * config, section bar and menu config, articles by URL or slug, page-builder section pages, search, the
 * paywall and subscription API, live blog and scoreboard feeds, web pages of articles). Every answer is built
 * from the data set in la/ and from what earlier requests stored.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class LaBackEnd implements StubServer.BackEnd {
    private final String base;
    private final JsonNode config;
    private final JsonNode siteService;
    private final List<ObjectNode> articles = new ArrayList<>();
    private final List<JsonNode> liveBlogs;
    private final List<JsonNode> games;
    private final JsonNode pages;
    /** Paywall accounts (la/users.json plus the ones created), each with its subscription. */
    private final List<ObjectNode> users = new ArrayList<>();

    LaBackEnd(Data data) {
        base = data.base;
        config = data.read("la/config.json");
        siteService = data.read("la/site-service.json");
        Instant now = Instant.now();
        for (JsonNode a : Json.list(data.read("la/articles.json"))) {
            ObjectNode article = (ObjectNode) a;
            long at = now.minus(article.path("_ageHours").asLong(0), ChronoUnit.HOURS).toEpochMilli();
            article.put("published", at).put("lmt", at);
            for (JsonNode item : Json.list(article, "items")) {
                if ("date".equals(Json.str(item, "type"))) ((ObjectNode) item).put("content", at);
            }
            articles.add(article);
        }
        articles.sort(Comparator.comparingLong(a -> a.path("_ageHours").asLong(0)));
        liveBlogs = Json.list(data.read("la/liveblogs.json"));
        games = Json.list(data.read("la/games.json"));
        pages = data.read("la/pages.json");
        for (JsonNode u : Json.list(data.read("la/users.json"))) {
            ObjectNode user = (ObjectNode) u;
            JsonNode sub = user.get("subscription");
            if (sub != null) {
                ((ObjectNode) sub).put("expirationDate", now.plus(sub.path("expiresInDays").asLong(), ChronoUnit.DAYS).toEpochMilli());
                ((ObjectNode) sub).remove("expiresInDays");
            }
            users.add(user);
        }
    }

    @Override
    public Reply handle(Call call) {
        String area = call.seg(0);
        if (area == null) throw Fail.notFound("Route " + call.path);
        switch (area) {
            case "config": return Reply.json(config);
            case "site-service": return siteService(call);
            case "article": return article(call);
            case "story": return storyPage(call);
            case "sections": return section(call);
            case "search": return search(call);
            case "paywall": return paywall(call);
            case "subscriptions": return subscriptions(call);
            case "liveblog": return liveBlog(call);
            case "sports": return game(call);
            case "pages": return page(call);
            default: throw Fail.notFound("Route " + call.path);
        }
    }

    // ---- Section bar and menu ------------------------------------------------------------------------

    /** bar: the top-level sections marked "bar"; menu: the whole tree. */
    private Reply siteService(Call call) {
        String which = call.seg(1);
        if (!"bar".equals(which) && !"menu".equals(which)) throw Fail.notFound("Route " + call.path);
        ObjectNode out = Json.obj();
        ArrayNode children = out.putArray("children");
        for (JsonNode s : Json.list(siteService, "children")) {
            if (which.equals("menu") || s.path("bar").asBoolean()) children.add(publicCopy(s));
        }
        return Reply.json(out);
    }

    /** A copy without the data set's own fields (those starting with "_"), children included. */
    private static ObjectNode publicCopy(JsonNode node) {
        ObjectNode copy = node.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonNode node) {
        if (node.isObject()) {
            List<String> own = new ArrayList<>();
            node.fieldNames().forEachRemaining(f -> {
                if (f.startsWith("_") || f.equals("bar")) own.add(f);
            });
            ((ObjectNode) node).remove(own);
        }
        node.forEach(LaBackEnd::strip);
    }

    private static String trimSlashes(String s) {
        return s == null ? "" : s.replaceAll("^/+|/+$", "");
    }

    private List<JsonNode> allSections() {
        List<JsonNode> out = new ArrayList<>();
        collect(Json.list(siteService, "children"), out);
        return out;
    }

    private static void collect(List<JsonNode> sections, List<JsonNode> out) {
        for (JsonNode s : sections) {
            out.add(s);
            collect(Json.list(s, "children"), out);
        }
    }

    // ---- Articles ------------------------------------------------------------------------------------

    /** The web address of an article. */
    private String webUrl(JsonNode article) {
        return base + "/la/story/" + Json.str(article, "slug");
    }

    private JsonNode articleByUrl(String url) {
        for (JsonNode a : articles) {
            String own = "/story/" + Json.str(a, "slug");
            if (url.equals(webUrl(a)) || url.endsWith(own) || url.endsWith(own + "/")) return a;
        }
        return null;
    }

    /** GET article?url=… or ?slug=…: the article in the native-content form. */
    private Reply article(Call call) {
        String url = call.q("url");
        String slug = call.q("slug");
        JsonNode article;
        if (slug != null) article = Json.find(new ArrayList<>(articles), a -> slug.equals(Json.str(a, "slug")));
        else if (url != null) article = articleByUrl(url);
        else throw Fail.of(400, "bad_request", "url or slug is required");
        if (article == null) throw Fail.notFound("Article " + (slug != null ? slug : url));
        ObjectNode out = publicCopy(article);
        out.put("sourceurl", webUrl(article)).put("shareurl", webUrl(article))
                .put("contenturl", base + "/la/article?slug=" + Json.str(article, "slug"));
        return Reply.json(out);
    }

    /** The article as a web page (for the web view). */
    private Reply storyPage(Call call) {
        String slug = call.seg(1);
        JsonNode a = slug == null ? null : Json.find(new ArrayList<>(articles), x -> slug.equals(Json.str(x, "slug")));
        if (a == null) throw Fail.notFound("Story " + slug);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(NewsBackEnd.escape(Json.str(a, "title"))).append("</title></head><body><h1>")
                .append(NewsBackEnd.escape(Json.str(a, "title"))).append("</h1>");
        for (JsonNode item : Json.list(a, "items")) {
            if ("sanitized_html".equals(Json.str(item, "type"))) html.append("<p>").append(Json.str(item, "content")).append("</p>");
        }
        return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    // ---- Section pages (page builder) ----------------------------------------------------------------

    /**
     * GET sections/{path}/: the section front: its live blogs and scoreboards on top, then one story
     * feature per article of the section (newest first), the first marked as top story.
     */
    private Reply section(Call call) {
        String path = call.rest(1);
        JsonNode section = Json.find(allSections(), s -> path.equals(trimSlashes(Json.str(s, "path"))));
        if (section == null) throw Fail.notFound("Section " + path);
        List<JsonNode> own = new ArrayList<>();
        for (JsonNode a : articles) {
            String id = Json.str(section, "id");
            if (id.equals(Json.str(a, "_section")) || Json.list(a, "_alsoIn").stream().anyMatch(x -> x.asText().equals(id))) own.add(a);
        }
        ObjectNode out = Json.obj();
        out.put("name", Json.str(section, "name"));
        StringBuilder sum = new StringBuilder();
        own.forEach(a -> sum.append(Json.str(a, "id")).append(a.path("lmt").asLong()));
        out.put("checksum", Integer.toHexString(sum.toString().hashCode()));
        long newest = own.isEmpty() ? Instant.now().toEpochMilli() : own.get(0).path("lmt").asLong();
        out.put("last_modified", NewsBackEnd.iso(Instant.ofEpochMilli(newest)));
        out.putObject("tracking").put("page_name", Json.str(section, "name")).put("page_type", "section front")
                .put("section", path).put("platform", "android").put("content_type", "section front");
        ObjectNode regions = out.putObject("regions");
        ArrayNode top = regions.putObject("top-content").putArray("items");
        for (JsonNode id : Json.list(section, "_liveblogs")) {
            JsonNode blog = Json.find(liveBlogs, b -> id.asText().equals(Json.str(b, "id")));
            if (blog == null) continue;
            String url = base + "/la/liveblog/" + Json.str(blog, "id");
            ObjectNode feature = top.addObject().put("item_type", "prime-time/promo").put("feature_name", "live-blog");
            ObjectNode item = feature.putArray("items").addObject().put("prime_time_url", url);
            item.putObject("headline").put("text", Json.str(blog, "title")).put("size", "MEDIUM");
            item.putObject("link").put("type", "BLOG").put("url", url);
        }
        for (JsonNode id : Json.list(section, "_scoreboards")) {
            JsonNode game = Json.find(games, g -> id.asInt() == g.path("event_id").asInt());
            if (game == null) continue;
            ObjectNode event = top.addObject().put("item_type", "sports/scoreboard").put("feature_name", "scoreboard")
                    .putArray("items").addObject().putObject("event");
            event.put("event_type", Json.str(game, "event_type")).put("event_id", game.path("event_id").asInt())
                    .put("home_team_name", game.path("teams").path("home").path("name").asText())
                    .put("away_team_name", game.path("teams").path("away").path("name").asText())
                    .put("home_team_logo", base + "/images/team-" + game.path("teams").path("home").path("abbreviation").asText() + ".png?w=96&h=96")
                    .put("away_team_logo", base + "/images/team-" + game.path("teams").path("away").path("abbreviation").asText() + ".png?w=96&h=96");
        }
        ObjectNode chain = regions.putObject("main-content").putArray("items").addObject().put("item_type", "chain");
        ArrayNode stories = chain.putArray("items");
        boolean first = true;
        for (JsonNode a : own) {
            ObjectNode feature = stories.addObject().put("item_type", "homepage/story").put("feature_name", first ? "top-story" : "story");
            ObjectNode item = feature.putArray("items").addObject();
            item.putObject("headline").put("text", Json.str(a, "title")).put("size", first ? "LARGE" : "SMALL");
            item.put("blurb", Json.str(a, "blurb")).put("top_story", first)
                    .put("display_date", NewsBackEnd.iso(Instant.ofEpochMilli(a.path("published").asLong())));
            item.putObject("link").put("type", "ARTICLE").put("url", webUrl(a)).put("access_level", Json.str(a, "accessLevel"));
            JsonNode image = Json.list(a, "images").isEmpty() ? null : Json.list(a, "images").get(0);
            if (image != null) {
                item.putObject("media").put("url", Json.str(image, "imageURL")).put("promoImageURL", Json.str(image, "imageURL"))
                        .put("caption", Json.str(image, "blurb")).put("aspectRatio", 1.5);
            }
            first = false;
        }
        return Reply.json(out);
    }

    // ---- Search --------------------------------------------------------------------------------------

    /** GET search/?q&per_page&page&key&website_id: articles holding every word of q, newest first. */
    private Reply search(Call call) {
        if (!config.path("searchKey").asText().equals(call.q("key"))) throw laError(401, "Invalid search key");
        String site = config.path("searchId").asText();
        if (!site.equals(call.q("website_id"))) throw laError(400, "Unknown website_id");
        String q = call.q("q");
        if (q == null || q.isBlank()) throw laError(400, "q is required");
        int perPage = call.qInt("per_page", 40);
        int page = call.qInt("page", 1);
        if (perPage < 1 || page < 1) throw laError(400, "page and per_page start at 1");
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode a : articles) {
            StringBuilder text = new StringBuilder();
            Json.list(a, "items").forEach(i -> text.append(' ').append(i.path("content").asText("")));
            if (Json.matches(q, Json.str(a, "title"), Json.str(a, "blurb"), text.toString())) hits.add(a);
        }
        ObjectNode out = Json.obj();
        out.putObject("metadata").put("total_hits", hits.size()).put("per_page", perPage).put("page", page);
        ArrayNode list = out.putArray("data");
        hits.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(a -> {
            ObjectNode item = list.addObject();
            String path = "/story/" + Json.str(a, "slug");
            item.put("canonical_url", path).put("type", "story")
                    .put("display_date", NewsBackEnd.iso(Instant.ofEpochMilli(a.path("published").asLong())));
            item.putObject("headlines").put("basic", Json.str(a, "title"));
            item.putObject("description").put("basic", Json.str(a, "blurb"));
            ArrayNode by = item.putObject("credits").putArray("by");
            Json.list(a, "authors").forEach(au -> by.addObject().put("name", Json.str(au, "name")));
            JsonNode images = a.path("images");
            if (images.size() > 0) item.putObject("promo_items").putObject("basic").put("url", Json.str(images.get(0), "imageURL"));
            item.putObject("websites").putObject(site).put("website_url", path);
        });
        return Reply.json(out);
    }

    // ---- Paywall API ---------------------------------------------------------------------------------

    private static Fail laError(int status, String message) {
        return new Fail(status, Json.obj().put("returnCode", String.valueOf(status)).put("errMsg", message));
    }

    private synchronized ObjectNode userWhere(String field, String value) {
        for (ObjectNode u : users) {
            if (value != null && value.equalsIgnoreCase(Json.str(u, field))) return u;
        }
        return null;
    }

    private static ObjectNode consumer(JsonNode u) {
        ObjectNode out = Json.obj();
        ObjectNode c = out.putObject("consumer").put("masterId", Json.str(u, "masterId"))
                .put("encryptedMasterId", Json.str(u, "encryptedMasterId")).put("displayName", Json.str(u, "displayName"))
                .put("preferredEmail", Json.str(u, "email")).put("firstName", Json.str(u, "firstName"))
                .put("lastName", Json.str(u, "lastName")).put("zipCode", Json.str(u, "zipCode"));
        c.put("providerName", Json.str(u, "provider"));
        out.putArray("providers").addObject().put("providerName", Json.str(u, "provider")).put("id", Json.str(u, "masterId"))
                .put("identifier", Json.str(u, "email")).put("email", Json.str(u, "email")).put("status", "active");
        return out;
    }

    private ObjectNode login(ObjectNode user) {
        ObjectNode out = Json.obj().put("returnCode", "0").put("returnMsg", "Success")
                .put("loginToken", "lt-" + UUID.randomUUID()).put("masterId", Json.str(user, "masterId"))
                .put("encryptedMasterId", Json.str(user, "encryptedMasterId"));
        out.set("consumer", consumer(user).get("consumer"));
        return out;
    }

    /**
     * consumer/encryptedMasterId/{id}, consumer/email/{email} (GET): the consumer; consumer/import (POST JSON):
     * creates one; consumer/authenticate (POST form): checks email and password; consumer/forgotPassword
     * (POST JSON): known email only.
     */
    private Reply paywall(Call call) {
        if (!"consumer".equals(call.seg(1))) throw Fail.notFound("Route " + call.path);
        String op = call.seg(2);
        if ("encryptedMasterId".equals(op) && call.seg(3) != null && call.method.equals("GET")) {
            ObjectNode user = userWhere("encryptedMasterId", call.seg(3));
            if (user == null) throw laError(404, "No consumer has that id");
            return Reply.json(consumer(user));
        }
        if ("email".equals(op) && call.seg(3) != null && call.method.equals("GET")) {
            ObjectNode user = userWhere("email", call.seg(3));
            if (user == null) throw laError(404, "No consumer uses that email");
            return Reply.json(consumer(user));
        }
        if ("import".equals(op) && call.method.equals("POST")) return createConsumer(call.json());
        if ("authenticate".equals(op) && call.method.equals("POST")) {
            Map<String, String> form = call.form();
            if (form.getOrDefault("partner_token", "").isEmpty() || form.getOrDefault("date_time", "").isEmpty()) {
                throw laError(400, "partner_token and date_time are required");
            }
            ObjectNode user = userWhere("email", form.get("email"));
            if (user == null || !Json.str(user, "password").equals(form.get("password"))) {
                throw laError(401, "The email or password is not correct");
            }
            return Reply.json(login(user));
        }
        if ("forgotPassword".equals(op) && call.method.equals("POST")) {
            String email = Json.str(call.json(), "email");
            if (userWhere("email", email) == null) throw laError(404, "We could not find an account for that email");
            return Reply.json(Json.obj().put("returnCode", "0").put("returnMsg", "A reset link was sent to " + email));
        }
        throw Fail.notFound("Route " + call.path);
    }

    private Reply createConsumer(JsonNode body) {
        JsonNode profile = body.path("consumerCoreProfile");
        String email = Json.str(profile, "email");
        String password = Json.str(body.path("providers"), "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw laError(400, "Enter a valid email address");
        if (password == null || password.length() < 8) throw laError(400, "The password needs at least 8 characters");
        if (!profile.path("tos").asBoolean(false)) throw laError(400, "Accept the terms of service");
        ObjectNode user;
        synchronized (this) {
            if (userWhere("email", email) != null) throw laError(409, "An account with this email already exists");
            user = Json.obj().put("masterId", UUID.randomUUID().toString())
                    .put("encryptedMasterId", UUID.randomUUID().toString().replace("-", ""))
                    .put("email", email).put("password", password).put("zipCode", Json.str(profile, "zipCode"))
                    .put("displayName", email.substring(0, email.indexOf('@'))).put("provider", "email");
            users.add(user);
        }
        return Reply.json(201, login(user));
    }

    /**
     * GET {id} (masterId or encrypted masterId): the subscription: codes, levels, expiration (-1 and empty
     * lists for none, or once it has expired). POST (form): stores a subscription bought in the app.
     */
    private Reply subscriptions(Call call) {
        if (call.method.equals("GET") && call.seg(1) != null) {
            ObjectNode user = userWhere("masterId", call.seg(1));
            if (user == null) user = userWhere("encryptedMasterId", call.seg(1));
            if (user == null) throw laError(404, "No consumer has that id");
            ObjectNode out = Json.obj();
            ArrayNode codes = out.putArray("subscriptionCodes");
            ArrayNode levels = out.putArray("subscriptionLevels");
            long expiration = -1;
            synchronized (this) {
                JsonNode sub = user.get("subscription");
                if (sub != null && sub.path("expirationDate").asLong() > Instant.now().toEpochMilli()) {
                    sub.path("codes").forEach(codes::add);
                    sub.path("levels").forEach(levels::add);
                    expiration = sub.path("expirationDate").asLong();
                }
            }
            out.put("expirationDate", expiration).put("ssorId", Json.str(user, "masterId"));
            return Reply.json(out);
        }
        if (call.method.equals("POST") && call.seg(1) == null) {
            Map<String, String> form = call.form();
            ObjectNode user = userWhere("masterId", form.get("ssor_id"));
            if (user == null) throw laError(404, "No consumer has that ssor_id");
            String sku = form.get("receiptProductId");
            JsonNode paywall = config.path("paywall");
            boolean known = Json.list(paywall, "validSkusForPurchase").stream().anyMatch(s -> s.asText().equals(sku));
            if (!known) throw laError(400, "Unknown product " + sku);
            if (form.getOrDefault("receiptData", "").isEmpty()) throw laError(400, "receiptData is required");
            synchronized (this) {
                ObjectNode sub = user.putObject("subscription");
                sub.putArray("codes").add(sku);
                sub.putArray("levels").add(paywall.path("subscriptionLevel").asText("DIGITAL"));
                sub.put("expirationDate", Instant.now().plus(30, ChronoUnit.DAYS).toEpochMilli())
                        .put("store", form.get("receiptStore"));
            }
            return Reply.json(201, Json.obj().put("returnCode", "0").put("returnMsg", "Subscription created"));
        }
        throw Fail.notFound("Route " + call.path);
    }

    // ---- Feeds ---------------------------------------------------------------------------------------

    /** GET liveblog/{id}?count=: the blog's entries, newest first (count limits them); liveblog/{id}/entry/{e}: one entry. */
    private Reply liveBlog(Call call) {
        String id = call.seg(1);
        JsonNode blog = id == null ? null : Json.find(liveBlogs, b -> id.equals(Json.str(b, "id")));
        if (blog == null) throw Fail.notFound("Live blog " + id);
        if ("entry".equals(call.seg(2))) {
            JsonNode e = Json.find(Json.list(blog, "entries"), x -> Json.str(x, "id").equals(call.seg(3)));
            if (e == null) throw Fail.notFound("Entry " + call.seg(3));
            return Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>"
                    + NewsBackEnd.escape(Json.str(e, "headline")) + "</h1><p>" + NewsBackEnd.escape(Json.str(e, "body"))
                    + "</p><p>" + NewsBackEnd.escape(Json.str(e, "author")) + "</p></body></html>");
        }
        int count = call.qInt("count", Integer.MAX_VALUE);
        if (count < 1) throw Fail.of(400, "bad_request", "count must be at least 1");
        Instant now = Instant.now();
        List<JsonNode> entries = Json.list(blog, "entries");
        entries.sort(Comparator.comparingLong(e -> e.path("ageMinutes").asLong()));
        ObjectNode out = Json.obj().put("id", id).put("title", Json.str(blog, "title")).put("url", base + "/la/liveblog/" + id);
        out.put("total", entries.size());
        ArrayNode list = out.putArray("entries");
        entries.stream().limit(count).forEach(e -> list.addObject().put("id", Json.str(e, "id"))
                .put("url", "entry/" + Json.str(e, "id")).put("headline", Json.str(e, "headline"))
                .put("body", Json.str(e, "body")).put("author", Json.str(e, "author"))
                .put("published", now.minus(e.path("ageMinutes").asLong(), ChronoUnit.MINUTES).toEpochMilli()));
        if (!entries.isEmpty()) out.put("last_modified", list.get(0).path("published").asLong());
        return Reply.json(out);
    }

    /** GET sports/{event_type}/{event_id}: the game, with scores summed from its scoring plays. */
    private Reply game(Call call) {
        String type = call.seg(1);
        String id = call.seg(2);
        JsonNode game = Json.find(games, g -> Json.str(g, "event_type").equals(type) && Json.str(g, "event_id").equals(id));
        if (game == null) throw Fail.notFound("Game " + type + "/" + id);
        ObjectNode out = Json.obj().put("name", Json.str(game, "name")).put("sport", Json.str(game, "sport"))
                .put("status", Json.str(game, "status"));
        out.set("teams", game.path("teams"));
        int home = 0;
        int away = 0;
        ArrayNode summary = out.putArray("summary");
        for (JsonNode play : Json.list(game, "scoring")) {
            if ("home".equals(Json.str(play, "team"))) home += play.path("points").asInt();
            else away += play.path("points").asInt();
            summary.addObject().put("period", play.path("period").asInt()).put("team", Json.str(play, "team"))
                    .put("text", Json.str(play, "text")).put("home", home).put("away", away);
        }
        ObjectNode header = out.putObject("header");
        header.putObject("home").put("score", home).put("record", game.path("records").path("home").asText());
        header.putObject("away").put("score", away).put("record", game.path("records").path("away").asText());
        String winner = "";
        if ("FINAL".equals(Json.str(game, "status")) && home != away) winner = home > away ? "home" : "away";
        out.put("winner", winner);
        return Reply.json(out);
    }

    private Reply page(Call call) {
        JsonNode page = pages.get(call.rest(1));
        if (page == null) throw Fail.notFound("Page " + call.rest(1));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>")
                .append(NewsBackEnd.escape(Json.str(page, "title"))).append("</h1>");
        for (JsonNode p : Json.list(page, "paragraphs")) html.append("<p>").append(NewsBackEnd.escape(p.asText())).append("</p>");
        return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
    }
}
